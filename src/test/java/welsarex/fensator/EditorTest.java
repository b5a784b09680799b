/*
 * Drives the wallpaper editor under Robolectric with native graphics, so saved PNGs hold real
 * pixels the tests can sample. Each test starts the activity through start(), feeds it
 * solid-colour images written to the cache directory, and taps its dialogs and buttons. It then
 * saves through save(), which grants the storage permission and reads back the single file in the
 * named Pictures folder. The checks cover the chooser's two roles, stock images from
 * StockImageDialog, text stickers with and without a picked colour, and the storage permission
 * flow.
 */
package welsarex.fensator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import welsarex.fensator.WallsMaker.Editor;
import welsarex.fensator.WallsMaker.StockImageDialog;

/** The editor from its start, on images made here; saves are read back pixel by pixel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    @Before
    public void setUp() {
        // Runs before every test, ahead of any editor start.
        Screens.startFeedServer();
        // Marks external storage as mounted for the saves, which write into the public Pictures
        // directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The editor with its window laid out, as it is by the time a person taps anything. */
    private static Editor start() {
        // setup() drives the activity through create, start, resume and visible.
        Editor editor = Robolectric.buildActivity(Editor.class).setup().get();
        // Idling the main looper runs posted work, such as showing the chooser dialog the editor
        // opens at start.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return editor;
    }

    private static Uri image(String name, int color, int size) throws Exception {
        // Makes a solid square of the given colour and side. For example, image("blue",
        // Color.BLUE, 40) writes a 40×40 blue.png and returns its file Uri.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so every pixel keeps the exact colour; the quality value 100 is
            // ignored for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Taps the gallery button of the chooser and answers the pick with the image; returns the request code. */
    private static int pickFromGallery(Editor editor, Uri image) {
        // Uses the latest dialog, so the chooser must be the most recently shown one.
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        // No gallery app runs here, so the pick is answered by hand: the result goes straight to
        // the editor with the image Uri as its data.
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        // The tests use this request code to tell a background pick (1) from a sticker pick (0).
        return pick.requestCode;
    }

    private static Bitmap save(Editor editor, String folder) {
        // Granting first lets the save run without a permission prompt, and idling clears pending
        // posts before the tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        editor.findViewById(R.id.save).performClick();
        // Exactly one file is expected in the folder, so a test that saves twice into the same
        // folder must delete the first file, as the text test does.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder).listFiles();
        assertEquals(1, saved.length);
        // Returns the decoded file, not the on-screen view, so pixels are checked exactly as
        // saved.
        return BitmapFactory.decodeFile(saved[0].getPath());
    }

    /**
     * Each RGB channel must be within 39 of the target, and alpha is ignored. For example, a red
     * value of 220 against 255 passes (a difference of 35), but 200 fails (55).
     */
    private static boolean near(int color, int expected) {
        return Math.abs(Color.red(color) - Color.red(expected)) < 40 && Math.abs(Color.green(color) - Color.green(expected)) < 40
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 40;
    }

    private static int count(Bitmap bitmap, int color) {
        int found = 0;
        // Samples every second pixel in each direction, a quarter of the image; a 10×10 bitmap
        // gives 5×5 = 25 samples.
        for (int x = 0; x < bitmap.getWidth(); x += 2) {
            for (int y = 0; y < bitmap.getHeight(); y += 2) {
                found += near(bitmap.getPixel(x, y), color) ? 1 : 0;
            }
        }
        return found;
    }

    @Test
    public void backgroundFromTheGalleryThenAStickerAndSave() throws Exception {
        Editor editor = start();
        Dialog chooser = ShadowDialog.getLatestDialog();
        // The first dialog the editor shows is the background chooser, and its app-images row is
        // hidden.
        assertEquals("Background Chooser", ((TextView) chooser.findViewById(R.id.titledialog)).getText());
        assertEquals(View.GONE, chooser.findViewById(R.id.llapp).getVisibility());
        assertEquals("the chooser at start picks the background", 1, pickFromGallery(editor, image("blue", Color.BLUE, 40)));
        // A drawable on the main image view shows that the background pick took effect.
        assertNotNull(((ImageView) editor.findViewById(R.id.imageview)).getDrawable());

        editor.findViewById(R.id.stickers).performClick();
        // Once the stickers button is tapped, the chooser also offers the app-images row.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.llapp).getVisibility());
        assertEquals("after the stickers button a pick is a sticker", 0, pickFromGallery(editor, image("red", Color.RED, 60)));
        // (Robolectric's MediaStore.getBitmap hands back a blank bitmap, so the picked pixels can't be checked here)
        assertTrue(ShadowLog.getLogsForTag("Editor").stream().anyMatch(log -> log.msg.equals("onStickerAdded")));
        // Only checks that a file was saved and decodes; its pixels are not compared.
        assertNotNull(save(editor, "Quotes"));
    }

    @Test
    public void anAppImageBecomesASticker() {
        Editor editor = start();
        editor.findViewById(R.id.stickers).performClick();
        // The appImagesStock entry opens StockImageDialog, and idling lets the fragment
        // transaction commit.
        ShadowDialog.getLatestDialog().findViewById(R.id.appImagesStock).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Found among the editor's fragments by its type, not by a tag.
        StockImageDialog stock = (StockImageDialog) editor.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof StockImageDialog).findFirst().get();
        // The dialog's view is the RecyclerView itself, because onCreateView returns the grid.
        RecyclerView grid = (RecyclerView) stock.requireView();
        assertEquals(AppData.imageUrls.size(), grid.getAdapter().getItemCount());
        // The grid is laid out so that a holder exists for position 0; without layout,
        // findViewHolderForAdapterPosition returns null.
        Screens.layOut(grid, 300, 1000);
        // Tapping position 0 starts the Bitmap load in StockImageDialog.pick.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The dialog removes itself only after the bitmap arrives and the listener has run, so
        // waiting on isAdded waits for the sticker.
        Screens.waitUntil(() -> !stock.isAdded());

        Bitmap saved = save(editor, "Quotes");
        // The sticker is expected in the middle of the saved image, so the centre pixel carries
        // the stock image's colour.
        int first = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        assertTrue("the first stock image (red) is in the middle", Color.red(first) > 200 && Color.blue(first) < 120);
        // A white corner shows that the sticker did not cover the whole canvas.
        assertTrue(near(saved.getPixel(2, 2), Color.WHITE));
    }

    /**
     * Opens the add-text dialog and fills in its text field, leaving the tap on ok to the caller.
     */
    private static void openTextDialog(Editor editor, String text) {
        editor.findViewById(R.id.addtext).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editext)).setText(text);
    }

    @Test
    public void textStickersTakeThePickedColourOrBlackAndEmptyTextIsRefused() {
        Editor editor = start();
        // An empty text must be refused with a toast.
        openTextDialog(editor, "");
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals("Field empty", ShadowToast.getTextOfLatestToast());

        openTextDialog(editor, "WWWW");
        Dialog textDialog = ShadowDialog.getLatestDialog();
        // Chooses a font through the font dialog before picking the colour.
        textDialog.findViewById(R.id.font).performClick();
        Dialog fonts = ShadowDialog.getLatestDialog();
        ((RadioButton) fonts.findViewById(R.id.rozha)).setChecked(true);
        fonts.findViewById(R.id.ok).performClick();
        textDialog.findViewById(R.id.color).performClick();
        // The colour button shows a picker fragment tagged "dialog", and idling commits it before
        // it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog picker = (AlertDialog) ((DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        List<SeekBar> channels = new ArrayList<>();
        // Collects the picker's seek bars in layout order; the test treats the first three as red,
        // green and blue.
        collect(picker.getWindow().getDecorView(), channels);
        channels.get(0).setProgress(0);
        channels.get(1).setProgress(0);
        // Setting 0, 0 and 255 gives pure blue.
        channels.get(2).setProgress(255);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        textDialog.findViewById(R.id.ok).performClick();
        Bitmap blueText = save(editor, "Quotes");
        // More than 20 sampled pixels near blue means the text was drawn in the picked colour.
        assertTrue(count(blueText, Color.BLUE) > 20);

        // A second editor, with no colour picked, saves into the same Quotes folder.
        Editor plain = start();
        openTextDialog(plain, "WWWW");
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // The earlier save is deleted first, because save() expects exactly one file in the
        // folder.
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Quotes").listFiles()[0].delete();
        Bitmap blackText = save(plain, "Quotes");
        assertTrue("no colour picked writes black", count(blackText, Color.BLACK) > 20);
        // No blue at all shows that the first editor's colour did not carry over.
        assertEquals(0, count(blackText, Color.BLUE));
    }

    /**
     * Depth-first walk that appends every SeekBar under view, in layout order.
     */
    private static void collect(View view, List<SeekBar> out) {
        if (view instanceof SeekBar) {
            out.add((SeekBar) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void aDeniedPermissionSavesNothingAndAGrantSavesAtOnce() {
        Editor editor = start();
        // Without a grant, tapping save asks for storage permission with request code 1.
        editor.findViewById(R.id.save).performClick();
        assertEquals(1, shadowOf(editor).getLastRequestedPermission().requestCode);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A denial, delivered by hand, must write nothing; listFiles returns null because neither
        // folder exists.
        editor.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_DENIED});
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertNull(new File(pictures, "Sticker").listFiles());
        assertNull(new File(pictures, "Quotes").listFiles());

        // A grant for the same request saves at once into the Sticker folder, with no second tap.
        editor.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, new File(pictures, "Sticker").listFiles().length);
    }
}
