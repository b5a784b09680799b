/*
 * Drives each Java screen in Robolectric against the local feed server, which starts before every
 * test, and checks what the screens show and the intents their clicks start. The tests share four
 * helpers. start builds an activity with at most one string extra. loaded waits for a list to
 * reach an exact item count and then lays it out so its rows exist. click taps a row and returns
 * the intent that tap started. texts collects the visible strings. Some tests change shared state
 * (the feed file, the active network, the stored "fav" list) and set it back or overwrite it
 * themselves. Toast checks read ShadowToast, which keeps the latest toast of any activity.
 */
package welsarex.fensator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import welsarex.fensator.Adapters.About;
import welsarex.fensator.Adapters.category.CategoryAdapter;
import welsarex.fensator.Artist.ListArtistWalls;
import welsarex.fensator.models.Wallpaper;

/** The Java screens from the launcher on: home, a category's list and its drawer, about, an artist's walls, favourites. */
@RunWith(RobolectricTestRunner.class)
public class JavaScreensTest {

    /**
     * Screens.startFeedServer wraps any start failure in IllegalStateException, so a feed server
     * that cannot start fails each test in setup rather than midway.
     */
    @Before
    public void setUp() {
        Screens.startFeedServer();
    }

    /**
     * A null key means no extra, as for screens opened from the launcher; setup() runs the
     * activity through create, start and resume, so its views exist when this returns.
     */
    private static <T extends Activity> T start(Class<T> type, String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (key != null) {
            intent.putExtra(key, value);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Polls through Screens.waitUntil until the list has an adapter holding exactly count items,
     * so a list that loads more or fewer times out rather than passing early. It then measures and
     * lays the list out at 480 by 4000 pixels, because Robolectric draws no frames and
     * findViewHolderForAdapterPosition gives null for rows never laid out.
     */
    private static RecyclerView loaded(Activity activity, int id, int count) {
        RecyclerView list = activity.findViewById(id);
        Screens.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        Screens.layOut(list, 480, 4000);
        return list;
    }

    /**
     * The row must already be laid out (see loaded), or the view holder lookup is null and this
     * throws; the result is null when the tap started no activity.
     */
    private static Intent click(Activity activity, RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Collects from the whole decor view, so texts in Compose views count too; invisible views and
     * empty TextViews add nothing.
     */
    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        Screens.texts(activity.getWindow().getDecorView(), texts);
        return texts;
    }


    /**
     * Home must show the two feed artists and five categories once loaded, hide its splash, and
     * route artist, category and favourites taps to their screens.
     */
    @Test
    public void homeListsArtistsAndCategoriesAndOpensThem() {
        HomeActivity home = start(HomeActivity.class, null, null);
        RecyclerView artists = loaded(home, R.id.discreteScrollView, 2);
        assertEquals(View.GONE, home.findViewById(R.id.splash_screen_home).getVisibility());
        assertEquals("the Kotlin bottom bar is not HomeActivity's", View.GONE, home.findViewById(R.id.bottomNavigation).getVisibility());
        assertEquals("Aiko", ((TextView) artists.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.nameArtist)).getText());
        // The first artist's tap carries its name under "artistName", the key ListArtistWalls
        // reads in artistWallsKeepOnlyThatArtist.
        assertEquals("Aiko", click(home, artists, 0).getStringExtra("artistName"));

        // The fifth category (position 4) opens MainActivity with its key under extra "s", the
        // same extra the MainActivity tests pass to pick a category.
        RecyclerView categories = loaded(home, R.id.rc_home_categories, 5);
        Intent category = click(home, categories, 4);
        assertEquals(MainActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("glitchanime", category.getStringExtra("s"));
        ((CategoryAdapter) categories.getAdapter()).setItems(AppData.categories);
        // After the adapter is handed AppData.categories again, the count must still be 5:
        // setItems with the same categories must neither empty the list nor add them twice.
        assertEquals("the same list again keeps its categories", 5, categories.getAdapter().getItemCount());

        home.findViewById(R.id.favorit).performClick();
        assertEquals(FavoriteActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Moves the artists feed file, found under the directory in the "stub.data" system property,
     * out of the way, and expects the error toast while the splash stays visible. It then writes a
     * malformed feed at the same path and expects the same result. The finally block moves the
     * saved file back so later tests get the real feed; the assertTrue there fails the test if
     * that move fails.
     */
    @Test
    public void homeFeedDownShowsTheToastAndKeepsTheSplash() throws Exception {
        File feed = new File(System.getProperty("stub.data"), "artists.example/artists");
        File aside = new File(feed.getPath() + ".aside");
        // If this rename failed, the feed would still be served and the test would not be checking
        // a missing feed.
        assertTrue(feed.renameTo(aside));
        try {
            HomeActivity home = start(HomeActivity.class, null, null);
            Screens.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("There is an error please try later !", ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, home.findViewById(R.id.splash_screen_home).getVisibility());

            // Clearing the first toast makes the next waitUntil wait for a new one instead of
            // matching the old text at once.
            ShadowToast.reset();
            // The body is valid JSON but its only artist has just a name; the screen must still
            // report an error and keep its splash.
            Files.write(feed.toPath(), "{\"bgs\": [{\"nameArtist\": \"Aiko\"}]}".getBytes());
            HomeActivity malformed = start(HomeActivity.class, null, null);
            Screens.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("There is an error please try later !", ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, malformed.findViewById(R.id.splash_screen_home).getVisibility());
        } finally {
            assertTrue(aside.renameTo(feed));
        }
    }

    @Test
    public void categoryListShowsMarksAndOpensTheWallpaper() {
        // The "anime" category must list two wallpapers, mark only the second as new and not
        // premium, and open it with all its extras.
        MainActivity main = start(MainActivity.class, "s", "anime");
        RecyclerView list = loaded(main, R.id.rc, 2);
        // ShadowProcess records killProcess calls instead of ending the test's JVM, so the check
        // on this pid can pass and the test can go on with the screen.
        assertTrue("the package-name check asks for the kill", ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertEquals("漫画RealAnime", ((TextView) main.findViewById(R.id.title1)).getText());
        View kenji = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, kenji.findViewById(R.id.newTag).getVisibility());
        assertEquals(View.GONE, kenji.findViewById(R.id.premiumCover).getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.newTag).getVisibility());

        // The tap opens SetFullWallpaper with image, cover, artist name and the "premium" flag.
        Intent open = click(main, list, 1);
        assertEquals(SetFullWallpaper.class.getName(), open.getComponent().getClassName());
        assertEquals("https://images.example/w4.png", open.getStringExtra("img"));
        assertEquals("https://images.example/w4l.png", open.getStringExtra("cover"));
        assertEquals("Kenji", open.getStringExtra("artistName"));
        // The flag is read back as a boxed Boolean through getSerializableExtra; a missing extra
        // would give null and throw on unboxing, so this also checks that it was sent.
        assertFalse((Boolean) open.getSerializableExtra("premium"));
    }

    @Test
    public void offlineShowsNoConnectionAndRefreshReloadsTheSameCategory() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network so it can be restored halfway through.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the screen shows its no-connection view, and refresh only toasts
        // and loads nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = start(MainActivity.class, "s", "manga");
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_oconnection_field).getVisibility());
        main.findViewById(R.id.refresh).performClick();
        assertEquals("Please activate your internet ", ShadowToast.getTextOfLatestToast());

        // With the network back, the same refresh button must load the "manga" category it was
        // started with. It waits for two items, then checks the no-connection view is INVISIBLE
        // (not GONE) and that row 0 opens the expected image.
        shadowOf(cm).setActiveNetworkInfo(network);
        main.findViewById(R.id.refresh).performClick();
        RecyclerView list = loaded(main, R.id.rc, 2);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.no_oconnection_field).getVisibility());
        assertEquals("https://images.example/w2.png", click(main, list, 0).getStringExtra("img"));
    }

    /**
     * For "fanarts" the send button is visible and a hint starting "Noticed That ?" appears once
     * loading ends, so the texts are polled.
     */
    @Test
    public void fanartsShowsTheSendButtonAndItsHintOnce() {
        MainActivity main = start(MainActivity.class, "s", "fanarts");
        View send = main.findViewById(R.id.send_button);
        assertEquals(View.VISIBLE, send.getVisibility());
        Screens.waitUntil(() -> texts(main).stream().anyMatch(t -> t.startsWith("Noticed That ?")));

        // The send button starts a chooser wrapping a mail intent; its recipient is read from the
        // data Uri's scheme-specific part.
        send.performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("artworks@mail.example", mail.getData().getSchemeSpecificPart());

        List<View> hint = new ArrayList<>();
        // Clicking the parent of the first view showing the hint dismisses it, and its text must
        // then be gone from the screen.
        main.getWindow().getDecorView().findViewsWithText((ArrayList<View>) (ArrayList<?>) hint, "Noticed That ?", View.FIND_VIEWS_WITH_TEXT);
        ((View) hint.get(0).getParent()).performClick();
        assertFalse(texts(main).stream().anyMatch(t -> t.startsWith("Noticed That ?")));

        // A second fanarts screen, opened after the dismissal, must not show the hint again, so
        // the dismissal outlives the first activity.
        MainActivity again = start(MainActivity.class, "s", "fanarts");
        // The wait for both items gives the hint its chance to appear before its absence is
        // asserted.
        Screens.waitUntil(() -> loadedCount(again) == 2);
        assertFalse(texts(again).stream().anyMatch(t -> t.startsWith("Noticed That ?")));
    }

    /**
     * Gives 0 while no adapter is set, so the count can be polled before loading ends.
     */
    private static int loadedCount(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.rc);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void drawerEntriesOpenTheirScreens() {
        // Each drawer item is sent to onNavigationItemSelected directly, without opening the
        // drawer. Each started intent is popped before the next call, so every assertion reads its
        // own intent.
        MainActivity main = start(MainActivity.class, "s", "recent");
        NavigationView nav = main.findViewById(R.id.nav_view);

        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.aboutus));
        assertEquals(About.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.privacypolicy));
        // The privacy policy item opens an intent whose data string is the policy page.
        assertEquals("https://policy.example/ppapps.html", shadowOf(main).getNextStartedActivity().getDataString());
        // Share starts a chooser; the wrapped intent's text must contain the app's package id.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.actionshare));
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=welsarex.fensator"));
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.favorit));
        assertEquals(FavoriteActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Remove-ads is checked by what it shows: after the main looper idles, the remove_ads
        // string must be among the visible texts.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.removeAds));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(texts(main).contains(main.getString(R.string.remove_ads)));
        // Picking the recent entry finishes the current screen.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.recent));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aboutShowsVersionTextsAndContacts() {
        // Passing the collected texts as the failure message shows what the screen held if the
        // version text is missing.
        List<String> texts = texts(start(About.class, null, null));
        assertTrue(texts.toString(), texts.contains("3.4.1"));
        assertTrue(texts.contains("Connect with us"));
        assertTrue(texts.contains("Contact us"));
        assertTrue(texts.contains("Follow us on Instagram"));
    }

    @Test
    public void artistWallsKeepOnlyThatArtist() {
        // For "Aiko" the walls list must hold exactly two items and a title of the name with a
        // leading "@". Row 1 must open its image with its "ig" extra and premium set.
        ListArtistWalls walls = start(ListArtistWalls.class, "artistName", "Aiko");
        RecyclerView list = loaded(walls, R.id.artistWallsRecycler, 2);
        assertEquals("@Aiko", ((TextView) walls.findViewById(R.id.title1)).getText());
        Intent open = click(walls, list, 1);
        assertEquals("https://images.example/w3.png", open.getStringExtra("img"));
        assertEquals("aiko.ig", open.getStringExtra("ig"));
        assertTrue((Boolean) open.getSerializableExtra("premium"));
    }

    @Test
    public void favoritesShowNewestFirstOrTheEmptyState() {
        // With nothing stored under "fav", the favtext empty-state view is visible.
        FavoriteActivity empty = start(FavoriteActivity.class, null, null);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.favtext).getVisibility());

        // Two wallpapers are stored in save order, Aiko then Kenji. Constructor arguments are
        // image, cover, premium flag, two account names and artist name.
        ArrayList<Wallpaper> saved = new ArrayList<>();
        saved.add(new Wallpaper("https://images.example/w1.png", "https://images.example/w1l.png", false, "a.fb", "a.ig", "Aiko"));
        saved.add(new Wallpaper("https://images.example/w2.png", "https://images.example/w2l.png", true, "k.fb", "k.ig", "Kenji"));
        new PrefsListStore(RuntimeEnvironment.getApplication()).putList("fav", saved);

        // A new FavoriteActivity hides favtext, and its row 0 is Kenji, the last one saved, so the
        // list shows newest first.
        FavoriteActivity favorites = start(FavoriteActivity.class, null, null);
        assertEquals(View.GONE, favorites.findViewById(R.id.favtext).getVisibility());
        RecyclerView list = loaded(favorites, R.id.rc, 2);
        Intent open = click(favorites, list, 0);
        assertEquals("https://images.example/w2.png", open.getStringExtra("img"));
        assertEquals("Kenji", open.getStringExtra("artistName"));
        // "facebook" carries the fourth constructor argument, so the stored account names reach
        // the wallpaper screen.
        assertEquals("k.fb", open.getStringExtra("facebook"));
        assertTrue((Boolean) open.getSerializableExtra("premium"));
    }

    @Test
    public void favoriteStoreRoundTripsEveryField() {
        PrefsListStore store = new PrefsListStore(RuntimeEnvironment.getApplication());
        Wallpaper wallpaper = new Wallpaper();
        wallpaper.setImgUrl("https://images.example/w1.png");
        wallpaper.setCatCoverMedium("https://images.example/w1l.png");
        wallpaper.setName("Aiko");
        wallpaper.setPremium(true);
        wallpaper.setNewAtt(true);
        ArrayList<Wallpaper> list = new ArrayList<>();
        list.add(wallpaper);
        list.add(new Wallpaper());
        store.putList("fav", list);

        ArrayList<Wallpaper> back = store.getList("fav", Wallpaper.class);
        assertEquals(2, back.size());
        assertEquals(wallpaper.toString(), back.get(0).toString());
        assertEquals(new Wallpaper().toString(), back.get(1).toString());
        assertTrue(store.getList("missing", Wallpaper.class).isEmpty());
    }

    /**
     * Requests a "broken" category and then "anime", collecting each list delivered to the
     * callback. After the first delivery it waits another 1.5 seconds of real time, so a late
     * second callback would still be counted. It expects the error toast and exactly one delivery,
     * the anime list: the malformed request toasts and never calls back.
     */
    @Test
    public void malformedFeedLeavesTheListAloneAndSaysSo() {
        MainActivity main = start(MainActivity.class, "s", "recent");
        // Lets the screen's own "recent" load finish first, so its toast or work cannot mix with
        // the two requests below.
        loaded(main, R.id.rc, 2);
        List<List<Wallpaper>> delivered = new ArrayList<>();
        main.requestWallpapers("broken", delivered::add);
        main.requestWallpapers("anime", delivered::add);
        Screens.waitUntil(() -> !delivered.isEmpty());
        long end = System.currentTimeMillis() + 1500;
        // waitUntil keeps running the main looper through this fixed window, so a callback posted
        // there during it still runs.
        Screens.waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals("There is an error please try later !", ShadowToast.getTextOfLatestToast());
        assertEquals(1, delivered.size());
        assertNotNull(delivered.get(0));
        assertEquals("https://images.example/w3.png", delivered.get(0).get(0).getImgUrl());
    }
}
