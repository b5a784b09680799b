package welsarex.fensator.Parallax;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import welsarex.fensator.Parallax.sensor.RotationSensorListener;

/**
 * The parallax live wallpaper that ParallaxTask selects. It draws the image saved under "img_path"
 * in the "pref_key" preferences, shifted by the rotation angles as far as "range" pixels, and
 * redraws at most every "delay" milliseconds (default preferences, as the set-as dialog saves
 * them).
 */
public class LiveWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new ParallaxEngine();
    }

    public class ParallaxEngine extends Engine implements RotationSensorListener.OrientationCallback {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable drawRunner = this::drawFrame;
        private RotationSensorListener sensorListener;
        private Bitmap image;
        private int range;
        private int delay;
        private float offsetX, offsetY;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(LiveWallpaperService.this);
            range = settings.getInt("range", 18);
            delay = settings.getInt("delay", 10);
            String path = getSharedPreferences("pref_key", MODE_PRIVATE).getString("img_path", null);
            image = path == null ? null : BitmapFactory.decodeFile(path);
            sensorListener = new RotationSensorListener(LiveWallpaperService.this, this, 30);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                sensorListener.start();
                drawFrame();
            } else {
                sensorListener.stop();
                handler.removeCallbacks(drawRunner);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            sensorListener.stop();
            handler.removeCallbacks(drawRunner);
        }

        /**
         * angle holds the change about the z, x and y axes in radians: a turn about y moves the
         * image sideways and one about x moves it up and down, one pixel a degree, never further
         * than range.
         */
        @Override
        public void onAngleChanged(float[] angle) {
            offsetX = clamp((float) Math.toDegrees(angle[2]));
            offsetY = clamp((float) Math.toDegrees(angle[1]));
            handler.removeCallbacks(drawRunner);
            handler.postDelayed(drawRunner, delay);
        }

        private float clamp(float value) {
            return Math.max(-range, Math.min(range, value));
        }

        public float getOffsetX() {
            return offsetX;
        }

        public float getOffsetY() {
            return offsetY;
        }

        private void drawFrame() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                try {
                    draw(canvas);
                } finally {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }

        /**
         * Scales the image to cover the canvas plus range on every side, then shifts it by the
         * current offset, so no edge shows at the largest shift.
         */
        public void draw(Canvas canvas) {
            canvas.drawColor(Color.BLACK);
            if (image == null) {
                return;
            }
            int width = canvas.getWidth() + 2 * range;
            int height = canvas.getHeight() + 2 * range;
            float scale = Math.max((float) width / image.getWidth(), (float) height / image.getHeight());
            int drawnWidth = Math.round(image.getWidth() * scale);
            int drawnHeight = Math.round(image.getHeight() * scale);
            int left = Math.round((canvas.getWidth() - drawnWidth) / 2f + offsetX);
            int top = Math.round((canvas.getHeight() - drawnHeight) / 2f + offsetY);
            canvas.drawBitmap(image, null, new Rect(left, top, left + drawnWidth, top + drawnHeight), null);
        }
    }
}
