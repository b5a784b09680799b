/*
 * Shows an about screen: it forces the light theme through applyNightMode, then builds a page with
 * an image, a description, two notice items, a contact group and a version entry, and makes that
 * built view the activity's content.
 */
package welsarex.fensator.Adapters;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import mehdi.sakout.aboutpage.AboutPage;
import mehdi.sakout.aboutpage.Element;

import welsarex.fensator.R;

public class About extends AppCompatActivity {

    /**
     * Maps a key to a night mode: 0 forces day, 1 forces night, 3 follows the system, and any
     * other value changes nothing. For 0 and 1 the mode is set only when the current configuration
     * differs. For example, key 0 while uiMode is UI_MODE_NIGHT_YES sets MODE_NIGHT_NO, but key 0
     * while already UI_MODE_NIGHT_NO makes no call.
     */
    void applyNightMode(int keyValue) {
        // Masking keeps only the night bits of uiMode so they can be compared with the
        // UI_MODE_NIGHT_ constants.
        int uiMode = getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        if (keyValue == 0 &&
                uiMode != Configuration.UI_MODE_NIGHT_NO) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else if (keyValue == 1 &&
                uiMode != Configuration.UI_MODE_NIGHT_YES) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if (keyValue == 3) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        applyNightMode(0);

        // Create a version Element
        Element version = new Element();
        version.setTitle("3.4.1");

        Element copyright = new Element();
        copyright.setTitle("There is no copyright infringement intended for the wallpapers.  If you have an issue with me sharing this wallpapers please contact me through mail . Once I have received your message and determined you are the proper owner of this content I will have it removed, no drama at all, and thanks ");

        Element licence = new Element();
        licence.setTitle("I want to apologize about the ads but it is too necessary for us to continue in this domain,  we put all our energy to create new features and the app is totally free, so the ads is our unic source.");

        AboutPage builder = new AboutPage(this);
        builder
                .isRTL(false)
                .setImage(R.drawable.kmzbg)
                .setDescription("ABC is a combination of names (Alex, Blake, Casey) of developers who develop the applications in this play account. We are computer science students we begin this by curiousity.")
                .addItem(copyright)
                .addItem(licence)
                .addGroup("Connect with us")
                .addEmail("contact@wallpapers.example")
                .addPlayStore("welsarex.fensator")
                .addFacebook("example.page")
                .addInstagram("example_user")
                .addItem(version);

        // Get the view
        View view = builder.create();

        // Replaces the layout set earlier in onCreate with the page built above, so only the page
        // is shown.
        setContentView(view);
    }
}
