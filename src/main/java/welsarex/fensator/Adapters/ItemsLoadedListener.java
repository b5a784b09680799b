/*
 * Callback that receives a whole list of loaded wallpapers at once.
 */
package welsarex.fensator.Adapters;

import java.util.List;

import welsarex.fensator.models.Wallpaper;

public interface ItemsLoadedListener {
    void onItemsLoaded(List<Wallpaper> items);
}
