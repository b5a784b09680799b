/*
 * Runs the details flow and its neighbouring screens under Robolectric and checks views, stored
 * favourites, gallery files and started intents. The details fragment is reached from
 * MainActivity's list, and WallpaperDetailsActivity is opened from an Intent. Before every test
 * the cached view model factory is cleared, the feed server is started and MediaProvider is
 * registered, so saves and shares land in a provider the test can read back. Compose screens are
 * read through texts and images, which find each Compose root in the decor view and force a layout
 * first. Started activities are taken one at a time with nextStarted.
 */
package welsarex.fensator

import android.app.Activity
import android.app.WallpaperManager
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.NavHostFragment
import cd.WallpaperDetailsViewModel
import com.fensator.data.remote.WallPaperDto
import java.io.File
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import welsarex.fensator.ui.MainActivity
import welsarex.fensator.ui.compose.favorite.FavoriteActivity
import welsarex.fensator.ui.compose.favorite.FavoriteViewModel
import welsarex.fensator.ui.compose.trending.TrendingWallpapersActivity
import welsarex.fensator.ui.settings.about.AboutActivity
import welsarex.fensator.ui.wallpaperdetails.WallpaperDetailsActivity
import welsarex.fensator.ui.wallpaperdetails.WallpaperDetailsFragment

/** The Kotlin details screen, its activity, the Compose favourites and trending screens, and about. */
@RunWith(RobolectricTestRunner::class)
class DetailsScreensTest {
    /**
     * The folder the download should save into; the first test looks for a .png there, while the
     * API 28 test expects it missing or empty because no save runs.
     */
    private val gallery = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "FensaTor wallpapers")

    @Before
    fun setUp() {
        // AndroidViewModelFactory keeps the first Application it sees; each test has its own
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory::class.java, "sInstance", null)
        Screens.startFeedServer()
        // Registers MediaProvider under the authority "media", the one MediaStore uris use, so
        // gallery inserts and the share's stream uri resolve to it.
        Robolectric.setupContentProvider(MediaProvider::class.java, "media")
    }

    /**
     * Reaches the details fragment as a user would: the row click needs at least two loaded rows
     * and a laid-out list, and the fragment is returned only once it is primary in the nav host
     * and has a view, so callers may call requireView at once.
     */
    private fun openDetailsFromTheList(): Pair<MainActivity, WallpaperDetailsFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = main.supportFragmentManager.findFragmentById(R.id.home_fragment_container) as NavHostFragment
        val list = host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        Screens.waitUntil { (list.adapter?.itemCount ?: 0) >= 2 }
        // RecyclerView binds no view holders before a layout pass, so without this
        // findViewHolderForAdapterPosition(0) would give null and the !! would throw.
        Screens.layOut(list, 480, 2000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        Screens.waitUntil { host.childFragmentManager.primaryNavigationFragment is WallpaperDetailsFragment }
        val details = host.childFragmentManager.primaryNavigationFragment as WallpaperDetailsFragment
        Screens.waitUntil { details.view != null }
        return main to details
    }

    private fun nextStarted(activity: Activity): Intent {
        var intent: Intent? = null
        // nextStartedActivity removes the intent it returns, so the lambda keeps it in intent;
        // calling it again after the wait would give the following intent or null.
        Screens.waitUntil { shadowOf(activity).nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    /**
     * Depth-first search for Compose roots: a view that is a ViewRootForTest counts once and its
     * children are not searched, other groups are searched child by child, and any other view adds
     * nothing.
     */
    private fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun texts(activity: Activity): List<String> {
        // Compose measures (and so composes lazy items) in a layout pass, which Robolectric runs only when asked
        val decor = activity.window.decorView
        // Marking each Compose root as needing layout keeps the following layOut at the decor's
        // own size from skipping it.
        composeRoots(decor).forEach { it.view.requestLayout() }
        Screens.layOut(decor, decor.width, decor.height)
        return mutableListOf<String>().also { Screens.texts(decor, it) }
    }

    /**
     * The urls of the images a Compose screen shows. A Compose test waits for its loads to land before it ends:
     * Compose's main dispatcher is one for all tests, and a load that resumes on it after Robolectric has cleared
     * the looper leaves it stalled for every later test.
     */
    private fun images(activity: Activity): List<String> = composeRoots(activity.window.decorView).flatMap { root ->
        root.semanticsOwner.getAllSemanticsNodes(false).flatMap { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
    }

    @Test
    fun detailsShowTheWallpaperDownloadSetAndFullScreen() {
        val (main, details) = openDetailsFromTheList()
        val view = details.requireView()
        assertEquals("Aiko", view.findViewById<TextView>(R.id.artistNameTv).text)
        val image = view.findViewById<android.widget.ImageView>(R.id.fullWallpaper)
        Screens.waitUntil { image.drawable != null }

        // observeForever first delivers the value already set, which is the leading false in the
        // expected list; true and then false follow as the save starts and ends.
        val downloading = mutableListOf<Boolean>()
        ViewModelProvider(details)[WallpaperDetailsViewModel::class.java].isDownloading.observeForever { downloading += it }
        view.findViewById<View>(R.id.downloadBtn).performClick()
        Screens.waitUntil { texts(main).contains("Saved to the gallery") }
        assertEquals("the button is disabled while saving", listOf(false, true, false), downloading)
        assertTrue(view.findViewById<View>(R.id.downloadBtn).isEnabled)
        assertTrue(gallery.list()!!.any { it.endsWith(".png") })

        view.findViewById<View>(R.id.setAsWallpaperBtn).performClick()
        val wallpapers = shadowOf(WallpaperManager.getInstance(main))
        // Robolectric's WallpaperManager shadow keeps the bitmap it is given, so a non-null system
        // bitmap shows the set-as-wallpaper click has finished.
        Screens.waitUntil { wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM) != null }

        // Tapping the image opens FullWidth with the first row's image url under "imgToFull".
        image.performClick()
        val full = nextStarted(main)
        assertEquals(FullWidth::class.java.name, full.component!!.className)
        assertEquals("https://images.example/w1.png", full.getStringExtra("imgToFull"))
    }

    @Test
    fun belowAndroid10TheDownloadAsksForStorageFirst() {
        val (main, details) = openDetailsFromTheList()
        // Lowered only after setup, so just the click sees API 28 and starts Dexter's activity
        // instead of saving; the finally block puts 35 back so later code in this run does not see
        // 28.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 28)
        try {
            details.requireView().findViewById<View>(R.id.downloadBtn).performClick()
            Screens.waitUntil { shadowOf(main).nextStartedActivity?.component?.className == "com.karumi.dexter.DexterActivity" }
            assertTrue(gallery.list().isNullOrEmpty())
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
    }

    @Test
    fun detailsActivityTogglesTheFavoriteAndShares() {
        val intent = Intent(RuntimeEnvironment.getApplication(), WallpaperDetailsActivity::class.java)
            .putExtra("extra_full_image", "https://images.example/w2.png")
            .putExtra("extra_is_premium", true)
            .putExtra("extra_artist_name", "Kenji")
        val activity = Robolectric.buildActivity(WallpaperDetailsActivity::class.java, intent).setup().get()
        assertEquals("Kenji", activity.supportActionBar!!.title)
        // favorites reads the stored list straight from FensaTorApp.localData, blocking until it
        // returns; heart reads the resource id of the icon on the activity's private
        // favoriteMenuItem.
        fun favorites() = runBlocking { FensaTorApp.localData.loadFavoriteState(activity) }
        fun heart(screen: Activity) = shadowOf(ReflectionHelpers.getField<android.view.MenuItem>(screen, "favoriteMenuItem").icon).createdFromResId

        shadowOf(activity).clickMenuItem(R.id.action_favorite)
        Screens.waitUntil { favorites().size == 1 && heart(activity) == R.drawable.ic_red_heart }
        assertEquals(WallPaperDto("Kenji", "https://images.example/w2.png", "", "", false, true), favorites()[0])
        // A second activity built from the same intent shows the red heart, so the state is read
        // back from storage, not kept in the first activity.
        val reopened = Robolectric.buildActivity(WallpaperDetailsActivity::class.java, intent).setup().get()
        Screens.waitUntil { heart(reopened) == R.drawable.ic_red_heart }
        shadowOf(activity).clickMenuItem(R.id.action_favorite)
        Screens.waitUntil { favorites().isEmpty() && heart(activity) == R.drawable.ic_heart_outline }

        shadowOf(activity).clickMenuItem(R.id.action_share)
        val chooser = nextStarted(activity)
        // The started intent is a chooser; the ACTION_SEND it wraps carries a stream uri that
        // MediaProvider maps to a file, and a non-empty file shows the image was written before
        // sharing.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(MediaProvider.file(share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!).length() > 0)
    }

    @Test
    fun composeFavoritesShowTheEmptyState() {
        val empty = Robolectric.buildActivity(FavoriteActivity::class.java).setup().get()
        // the favourites load leaves the list empty, so the test waits for the view model instead (see images)
        val loads = ViewModelProvider(empty)[FavoriteViewModel::class.java].viewModelScope.coroutineContext.job
        // loads.children.none() holds once the view model scope has no child coroutines left, that
        // is once the favourites load has finished.
        Screens.waitUntil { texts(empty).contains("No favorite wallpapers yet") && loads.children.none() }
    }

    @Test
    fun composeFavoritesListWhatWasAdded() {
        runBlocking {
            // Stored before the activity is built, so its first load already finds Aiko.
            FensaTorApp.localData.toggleFavorite(RuntimeEnvironment.getApplication(), WallPaperDto("Aiko", "https://images.example/w1.png", "", "", true, false))
        }
        val favorites = Robolectric.buildActivity(FavoriteActivity::class.java).setup().get()
        Screens.waitUntil { texts(favorites).contains("Aiko") && images(favorites) == listOf("https://images.example/w1.png") }
        assertFalse(texts(favorites).contains("No favorite wallpapers yet"))
    }

    @Test
    fun favoriteToggleRoundTrips() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val localData = FensaTorApp.localData
        val first = WallPaperDto("Aiko", "https://images.example/w1.png", "a.fb", "a.ig", true, false)
        val second = WallPaperDto("Kenji", "https://images.example/w2.png", "k.fb", "k.ig", false, true)
        assertTrue(localData.toggleFavorite(context, first))
        assertTrue(localData.toggleFavorite(context, second))
        // A fresh pb.LocalData reads the same list in insertion order, so toggles are persisted
        // rather than held in the localData instance.
        assertEquals(listOf(first, second), pb.LocalData().loadFavoriteState(context))
        // A copy differing only in artistName still matches the first entry: the toggle returns
        // false and removes it, leaving only second.
        assertFalse(localData.toggleFavorite(context, first.copy(artistName = "other")))
        assertEquals(listOf(second), pb.LocalData().loadFavoriteState(context))
    }

    @Test
    fun trendingShowsTheNewestWallpapers() {
        val trending = Robolectric.buildActivity(TrendingWallpapersActivity::class.java).setup().get()
        // Waits for both artist names and two image content descriptions, so the image loads have
        // landed before the test ends.
        Screens.waitUntil { texts(trending).containsAll(listOf("Aiko", "Kenji")) && images(trending).size == 2 }
    }

    @Test
    fun aboutCardsOpenTheirPages() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        about.findViewById<View>(R.id.rate_us_card).performClick()
        assertEquals("https://play.google.com/store/apps/details?id=welsarex.fensator", shadowOf(about).nextStartedActivity.dataString)
        about.findViewById<View>(R.id.terms_card).performClick()
        assertEquals("https://policy.example/terms.html", shadowOf(about).nextStartedActivity.dataString)
        about.findViewById<View>(R.id.privacy_card).performClick()
        assertEquals("https://policy.example/ppapps.html", shadowOf(about).nextStartedActivity.dataString)
        assertTrue(about.onSupportNavigateUp())
        assertTrue(about.isFinishing)
    }
}
