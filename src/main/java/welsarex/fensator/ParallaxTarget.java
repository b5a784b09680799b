/*
 * Glide target that hands each loaded bitmap to a new ParallaxTask of the given SetFullWallpaper
 * activity; clearing the load releases nothing.
 */
package welsarex.fensator;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

class ParallaxTarget extends CustomTarget<Bitmap> {

    final SetFullWallpaper wallpaper;

    ParallaxTarget(SetFullWallpaper wallpaperActivity){
        wallpaper = wallpaperActivity;
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // nothing is held by this target, so there is nothing to release
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        // The wallpaper.new form is needed because ParallaxTask is an inner class of the activity.
        wallpaper.new ParallaxTask().execute(bitmap);
    }
}
