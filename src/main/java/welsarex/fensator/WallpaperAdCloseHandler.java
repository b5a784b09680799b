package welsarex.fensator;

import com.google.android.gms.ads.b;

class WallpaperAdCloseHandler extends b {

    final SetFullWallpaper wallpaper;

    WallpaperAdCloseHandler(SetFullWallpaper wallpaperActivity){
        wallpaper = wallpaperActivity;
    }

    @Override
    public void d() {
        // Calls c() only when b() reports true on the shared interstitial.
        if (wallpaper.interstitialAd.b()) {
            wallpaper.interstitialAd.c();
        }
    }
}
