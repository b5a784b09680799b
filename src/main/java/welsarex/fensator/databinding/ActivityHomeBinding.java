/*
 * Holds typed references to the home screen's root LinearLayout, its nested toolbar binding and
 * its bottom navigation bar, all found once by bind(). bind() casts the given root, so that root
 * must be the LinearLayout inflated from activity_home. The toolbar is bound in turn through
 * ToolbarHomeBinding.bind on the view with id customToolBar.
 */
package welsarex.fensator.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import welsarex.fensator.R;

/** View binding of layout/activity_home, written as view binding generates it. */
public final class ActivityHomeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ToolbarHomeBinding customToolBar;
    @NonNull
    public final BottomNavigationView bottomNavigation;

    private ActivityHomeBinding(@NonNull LinearLayout rootView, @NonNull ToolbarHomeBinding customToolBar,
                                @NonNull BottomNavigationView bottomNavigation) {
        this.rootView = rootView;
        this.customToolBar = customToolBar;
        this.bottomNavigation = bottomNavigation;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHomeBinding bind(@NonNull View rootView) {
        // The included toolbar gets its own binding class, so its children are reached as
        // customToolBar.toolBar.
        return new ActivityHomeBinding((LinearLayout) rootView,
                ToolbarHomeBinding.bind(rootView.findViewById(R.id.customToolBar)),
                rootView.findViewById(R.id.bottomNavigation));
    }
}
