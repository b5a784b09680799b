/*
 * View binding for the about screen that pairs the LinearLayout root with the toolbar's binding.
 * It has no inflate method and is built through its public constructor from views the caller
 * already has.
 */
package screens;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import widgets.ToolbarBinding;

/** View binding of layout/activity_about, written as view binding generates it. */
public final class ActivityAboutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ToolbarBinding toolbar;

    public ActivityAboutBinding(@NonNull LinearLayout rootView, @NonNull ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
