package welsarex.fensator.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

/**
 * Asks for the notification permission, which exists from API 33: below that, and when already
 * granted, onGranted runs at once.
 */
class NotificationPermissionHelper(private val activity: AppCompatActivity) {
    private lateinit var onGranted: () -> Unit
    private lateinit var launcher: ActivityResultLauncher<String>

    /** Must run before the activity is started, as registerForActivityResult requires. */
    fun setupPermissionLauncher(onGranted: () -> Unit, onDenied: () -> Unit) {
        this.onGranted = onGranted
        launcher = activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) onGranted() else onDenied()
        }
    }

    fun request() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            onGranted()
        } else {
            launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
}
