/*
 * Builds MainActivity with the local feed server running and checks what its nav host shows: the
 * home list with its one-time archive append, the categories and a category's list, settings
 * values, the no-internet image, the favourites menu entry and when a review is requested.
 * navHost, current and list look the fragments up again on every call, because each navigation
 * puts a new primary fragment in the nav host. Lists are laid out at 480 by 2000 before a row is
 * clicked, since RecyclerView has no view holders until a layout pass. The review tests write the
 * counters in the review manager's preferences directly to sit at the thresholds.
 */
package welsarex.fensator

import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SeekBarPreference
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import fd.WallpaperListViewModel
import java.io.File
import java.util.concurrent.TimeUnit
import oc.WallpaperCategory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import welsarex.fensator.ui.MainActivity

/** ui.MainActivity with its bottom navigation: home list, categories, settings; and the review prompt. */
@RunWith(RobolectricTestRunner::class)
class KotlinScreensTest {

    @Before
    fun setUp() = Screens.startFeedServer()

    private fun navHost(main: MainActivity) =
        main.supportFragmentManager.findFragmentById(R.id.home_fragment_container) as NavHostFragment

    private fun current(main: MainActivity): Fragment = navHost(main).childFragmentManager.primaryNavigationFragment!!

    private fun list(main: MainActivity): RecyclerView = current(main).requireView().findViewById(R.id.recyclerView)

    @Test
    fun homeShowsTheNewestThenAppendsTheArchiveOnce() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals("no Java carousel or spinner", View.GONE, (main.findViewById<View>(R.id.splash_screen_home).parent as View).visibility)
        val recycler = list(main)
        // Four rows: the two newest wallpapers with the archive appended after them, which is why
        // row 2 is w3 and the repository no longer wants the archive.
        Screens.waitUntil { (recycler.adapter?.itemCount ?: 0) == 4 }
        val viewModel = ViewModelProvider(current(main))[WallpaperListViewModel::class.java]
        assertEquals(WallpaperCategory.RECENT, viewModel.category)
        assertEquals("https://images.example/w1.png", viewModel.wallpapers.value!![0].url)
        assertEquals("https://images.example/w3.png", viewModel.wallpapers.value!![2].url)
        assertFalse(viewModel.repository.shouldLoadArchivalWallpapers())

        // Scrolling toward the end could ask for the archive again; once no archive load is
        // running the count must still be 4.
        Screens.layOut(recycler, 480, 2000)
        recycler.scrollBy(0, 400)
        Screens.waitUntil { !viewModel.isLoadingArchive }
        assertEquals("the archive is appended once", 4, recycler.adapter!!.itemCount)
        assertEquals(View.GONE, current(main).requireView().findViewById<View>(R.id.categoryTitle).visibility)
    }

    @Test
    fun categoriesTabOpensTheChosenCategoryWithItsTitle() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.categoriesListFragment
        Screens.waitUntil { current(main).view != null }
        val categories = current(main).requireView() as RecyclerView
        Screens.layOut(categories, 480, 2000)
        assertEquals(4, categories.adapter!!.itemCount)
        // Row 0 is Anime: its list shows 2 wallpapers starting with w3, and the category
        // fragment's title shows the name.
        categories.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        Screens.waitUntil { navHost(main).navController.currentDestination?.id == R.id.wallPaperListCategoryFragment }
        Screens.waitUntil { current(main).view != null && (list(main).adapter?.itemCount ?: 0) == 2 }
        assertEquals("Anime", current(main).requireView().findViewById<TextView>(R.id.categoryTitle).text)
        val viewModel = ViewModelProvider(current(main))[WallpaperListViewModel::class.java]
        assertEquals("https://images.example/w3.png", viewModel.wallpapers.value!![0].url)
    }

    @Test
    fun anUnknownCategoryFallsBackToRecent() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Navigates straight to the category fragment with a name that matches no category; the
        // view model falls back to RECENT rather than failing.
        navHost(main).navController.navigate(R.id.wallPaperListCategoryFragment, bundleOf("extra_category_name" to "Nope"))
        Screens.waitUntil { current(main).view != null }
        val viewModel = ViewModelProvider(current(main))[WallpaperListViewModel::class.java]
        assertEquals(WallpaperCategory.RECENT, viewModel.category)
    }

    @Test
    fun settingsTabShowsTheStoredSettings() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.settingsFragment
        Screens.waitUntil { current(main) is PreferenceFragmentCompat }
        val settings = current(main) as PreferenceFragmentCompat
        // 18 and 10 are what the two seek bars read when this test has written nothing into the
        // preferences.
        assertEquals(18, settings.findPreference<SeekBarPreference>("range")!!.value)
        assertEquals(10, settings.findPreference<SeekBarPreference>("delay")!!.value)
    }

    @Test
    fun aFeedErrorShowsTheNoInternetImageUntilTheWallpapersShowAgain() {
        // Moving this feed file aside makes that one feed fail while the newest wallpapers still
        // load, so the list keeps 2 rows beside the no-internet image.
        val feed = File(System.getProperty("stub.data"), "www.dropbox.com/s/eii75sorwqfa7y3/recent.json")
        val aside = File(feed.path + ".aside")
        assertTrue(feed.renameTo(aside))
        try {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            fun image() = current(main).requireView().findViewById<View>(R.id.noInternetImg).visibility
            Screens.waitUntil { image() == View.VISIBLE }
            val recycler = list(main)
            assertEquals("the newest wallpapers stay", 2, recycler.adapter!!.itemCount)
            Screens.layOut(recycler, 480, 2000)
            // Opening a wallpaper and popping back rebuilds the home view; its 2 rows return and
            // the image must be hidden again.
            recycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            Screens.waitUntil { navHost(main).navController.currentDestination?.id == R.id.viewWallpaperFragment }
            navHost(main).navController.popBackStack()
            Screens.waitUntil { current(main).view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount == 2 }
            assertEquals("wallpapers shown again hide the image", View.GONE, image())
        } finally {
            // Puts the file back so later tests get the full feed; assertTrue makes a failed
            // rename fail this test.
            assertTrue(aside.renameTo(feed))
        }
    }

    @Test
    fun toolbarHeartOpensTheComposeFavorites() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(main).clickMenuItem(R.id.favorite_item)
        // Skips started intents that have no component until the explicit one for
        // FavoriteActivity.
        var started = shadowOf(main).nextStartedActivity
        while (started.component == null) started = shadowOf(main).nextStartedActivity
        assertEquals(welsarex.fensator.ui.compose.favorite.FavoriteActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun resumingAfterEnoughSessionsAndUsageAsksForAReviewOnce() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val review = FensaTorApp.reviewManager
        // A pause alone, with the counters as setup left them, must not mark a review as
        // requested.
        controller.pause()
        assertFalse(review.prefs().getBoolean("review_requested", false))

        // One session short with exactly enough usage, so the resume must move the counters over
        // the thresholds for the request to be made.
        review.prefs().edit()
            .putInt("session_count", AppReviewManager.MIN_SESSIONS - 1)
            .putLong("total_usage_time", TimeUnit.MINUTES.toMillis(AppReviewManager.MIN_USAGE_MINUTES))
            .commit()
        controller.resume()
        Screens.waitUntil { review.prefs().getBoolean("review_requested", false) }
        // Once review_requested is set, shouldRequestReview stays false even with both thresholds
        // met.
        assertFalse("asked once only", review.shouldRequestReview())
    }

    @Test
    fun reviewThresholdsNeedBothSessionsAndUsage() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val review = FensaTorApp.reviewManager
        // Three cases at the edges: one session short, then 1 ms of usage short, then both exact;
        // only the last gives true, so both thresholds are inclusive.
        val enoughUsage = TimeUnit.MINUTES.toMillis(AppReviewManager.MIN_USAGE_MINUTES)
        review.prefs().edit().putInt("session_count", AppReviewManager.MIN_SESSIONS - 1).putLong("total_usage_time", enoughUsage).commit()
        assertFalse(review.shouldRequestReview())
        review.prefs().edit().putInt("session_count", AppReviewManager.MIN_SESSIONS).putLong("total_usage_time", enoughUsage - 1).commit()
        assertFalse(review.shouldRequestReview())
        review.prefs().edit().putLong("total_usage_time", enoughUsage).commit()
        assertTrue(review.shouldRequestReview())
    }
}
