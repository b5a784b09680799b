package welsarex.fensator;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.q.j.c_2;
import com.bumptech.glide.q.k.b;

/**
 * Passes each loaded bitmap to a new PreviewBitmapTask on the activity.
 */
class WallpaperPreviewTarget extends c_2<Bitmap> {

    final SetFullWallpaper wallpaper;

    WallpaperPreviewTarget(SetFullWallpaper wallpaperActivity){
        wallpaper = wallpaperActivity;
    }

    @Override
    public void c(Drawable placeholder) {
        // nothing is held by this target, so there is nothing to release
    }

    @Override
    public void a(Bitmap bitmap, b<? super Bitmap> transition) {
        // A bitmap that arrives after the activity began finishing is dropped, so no task starts.
        if (!wallpaper.isFinishing()) {
            // only run this task while the activity isn't finishing
            wallpaper.new PreviewBitmapTask().execute(bitmap);
        }
    }
}
