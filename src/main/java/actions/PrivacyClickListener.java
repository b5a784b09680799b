/*
 * Click handler that opens one fixed policy page through an ACTION_VIEW intent started by the
 * given activity, whichever view was tapped.
 */
package actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Opens the privacy policy in the browser. */
public class PrivacyClickListener implements View.OnClickListener {
    private final int id;
    private final Activity activity;

    public PrivacyClickListener(int id, Activity activity) {
        this.id = id;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // startActivity throws ActivityNotFoundException when no installed app handles the view
        // intent.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/ppapps.html")));
    }
}
