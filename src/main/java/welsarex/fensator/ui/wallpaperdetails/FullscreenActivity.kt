package welsarex.fensator.ui.wallpaperdetails

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import welsarex.fensator.FullWidth
import welsarex.fensator.models.WallpaperModel

/** The full-screen image of the Kotlin screens is the Java FullWidth screen. */
object FullscreenActivity {
    fun fullscreenImage(activity: Activity, wallpaper: WallpaperModel, view: View, drawable: Drawable?) {
        activity.startActivity(Intent(activity, FullWidth::class.java).putExtra("imgToFull", wallpaper.url))
    }
}
