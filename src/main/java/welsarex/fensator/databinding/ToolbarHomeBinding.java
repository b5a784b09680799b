/*
 * Wraps the home toolbar layout, whose root is an AppBarLayout holding a MaterialToolbar with id
 * toolBar. ActivityHomeBinding calls bind() on the included view. Because bind() casts that view,
 * it must be the AppBarLayout itself.
 */
package welsarex.fensator.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import welsarex.fensator.R;

/** View binding of layout/toolbar_home, written as view binding generates it. */
public final class ToolbarHomeBinding implements ViewBinding {
    @NonNull
    private final AppBarLayout rootView;
    @NonNull
    public final MaterialToolbar toolBar;

    private ToolbarHomeBinding(@NonNull AppBarLayout rootView, @NonNull MaterialToolbar toolBar) {
        this.rootView = rootView;
        this.toolBar = toolBar;
    }

    @Override
    @NonNull
    public AppBarLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarHomeBinding bind(@NonNull View rootView) {
        // A root of any other type fails here with a ClassCastException.
        return new ToolbarHomeBinding((AppBarLayout) rootView, rootView.findViewById(R.id.toolBar));
    }
}
