/*
 * Callback receiving a list of Artist objects through onArtistsLoaded.
 */
package welsarex.fensator.Artist;

import java.util.List;

public interface ArtistListListener {
    void onArtistsLoaded(List<Artist> artists);
}
