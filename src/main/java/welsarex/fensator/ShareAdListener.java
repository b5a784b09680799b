package welsarex.fensator;

import com.google.android.gms.ads.AdListener;

class ShareAdListener extends AdListener {

    final SetFullWallpaper wallpaper;

    ShareAdListener(SetFullWallpaper wallpaperActivity){
        wallpaper = wallpaperActivity;
    }

    @Override
    public void onAdLoaded() {
        // Calls show() only when isLoaded() reports true on the shared interstitial.
        if (wallpaper.interstitialAd.isLoaded()) {
            wallpaper.interstitialAd.show();
        }
    }
}
