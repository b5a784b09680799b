package welsarex.fensator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start example, not a test: starts the local feed server, then the activity named by
 * -Dactivity (default: the launcher, IntroActivity) from an Intent with the string extras of
 * -Dextras=key=value,key=value, runs the main looper for a few seconds, prints the visible texts
 * and writes target/screen.png. README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Screens.startFeedServer();
        String name = System.getProperty("activity", "IntroActivity");
        Class<?> type = Class.forName(name.startsWith("welsarex.") ? name : "welsarex.fensator." + name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        String extras = System.getProperty("extras", "");
        for (String pair : extras.isEmpty() ? new String[0] : extras.split(",")) {
            String[] keyValue = pair.split("=", 2);
            intent.putExtra(keyValue[0], keyValue[1]);
        }
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) type, intent).setup().get();
        long end = System.currentTimeMillis() + 4000;
        Screens.waitUntil(() -> System.currentTimeMillis() > end);

        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen)); // Compose lays its lazy lists out when drawn
        List<String> texts = new ArrayList<>();
        Screens.texts(root, texts);
        System.out.println("== " + type.getName() + " shows:");
        texts.forEach(text -> System.out.println("  " + text));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/screen.png");
    }
}
