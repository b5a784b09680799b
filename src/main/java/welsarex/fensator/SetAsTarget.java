package welsarex.fensator;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Passes each loaded bitmap to a new SetAsTask on the activity.
 */
class SetAsTarget extends CustomTarget<Bitmap> {

    final SetFullWallpaper wallpaper;

    SetAsTarget(SetFullWallpaper wallpaperActivity){
        wallpaper = wallpaperActivity;
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // nothing is held by this target, so there is nothing to release
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        // A bitmap that arrives after the activity began finishing is dropped, so no task starts.
        if (!wallpaper.isFinishing()) {
            // only run this task while the activity isn't finishing
            wallpaper.new SetAsTask().execute(bitmap);
        }
    }
}
