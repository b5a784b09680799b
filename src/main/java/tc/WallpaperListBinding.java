/*
 * View binding for the wallpaper list layout, with a FrameLayout root holding the category title,
 * the grid, a progress bar, a no-connection image and an included search bar. Instances come only
 * from inflate, which looks each view up by id in the new root.
 */
package tc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import widgets.SearchBarBinding;

import welsarex.fensator.R;

/** View binding of layout/wallpaper_list, written as view binding generates it. */
public final class WallpaperListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextView categoryTitle;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ProgressBar loading;
    @NonNull
    public final ImageView noInternetImg;
    /**
     * The search bar is an included layout, so it gets its own binding instead of a plain view.
     */
    @NonNull
    public final SearchBarBinding searchBar;

    private WallpaperListBinding(@NonNull FrameLayout rootView, @NonNull TextView categoryTitle,
                                 @NonNull RecyclerView recyclerView, @NonNull ProgressBar loading,
                                 @NonNull ImageView noInternetImg, @NonNull SearchBarBinding searchBar) {
        this.rootView = rootView;
        this.categoryTitle = categoryTitle;
        this.recyclerView = recyclerView;
        this.loading = loading;
        this.noInternetImg = noInternetImg;
        this.searchBar = searchBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WallpaperListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // Inflating against parent without attaching lets the parent shape the root's layout
        // params; attaching is then a separate step.
        View root = inflater.inflate(R.layout.wallpaper_list, parent, false);
        // attachToParent set to true needs a non-null parent, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast requires the layout's root element to be a FrameLayout.
        return new WallpaperListBinding((FrameLayout) root, root.findViewById(R.id.categoryTitle),
                root.findViewById(R.id.recyclerView), root.findViewById(R.id.loading),
                root.findViewById(R.id.noInternetImg), SearchBarBinding.bind(root.findViewById(R.id.searchBar)));
    }
}
