package welsarex.fensator;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.q.j.c_2;
import com.bumptech.glide.q.k.b;

/**
 * Hands each loaded bitmap to the activity and keeps no bitmap itself.
 */
class WallpaperBitmapTarget extends c_2<Bitmap> {

    final SetFullWallpaper wallpaper;

    WallpaperBitmapTarget(SetFullWallpaper wallpaperActivity){
        wallpaper = wallpaperActivity;
    }

    @Override
    public void c(Drawable placeholder) {
        // nothing is held by this target, so there is nothing to release
    }

    @Override
    public void a(Bitmap bitmap, b<? super Bitmap> transition) {
        // A fresh task per bitmap, because an AsyncTask instance can run only once.
        wallpaper.new BitmapTask().execute(bitmap);
    }
}
