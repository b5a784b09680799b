/*
 * Gives typed access to the categories list's RecyclerView. The view is looked up once by id when
 * bind() wraps an already inflated root. The root is kept as a plain View, so a root of any type
 * is accepted.
 */
package welsarex.fensator.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import welsarex.fensator.R;

/** View binding of layout/categories_list_fragment, written as view binding generates it. */
public final class CategoriesListFragmentBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final RecyclerView rcHomeCategories;

    private CategoriesListFragmentBinding(@NonNull View rootView, @NonNull RecyclerView rcHomeCategories) {
        this.rootView = rootView;
        this.rcHomeCategories = rcHomeCategories;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CategoriesListFragmentBinding bind(@NonNull View rootView) {
        // Only rcHomeCategories is looked up, and getRoot returns the very view passed in here.
        return new CategoriesListFragmentBinding(rootView, rootView.findViewById(R.id.rcHomeCategories));
    }
}
