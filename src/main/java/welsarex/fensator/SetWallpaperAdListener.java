/*
 * Shows the activity's shared interstitial as soon as it finishes loading, but calls show() only
 * when isLoaded() confirms it is ready.
 */
package welsarex.fensator;

import com.google.android.gms.ads.AdListener;

class SetWallpaperAdListener extends AdListener {

    final SetFullWallpaper wallpaper;

    SetWallpaperAdListener(SetFullWallpaper wallpaperActivity){
        wallpaper = wallpaperActivity;
    }

    @Override
    public void onAdLoaded() {
        if (wallpaper.interstitialAd.isLoaded()) {
            wallpaper.interstitialAd.show();
        }
    }
}
