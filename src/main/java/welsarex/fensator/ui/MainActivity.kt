/*
 * Hosts the app's navigation shell (toolbar, bottom navigation and a toolbar menu that opens the
 * favorites screen), asks for notification permission and logs a failed FCM token fetch. It also
 * measures usage through the shared reviewManager. onResume stamps a session start time, counts
 * the session and may start the review flow. onPause adds the elapsed time to a stored total and
 * clears the stamp. A sessionStartTime of 0 means no session is open, so the two callbacks must
 * alternate for the totals to stay right.
 */
package welsarex.fensator.ui

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import com.google.firebase.messaging.FirebaseMessaging
import java.util.concurrent.TimeUnit
import welsarex.fensator.R
import welsarex.fensator.FensaTorApp
import welsarex.fensator.databinding.ActivityHomeBinding
import welsarex.fensator.ui.compose.favorite.FavoriteActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {

    /**
     * Comes from the app-wide FensaTorApp holder, so sessionStartTime and prefs() are shared with
     * any other code using the same manager.
     */
    private val reviewManager = FensaTorApp.reviewManager
    private val logTag: String = "MainActivity"


    lateinit var binding: ActivityHomeBinding
    private lateinit var notificationPermissionHelper: NotificationPermissionHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent and then bound, so the binding's root becomes the whole content
        // view.
        binding = ActivityHomeBinding.bind(layoutInflater.inflate(R.layout.activity_home, null))

        setContentView(binding.root)

        // Setup Toolbar
        setSupportActionBar(binding.customToolBar.toolBar)


        // The cast throws if the container is not a NavHostFragment.
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.home_fragment_container) as NavHostFragment
        val navController = navHostFragment.navController

        // Configure AppBar
        val appBarConfig = AppBarConfiguration(
            setOf(
                R.id.homeFragment,
                R.id.categoriesListFragment,
                R.id.settingsFragment
            )
        )

        binding.customToolBar.toolBar.setupWithNavController(navController, appBarConfig)

        // Setup bottom navigation
        binding.bottomNavigation.setupWithNavController(navController)

        // Initialize notification permission helper
        notificationPermissionHelper = NotificationPermissionHelper(this).apply {
            // The launcher is set up before request() below, because the grant and deny callbacks
            // are given here.
            setupPermissionLauncher(
                onGranted = { Log.d(logTag, "Notification permission granted") },
                onDenied = { Log.d(logTag, "Notification permission denied") }
            )
        }
        notificationPermissionHelper.request()

        // Only a failed fetch is logged; nothing is done with a successful token here.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w(logTag, "Fetching FCM registration token failed", task.exception)
            }
        }


    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_toolbar, menu)
        // Returning true makes the inflated menu visible.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The favorite item is consumed here; every other item falls through to the default
            // handling.
            R.id.favorite_item -> {
                startActivity(Intent(this, FavoriteActivity::class.java))
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()

        // Check if session was started before recording duration
        if (reviewManager.sessionStartTime != 0L) {
            val sessionDuration = System.currentTimeMillis() - reviewManager.sessionStartTime
            // For example, a start at 1,000,000 ms and a pause at 1,180,000 ms give 180,000 ms,
            // which is 3 minutes. toMinutes truncates, so 179,999 ms would log as 2.
            val sessionMinutes = TimeUnit.MILLISECONDS.toMinutes(sessionDuration)

            // Update total usage by adding this session duration
            val totalUsage =
                reviewManager.prefs().getLong("total_usage_time", 0L) +
                        sessionDuration

            reviewManager.prefs().edit {
                putLong(
                    "total_usage_time",
                    totalUsage
                )
            }

            Log.d(
                "AppReviewManager",
                "Session ended. Duration: $sessionMinutes minutes. Total usage: ${
                    TimeUnit.MILLISECONDS.toMinutes(
                        totalUsage
                    )
                } minutes"
            )

            // Reset session start time
            reviewManager.sessionStartTime = 0L
        }

    }

    override fun onResume() {
        super.onResume()
        // Every resume opens a new session, including a return from FavoriteActivity, so those
        // returns count too.
        reviewManager.sessionStartTime = System.currentTimeMillis()
        // Store timestamp in preferences
        reviewManager.prefs().edit {
            putLong(
                "session_start_time",
                reviewManager.sessionStartTime
            )
        }

        // This is a read, increment, write step. With no stored key the first resume gives 1.
        val sessionCount =
            reviewManager.prefs().getInt("session_count", 0) + 1
        reviewManager.prefs().edit { putInt("session_count", sessionCount) }
        Log.d("AppReviewManager", "Session started. Total sessions: $sessionCount")

        // Checked on resume, while the activity is in front, so that the review flow can show.
        if (reviewManager.shouldRequestReview()) {
            requestReviewSafely()
        }
    }


    /**
     * It repeats the threshold check itself, so it returns early even when called without the
     * check in onResume.
     */
    private fun requestReviewSafely() {
        if (!reviewManager.shouldRequestReview()) {
            Log.d("AppReviewManager", "Review not requested - thresholds not met or already shown")
            return
        }

        // Get the context safely
        val context = reviewManager.contextRef.get() ?: run {
            Log.e("AppReviewManager", "Context is no longer available")
            return
        }

        // Log the analytics event
        try {
            val sessionCount = reviewManager.prefs().getInt("session_count", 0)
            val totalUsage = reviewManager.prefs().getLong("total_usage_time", 0L)
            val usageMinutes = TimeUnit.MILLISECONDS.toMinutes(totalUsage)

            FensaTorApp.AnalyticsHolder.analyticsManager.logEvent(
                Bundle().apply {
                    putInt("session_count", sessionCount)
                    putLong("usage_time_minutes", usageMinutes)
                },
                "review_dialog_shown"
            )
        } catch (e: Exception) {
            Log.e("AppReviewManager", "Failed to log analytics event", e)
        }

        // Show the review flow on the main thread
        CoroutineScope(Dispatchers.Main).launch {
            reviewManager.launchReviewFlow(context, this@MainActivity)
        }
    }

}
