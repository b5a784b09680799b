/*
 * Checks that the parallax engine of LiveWallpaperService draws the image whose path is saved in
 * preferences and moves it by the device rotation, capped at the saved range. The test saves a 100
 * by 100 PNG whose left half is red and right half blue, stores its path and a range of 10, then
 * creates the engine and draws into a bitmap of the same size. NATIVE graphics mode makes the
 * drawn pixels real, so colours can be read back.
 */
package welsarex.fensator;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import welsarex.fensator.Parallax.LiveWallpaperService;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperServiceTest {

    @Test
    public void drawsTheSavedImageShiftedByTheRotationWithinRange() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Bitmap image = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        new Canvas(image).drawColor(Color.RED);
        for (int x = 50; x < 100; x++) {
            for (int y = 0; y < 100; y++) {
                image.setPixel(x, y, Color.BLUE);
            }
        }
        // The path goes under "img_path" in the "pref_key" preferences, where SetFullWallpaperTest
        // finds the screen saving it, and the range goes in the default preferences.
        File file = new File(app.getCacheDir(), "parallax.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        app.getSharedPreferences("pref_key", Context.MODE_PRIVATE).edit().putString("img_path", file.getPath()).commit();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("range", 10).commit();

        LiveWallpaperService service = Robolectric.buildService(LiveWallpaperService.class).create().get();
        LiveWallpaperService.ParallaxEngine engine = (LiveWallpaperService.ParallaxEngine) service.onCreateEngine();
        // The engine is created with no SurfaceHolder; draw is then called directly with a canvas
        // on the test bitmap.
        engine.onCreate(null);

        Bitmap frame = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        engine.draw(new Canvas(frame));
        // Before any rotation the image sits in place: column 45 is red, column 55 blue.
        assertEquals(Color.RED, frame.getPixel(45, 50));
        assertEquals(Color.BLUE, frame.getPixel(55, 50));

        // The third value, 1.0 rad (about 57 degrees), gives offsetX, which stops at the range of
        // 10. The second, 0.05 rad (about 2.86 degrees), gives offsetY unchanged. Shifted 10
        // pixels right, red now ends at column 59, so column 55 turns red.
        engine.onAngleChanged(new float[]{0f, 0.05f, 1.0f});
        assertEquals("a large turn stops at range", 10f, engine.getOffsetX(), 0f);
        assertEquals(Math.toDegrees(0.05), engine.getOffsetY(), 0.001);
        engine.draw(new Canvas(frame));
        assertEquals("the image moved right", Color.RED, frame.getPixel(55, 50));

        // The cap holds for negative turns too: -1.0 rad on the second value stops offsetY at -10,
        // while -0.05 rad on the third gives offsetX of about -2.86.
        engine.onAngleChanged(new float[]{0f, -1.0f, -0.05f});
        assertEquals(-Math.toDegrees(0.05), engine.getOffsetX(), 0.001);
        assertEquals(-10f, engine.getOffsetY(), 0f);
    }
}
