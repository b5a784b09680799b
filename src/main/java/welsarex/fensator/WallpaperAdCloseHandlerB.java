package welsarex.fensator;

import com.google.android.gms.ads.b;

class WallpaperAdCloseHandlerB extends b {

    final SetFullWallpaper wallpaper;

    WallpaperAdCloseHandlerB(SetFullWallpaper wallpaperActivity){
        wallpaper = wallpaperActivity;
    }

    @Override
    public void d() {
        if (wallpaper.interstitialAd.b()) {
            wallpaper.interstitialAd.c();
        }
    }
}
