package welsarex.fensator

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import pb.LocalData

/**
 * The Application: starts Firebase (there is no manifest merger to run its init provider) and
 * holds the review-prompt state, the local favourites and the analytics.
 */
class FensaTorApp : Application() {

    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
        reviewManager = AppReviewManager(this)
        AnalyticsHolder.analyticsManager = AnalyticsManager(this)
    }

    companion object {
        lateinit var reviewManager: AppReviewManager
        val localData = LocalData()
    }

    object AnalyticsHolder {
        lateinit var analyticsManager: AnalyticsManager
    }
}

class AnalyticsManager(context: Context) {
    private val analytics = FirebaseAnalytics.getInstance(context)

    fun logEvent(bundle: Bundle, name: String) {
        analytics.logEvent(name, bundle)
    }
}

/**
 * Session count and total usage, kept in the "app_review" preferences, decide when the Play
 * in-app review is asked for: after MIN_SESSIONS sessions and MIN_USAGE_MINUTES of use, and once
 * only.
 */
class AppReviewManager(context: Context) {
    val contextRef = WeakReference(context.applicationContext)
    var sessionStartTime = 0L

    fun prefs(): SharedPreferences =
        contextRef.get()!!.getSharedPreferences("app_review", Context.MODE_PRIVATE)

    fun shouldRequestReview(): Boolean {
        val prefs = prefs()
        return !prefs.getBoolean("review_requested", false) &&
                prefs.getInt("session_count", 0) >= MIN_SESSIONS &&
                TimeUnit.MILLISECONDS.toMinutes(prefs.getLong("total_usage_time", 0L)) >= MIN_USAGE_MINUTES
    }

    fun launchReviewFlow(context: Context, activity: Activity) {
        prefs().edit().putBoolean("review_requested", true).apply()
        val manager = ReviewManagerFactory.create(context)
        manager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                manager.launchReviewFlow(activity, request.result!!)
            } else {
                Log.w("AppReviewManager", "Review flow unavailable", request.exception)
            }
        }
    }

    companion object {
        const val MIN_SESSIONS = 5
        const val MIN_USAGE_MINUTES = 10L
    }
}
