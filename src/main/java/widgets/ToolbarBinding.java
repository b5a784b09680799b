/*
 * Binds the toolbar layout, whose root view is the MaterialToolbar itself. bind() casts the given
 * view, so a root of any other type throws a ClassCastException.
 */
package widgets;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;

/** View binding of layout/toolbar, written as view binding generates it. */
public final class ToolbarBinding implements ViewBinding {
    @NonNull
    private final MaterialToolbar rootView;
    @NonNull
    public final MaterialToolbar toolbar;

    private ToolbarBinding(@NonNull MaterialToolbar rootView) {
        this.rootView = rootView;
        // There is no child lookup, because the toolbar field and the root are the same view.
        this.toolbar = rootView;
    }

    @Override
    @NonNull
    public MaterialToolbar getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarBinding bind(@NonNull View rootView) {
        return new ToolbarBinding((MaterialToolbar) rootView);
    }
}
