package oc

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.Settings
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener

/** Shared helpers of the Kotlin fragments. */
open class BaseFragment : Fragment() {

    fun loadImage(view: ImageView, url: String, listener: RequestListener<Drawable>) {
        Glide.with(this).load(url).listener(listener).into(view)
    }

    /** This app's page in the system settings, where a denied permission can be granted. */
    fun intentSettings(): Intent = Intent(
        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.fromParts("package", requireContext().packageName, null)
    )
}
