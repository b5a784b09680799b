/*
 * Callback that receives the clicked view and the wallpaper shown in it.
 */
package welsarex.fensator.Adapters;

import android.view.View;

import welsarex.fensator.models.Wallpaper;

public interface ItemClickListener {
    void onItemClick(View view, Wallpaper item);
}
