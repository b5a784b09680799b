/*
 * First-run intro built on AppIntro: three layout slides with a custom scale-and-fade page
 * transition. Finishing the intro with Done or Skip opens HomeActivity, stores "skipIntro" = "yes"
 * in private preferences and closes the task's activities. On later launches onCreate finds that
 * flag and goes straight to HomeActivity.
 */
package welsarex.fensator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.github.paolorotolo.appintro.AppIntro;

public class IntroActivity extends AppIntro {
    /**
     * Set in onCreate; onDonePressed and onSkipPressed write the flag through it, so they depend
     * on onCreate having run first.
     */
    private SharedPreferences prefs = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        prefs=getSharedPreferences("MyPrefsFileForIntro", MODE_PRIVATE);
        // Any value other than "yes" shows the intro, including the "no" default returned when the
        // key is absent.
        if (prefs.getString("skipIntro", "no").equals("yes")) {
            startActivity(new Intent(getApplicationContext(),HomeActivity.class));
            // finishAffinity closes this activity and any below it in the task, so Back from
            // HomeActivity leaves the app instead of returning to the intro.
            finishAffinity();
        }
        addSlide(LayoutFragment.newInstance(R.layout.intro_first));
        addSlide(LayoutFragment.newInstance(R.layout.intro_second));
        addSlide(LayoutFragment.newInstance(R.layout.intro_third));
        // Turn vibration on and set intensity.
        setVibrate(true);
        setVibrateIntensity(10);
        setColorSkipButton(getResources().getColor(R.color.black900));
        setColorDoneText(getResources().getColor(R.color.black900));
        setNextArrowColor(getResources().getColor(R.color.black900));
        setSeparatorColor(getResources().getColor(R.color.transaprent));
        setIndicatorColor(getResources().getColor(R.color.black900),getResources().getColor(R.color.md_black_1000));
        setCustomTransformer(new ScaleTransformer());
    }
    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        startActivity(new Intent(getApplicationContext(),HomeActivity.class));
        // apply writes to disk asynchronously, but the in-memory preferences hold "yes" at once,
        // so a read later in the same process already sees the flag.
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("skipIntro", "yes");
        edit.apply();
        finishAffinity();
    }
    @Override
    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        startActivity(new Intent(getApplicationContext(),HomeActivity.class));
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("skipIntro", "yes");
        edit.apply();
        finishAffinity();
    }

    /**
     * Shrinks and fades pages as they slide: a page at position 0 is full size and opaque, and a
     * page one full width away reaches 85% scale and 50% opacity.
     */
    public class ScaleTransformer implements ViewPager.PageTransformer {

        private static final float MIN_SCALE = 0.85f;
        private static final float MIN_ALPHA = 0.5f;

        @Override
        public void transformPage(View page, float position) {
            int pageWidth = page.getWidth();
            int pageHeight = page.getHeight();

            // Because the test is negated, a NaN position also lands here, so a page more than one
            // width off center, or with no valid position, is hidden.
            if (position < -1 || !(position <= 1)) {
                page.setAlpha(0);

            } else {
                // Modify the default slide transition to shrink the page as well
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                // For a 1080×1920 page at position -0.1, scaleFactor is 0.9, so horzMargin is 54
                // and vertMargin is 96. The page then shifts right by 54 - 48 = 6 pixels; a
                // positive position shifts it the same amount left.
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                if (position < 0) {
                    page.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    page.setTranslationX(-horzMargin + vertMargin / 2);
                }

                // Scale the page down (between MIN_SCALE and 1)
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);

                // Fade the page relative to its size.
                page.setAlpha(MIN_ALPHA +
                        (scaleFactor - MIN_SCALE) /
                                (1 - MIN_SCALE) * (1 - MIN_ALPHA));
            }
        }
    }
}
