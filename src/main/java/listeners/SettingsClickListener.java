package listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** The settings cards that open a page: 1 the app's store page (rate us), 2 the terms. */
public class SettingsClickListener implements View.OnClickListener {
    private final int page;
    private final Activity activity;

    public SettingsClickListener(int page, Activity activity) {
        this.page = page;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String url = page == 1
                ? "https://play.google.com/store/apps/details?id=" + activity.getPackageName()
                : "https://policy.example/terms.html";
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
