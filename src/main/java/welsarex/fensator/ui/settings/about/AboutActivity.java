/*
 * Shows the About screen. onCreate inflates activity_about by hand and checks that the app icon,
 * toolbar, privacy card, rate-us card and terms card are all present; only then does it build the
 * binding and set the content view. The toolbar becomes the support action bar with an up arrow,
 * and onSupportNavigateUp sends that arrow to onBackPressed. The rate-us and terms cards get a
 * SettingsClickListener with codes 1 and 2, and the privacy card gets a PrivacyClickListener with
 * DEFAULT_VALUE.
 */
package welsarex.fensator.ui.settings.about;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.google.android.material.appbar.MaterialToolbar;

import actions.PrivacyClickListener;

import welsarex.fensator.R;

import listeners.SettingsClickListener;

import screens.ActivityAboutBinding;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBindings;

import widgets.ToolbarBinding;

public class AboutActivity extends AppCompatActivity {

    public ActivityAboutBinding binding;

    public static final int DEFAULT_VALUE = 0;
    @Override
    public final boolean onSupportNavigateUp() {
        // Returning true tells the framework that the up navigation was handled.
        onBackPressed();
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated without a parent, this view becomes the content view only after every required
        // child has been found.
        View view = getLayoutInflater().inflate(R.layout.activity_about, null, false);
        // i always holds the id currently being checked, so the exception at the end names the
        // first view that is missing.
        int i = R.id.app_icon;
        ImageView appIcon = ViewBindings.findChildViewById(view, i);
        if (appIcon != null) {
            i = R.id.customToolBar;
            View customToolBar = ViewBindings.findChildViewById(view, i);
            if (customToolBar != null) {
                ToolbarBinding toolbarBinding = ToolbarBinding.bind(customToolBar);
                i = R.id.privacy_card;
                CardView privacyCard = ViewBindings.findChildViewById(view, i);
                if (privacyCard != null) {
                    i = R.id.rate_us_card;
                    CardView rateUsCard = ViewBindings.findChildViewById(view, i);
                    if (rateUsCard != null) {
                        i = R.id.terms_card;
                        CardView termsCard = ViewBindings.findChildViewById(view, i);
                        if (termsCard != null) {
                            // The layout's root must be a LinearLayout, or this cast throws
                            // ClassCastException.
                            LinearLayout root = (LinearLayout) view;
                            binding = new ActivityAboutBinding(root, toolbarBinding);
                            setContentView(root);

                            MaterialToolbar toolbar = binding.toolbar.toolbar;

                            getDelegate().setSupportActionBar(toolbar);
                            // getSupportActionBar() can return null, so its calls are skipped rather than crashing.
                            if (getSupportActionBar() != null) {
                                getSupportActionBar().setDisplayShowTitleEnabled(true);
                                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                                getSupportActionBar().show();
                            }
                            // findViewById searches the content view, so these listener calls must
                            // stay after setContentView above.
                            findViewById(R.id.rate_us_card).setOnClickListener(new SettingsClickListener(1, this));
                            findViewById(R.id.terms_card).setOnClickListener(new SettingsClickListener(2, this));
                            findViewById(R.id.privacy_card).setOnClickListener(new PrivacyClickListener(DEFAULT_VALUE, this));
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns i into its full resource
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
