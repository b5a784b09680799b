/*
 * Ad listener that shows the activity's interstitial ad as soon as a load finishes.
 */
package welsarex.fensator;

import com.google.android.gms.ads.AdListener;

class FullWidthAdListener extends AdListener {

    final SetFullWallpaper wallpaper;

    FullWidthAdListener(SetFullWallpaper wallpaperActivity){
        wallpaper = wallpaperActivity;
    }

    @Override
    public void onAdLoaded() {
        // The ad is shown only when it reports itself loaded.
        if (wallpaper.interstitialAd.isLoaded()) {
            wallpaper.interstitialAd.show();
        }
    }
}
