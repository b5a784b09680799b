/*
 * Glide request listener for the details image: on success it animates the binding's fullWallpaper
 * from its current alpha to fully opaque over 300 ms, and failures are left to Glide.
 */
package ad

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import tc.FragmentWallpaperManagerBinding

/** Fades the details image in once it has loaded (it starts transparent). */
class ImageLoadListener(private val binding: FragmentWallpaperManagerBinding) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean) = false

    override fun onResourceReady(
        resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean
    ): Boolean {
        binding.fullWallpaper.animate().alpha(1f).setDuration(300).start()
        // Returning false lets Glide still put the drawable into the target.
        return false
    }
}
