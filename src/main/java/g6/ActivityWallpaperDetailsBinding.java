/*
 * View binding for the wallpaper details activity: inflate builds the LinearLayout root and looks
 * up the included toolbar and the container frame in it. The constructor is private, so only
 * inflate creates instances.
 */
package g6;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import welsarex.fensator.R;
import welsarex.fensator.databinding.ToolbarHomeBinding;

/** View binding of layout/activity_wallpaper_details, written as view binding generates it. */
public final class ActivityWallpaperDetailsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ToolbarHomeBinding customToolBar;
    @NonNull
    public final FrameLayout container;

    private ActivityWallpaperDetailsBinding(@NonNull LinearLayout rootView, @NonNull ToolbarHomeBinding customToolBar,
                                            @NonNull FrameLayout container) {
        this.rootView = rootView;
        this.customToolBar = customToolBar;
        this.container = container;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWallpaperDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's own layout params are not applied until the view is added
        // to a container.
        View root = inflater.inflate(R.layout.activity_wallpaper_details, null, false);
        return new ActivityWallpaperDetailsBinding((LinearLayout) root,
                ToolbarHomeBinding.bind(root.findViewById(R.id.customToolBar)), root.findViewById(R.id.container));
    }
}
