package welsarex.fensator;

import com.google.android.gms.ads.AdListener;

class WallpaperAdCloseHandlerC extends AdListener {

    final SetFullWallpaper wallpaper;

    WallpaperAdCloseHandlerC(SetFullWallpaper wallpaperActivity){
        wallpaper = wallpaperActivity;
    }

    @Override
    public void onAdLoaded() {
        if (wallpaper.interstitialAd.isLoaded()) {
            wallpaper.interstitialAd.show();
        }
    }
}
