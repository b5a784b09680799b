/*
 * A Glide CustomTarget that forwards each finished bitmap to the onReady callback.
 */
package oc

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/** Hands the loaded bitmap to onReady and holds nothing. */
class BitmapTarget(private val onReady: (Bitmap) -> Unit) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = onReady(resource)

    /**
     * With no held bitmap, there is nothing to drop when Glide clears the load.
     */
    override fun onLoadCleared(placeholder: Drawable?) {}
}
