/*
 * Wraps only the search bar layout's root view. bind() looks up no children, so getRoot() returns
 * exactly the view passed in, whatever its type.
 */
package widgets;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/search_bar, written as view binding generates it. */
public final class SearchBarBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private SearchBarBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchBarBinding bind(@NonNull View rootView) {
        return new SearchBarBinding(rootView);
    }
}
