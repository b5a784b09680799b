/*
 * Checks the intro flow under Robolectric: the slides, the DONE and SKIP buttons, and the stored
 * flag that sends later launches straight to home. skipIntro() reads that flag from the
 * MyPrefsFileForIntro preferences and gives "no" when it is absent. Both buttons are found by
 * their visible text, and the pager by a depth-first search of the window's views.
 */
package welsarex.fensator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    private static Button button(IntroActivity activity, String text) {
        List<View> found = new ArrayList<>();
        // Finds views by their visible text; the double cast lets the List<View> pass as the
        // ArrayList<View> parameter. found.get(0) throws if no view carries the text.
        activity.getWindow().getDecorView().findViewsWithText((ArrayList<View>) (ArrayList<?>) found, text, View.FIND_VIEWS_WITH_TEXT);
        return (Button) found.get(0);
    }

    private static String skipIntro() {
        // Mode 0 is MODE_PRIVATE, the same file the activity writes.
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("MyPrefsFileForIntro", 0).getString("skipIntro", "no");
    }

    @Test
    public void showsThreeSlidesAndDoneOpensHomeAndIsRemembered() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        List<String> texts = new ArrayList<>();
        // Collects the texts on screen, so the failure message lists them all if the title is
        // missing.
        Screens.texts(intro.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains(intro.getString(R.string.intro_first_title)));

        ViewPager pager = (ViewPager) findPager(intro.getWindow().getDecorView());
        assertEquals(3, pager.getAdapter().getCount());
        // Moves to the third and last slide before tapping DONE.
        pager.setCurrentItem(2);
        button(intro, "DONE").performClick();

        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // DONE stores "yes", so the next start skips the slides.
        assertEquals("yes", skipIntro());
        assertTrue(intro.isFinishing());

        // A second launch in the same test sees the stored flag, forwards to home and finishes at
        // once.
        ActivityController<IntroActivity> again = Robolectric.buildActivity(IntroActivity.class).setup();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(again.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.get().isFinishing());
    }

    @Test
    public void skipOpensHomeAndStoresTheFlag() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        button(intro, "SKIP").performClick();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertEquals("yes", skipIntro());
    }

    /**
     * Depth-first search that returns the first ViewPager found, or null if there is none.
     */
    private static View findPager(View view) {
        if (view instanceof ViewPager) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findPager(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
