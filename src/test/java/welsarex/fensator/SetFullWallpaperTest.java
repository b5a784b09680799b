/*
 * Drives SetFullWallpaper as its callers start it, on an image served by the local feed server.
 * Setup also registers MediaProvider under "media", so images the screen inserts into the media
 * store land in files the tests can read. start passes the image, cover, artist and premium flag.
 * grantStorage grants the storage permission that the set, share and download actions check first.
 * favorites reads back the "fav" list that the heart button writes. Results that need the image
 * loaded and saved appear later, so tests poll for them with waitUntil or nextStarted.
 */
package welsarex.fensator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import welsarex.fensator.Parallax.LiveWallpaperService;
import welsarex.fensator.models.Wallpaper;

/** The wallpaper screen started as its callers start it, on a wallpaper of the local feed server. */
@RunWith(RobolectricTestRunner.class)
public class SetFullWallpaperTest {
    /**
     * Used as the screen's image and compared against the favourites and the intents it starts.
     */
    private static final String IMG = "https://images.example/w1.png";

    @Before
    public void setUp() {
        Screens.startFeedServer();
        // Robolectric has no media store, so without this provider inserts under "media" would
        // have nothing to answer them.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    private static SetFullWallpaper start(boolean premium) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetFullWallpaper.class)
                .putExtra("img", IMG).putExtra("cover", "https://images.example/w1l.png")
                .putExtra("artistName", "Aiko").putExtra("premium", premium);
        return Robolectric.buildActivity(SetFullWallpaper.class, intent).setup().get();
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Robolectric records which resource a drawable was created from, which tells the add and
     * remove icons apart.
     */
    private static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static ArrayList<Wallpaper> favorites() {
        return new PrefsListStore(RuntimeEnvironment.getApplication()).getList("fav", Wallpaper.class);
    }

    /**
     * A lambda cannot assign a local, so each polled intent goes into a one-element array. The
     * loop ends at the first non-null intent or fails on waitUntil's timeout.
     */
    private static Intent nextStarted(SetFullWallpaper screen) {
        Intent[] started = new Intent[1];
        Screens.waitUntil(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void showsTheWallpaperAndTogglesTheFavorite() {
        SetFullWallpaper screen = start(false);
        ImageView full = screen.findViewById(R.id.fullWallpaper);
        // Both the full image and the blurred background load later, so each is polled until it
        // has a drawable.
        Screens.waitUntil(() -> full.getDrawable() != null);
        ImageView blurred = screen.findViewById(R.id.blurredBg);
        Screens.waitUntil(() -> blurred.getDrawable() != null);
        assertEquals("@Aiko", ((android.widget.TextView) screen.findViewById(R.id.Artist)).getText());
        assertEquals(View.GONE, screen.findViewById(R.id.unlock).getVisibility());

        ImageButton fav = screen.findViewById(R.id.fav);
        // The heart starts as ic_add. One click saves IMG with artist Aiko and shows ic_remove; a
        // second click empties the list.
        assertEquals(R.drawable.ic_add, resId(fav.getDrawable()));
        fav.performClick();
        assertEquals(R.drawable.ic_remove, resId(fav.getDrawable()));
        assertEquals(IMG, favorites().get(0).getImgUrl());
        assertEquals("Aiko", favorites().get(0).getName());
        fav.performClick();
        assertTrue(favorites().isEmpty());

        // Tapping the card opens FullWidth with the image under "imgToFull", the extra
        // fullWidthShowsTheImageAndBackCloses starts it with.
        screen.findViewById(R.id.card_view).performClick();
        Intent full2 = shadowOf(screen).getNextStartedActivity();
        assertEquals(FullWidth.class.getName(), full2.getComponent().getClassName());
        assertEquals(IMG, full2.getStringExtra("imgToFull"));
    }

    @Test
    public void aFavoriteIsFoundWhateverTheCaseOfItsUrl() {
        Wallpaper saved = new Wallpaper();
        saved.setImgUrl(IMG.toUpperCase());
        ArrayList<Wallpaper> list = new ArrayList<>();
        list.add(saved);
        new PrefsListStore(RuntimeEnvironment.getApplication()).putList("fav", list);
        SetFullWallpaper screen = start(false);
        assertEquals(R.drawable.ic_remove, resId(((ImageButton) screen.findViewById(R.id.fav)).getDrawable()));
        screen.findViewById(R.id.fav).performClick();
        assertTrue(favorites().isEmpty());
    }

    @Test
    public void setAsHomeScreenOffersTheSavedPngThroughTheFileProvider() {
        grantStorage();
        SetFullWallpaper screen = start(false);
        screen.findViewById(R.id.button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No rotation sensor is registered in this test, so the dialog hides the parallax button;
        // the parallax test adds one to show it.
        assertEquals(View.GONE, dialog.findViewById(R.id.parallax).getVisibility());
        dialog.findViewById(R.id.homescreenbtn).performClick();

        // The home-screen button starts a chooser wrapping ATTACH_DATA for a PNG. The content Uri
        // comes from the app's file provider, and the file behind it, tmp.png in the app's own
        // pictures folder, must be non-empty.
        Intent chooser = nextStarted(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("image/png", setAs.getType());
        Uri uri = setAs.getData();
        assertEquals("content", uri.getScheme());
        assertEquals("welsarex.fensator.fileprovider", uri.getAuthority());
        File saved = new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "fensator_wallpapers/tmp.png");
        assertTrue(saved.length() > 0);
    }

    @Test
    public void parallaxSavesTheImageAndOpensTheLiveWallpaperPicker() {
        grantStorage();
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // A registered rotation-vector sensor makes the dialog show its parallax button.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        SetFullWallpaper screen = start(false);
        screen.findViewById(R.id.button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.parallax).getVisibility());

        SeekBar range = dialog.findViewById(R.id.seekBarRange);
        // With no "range" stored, the seek bar starts at 18. A setProgress from code stores
        // nothing; only the listener called with fromUser true stores its value, 25.
        assertEquals(18, range.getProgress());
        range.setProgress(30);
        assertFalse("a change from code is not saved", PreferenceManager
                .getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).contains("range"));
        shadowOf(range).getOnSeekBarChangeListener().onProgressChanged(range, 25, true);
        assertEquals(25, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt("range", 0));

        // The parallax button saves the image in the "FensaTor wallpapers" folder and keeps its
        // path under "img_path", where LiveWallpaperServiceTest sets it. It then opens the live
        // wallpaper picker preset to LiveWallpaperService.
        dialog.findViewById(R.id.parallax).performClick();
        Intent[] picker = new Intent[1];
        Screens.waitUntil(() -> (picker[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker[0].getAction());
        assertEquals(new ComponentName(screen, LiveWallpaperService.class),
                picker[0].getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        String path = screen.getSharedPreferences("pref_key", Context.MODE_PRIVATE).getString("img_path", null);
        assertTrue(path, path.contains("FensaTor wallpapers") && new File(path).length() > 0);
    }

    @Test
    public void shareOffersTheImageAndDownloadSavesAPng() {
        grantStorage();
        SetFullWallpaper screen = start(false);
        // Share starts a chooser wrapping ACTION_SEND, whose stream Uri comes from MediaProvider;
        // the file behind it must be non-empty.
        screen.findViewById(R.id.share).performClick();
        Intent chooser = nextStarted(screen);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(MediaProvider.file(image).length() > 0);

        // Download must leave exactly one .png in the public pictures folder "FensaTor
        // wallpapers"; the wait needs exactly one entry.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "FensaTor wallpapers");
        screen.findViewById(R.id.download).performClick();
        Screens.waitUntil(() -> folder.list() != null && folder.list().length == 1);
        assertTrue(folder.list()[0].endsWith(".png"));
    }

    @Test
    public void permissionAnswersReachTheirActions() {
        // Without the grant, the set button opens no dialog and only asks for the permission with
        // request code 1.
        SetFullWallpaper screen = start(false);
        screen.findViewById(R.id.button).performClick();
        assertNull("no dialog before the permission", ShadowDialog.getLatestDialog());
        assertEquals(1, shadowOf(screen).getLastRequestedPermission().requestCode);
        // Pops any intent already recorded so later checks see only what the permission answers
        // start.
        shadowOf(screen).getNextStartedActivity();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A denied answer for code 1 opens no dialog. The granted answers that follow each run
        // their own action: code 1 shows the dialog, code 3 shares through a chooser, code 4
        // downloads one file.
        screen.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull("a refusal opens nothing", ShadowDialog.getLatestDialog());
        grantStorage();
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        screen.onRequestPermissionsResult(1, storage, granted);
        assertNotNull(ShadowDialog.getLatestDialog());
        screen.onRequestPermissionsResult(3, storage, granted);
        assertEquals(Intent.ACTION_CHOOSER, nextStarted(screen).getAction());
        screen.onRequestPermissionsResult(4, storage, granted);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "FensaTor wallpapers");
        Screens.waitUntil(() -> folder.list() != null && folder.list().length == 1);
    }

    @Test
    public void aPicturesFolderThatCannotBeWrittenIsReported() throws Exception {
        grantStorage();
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        SetFullWallpaper screen = start(false);
        for (File folder : new File[]{new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "FensaTor wallpapers"),
                new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "fensator_wallpapers")}) {
            // Parent folders are made first so createNewFile can succeed; the assertTrue confirms
            // the blocking file really exists.
            folder.getParentFile().mkdirs();
            assertTrue("a file stands where the folder goes", folder.createNewFile());
        }
        screen.findViewById(R.id.button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.parallax).performClick();
        Screens.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The picture could not be saved", ShadowToast.getTextOfLatestToast());
        assertFalse("no path and no picker", screen.getSharedPreferences("pref_key", Context.MODE_PRIVATE).contains("img_path"));

        // Each reset clears the last toast, so the next wait matches only the toast of the action
        // just clicked.
        ShadowToast.reset();
        screen.findViewById(R.id.download).performClick();
        Screens.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The picture could not be saved", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        screen.findViewById(R.id.button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.homescreenbtn).performClick();
        Screens.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The picture could not be saved", ShadowToast.getTextOfLatestToast());
        assertNull("no chooser", shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void premiumStaysLockedUntilTheReward() {
        // A premium wallpaper shows the unlock button and disables set, download and share.
        // Clicking unlock shows a spinner dialog while the buttons stay disabled.
        SetFullWallpaper screen = start(true);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.unlock).getVisibility());
        for (int id : new int[]{R.id.button, R.id.download, R.id.share}) {
            assertFalse(screen.findViewById(id).isEnabled());
        }
        screen.findViewById(R.id.unlock).performClick();
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue("the unlock starts a load behind a spinner", spinner.isShowing());
        assertFalse(screen.findViewById(R.id.button).isEnabled());

        // The reward callback is called directly with a null item; it alone enables all three
        // buttons and hides unlock.
        screen.onRewarded(null);
        for (int id : new int[]{R.id.button, R.id.download, R.id.share}) {
            assertTrue(screen.findViewById(id).isEnabled());
        }
        assertEquals(View.GONE, screen.findViewById(R.id.unlock).getVisibility());
    }

    @Test
    public void fullWidthShowsTheImageAndBackCloses() {
        // FullWidth loads the image from "imgToFull", and its back button finishes the screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullWidth.class).putExtra("imgToFull", IMG);
        FullWidth full = Robolectric.buildActivity(FullWidth.class, intent).setup().get();
        ImageView image = full.findViewById(R.id.fullWallpaperWidth);
        Screens.waitUntil(() -> image.getDrawable() != null);
        full.findViewById(R.id.back).performClick();
        assertTrue(full.isFinishing());
    }
}
