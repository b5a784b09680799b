package welsarex.fensator;

import com.google.android.gms.ads.AdListener;

class WallpaperAdCloseHandlerB extends AdListener {

    final SetFullWallpaper wallpaper;

    WallpaperAdCloseHandlerB(SetFullWallpaper wallpaperActivity){
        wallpaper = wallpaperActivity;
    }

    @Override
    public void onAdLoaded() {
        if (wallpaper.interstitialAd.isLoaded()) {
            wallpaper.interstitialAd.show();
        }
    }
}
