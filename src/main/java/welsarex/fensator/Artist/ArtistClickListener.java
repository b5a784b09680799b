/*
 * Callback an artist row fires on tap, with its view and artist.
 */
package welsarex.fensator.Artist;

import android.view.View;

public interface ArtistClickListener {
    void onArtistClick(View v, Artist artist);
}
