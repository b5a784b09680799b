package welsarex.fensator;

import com.google.android.gms.ads.b;

class WallpaperAdCloseHandlerC extends b {

    final SetFullWallpaper wallpaper;

    WallpaperAdCloseHandlerC(SetFullWallpaper wallpaperActivity){
        wallpaper = wallpaperActivity;
    }

    @Override
    public void d() {
        if (wallpaper.interstitialAd.b()) {
            wallpaper.interstitialAd.c();
        }
    }
}
