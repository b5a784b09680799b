/*
 * View binding for the wallpaper manager fragment layout. It holds the ConstraintLayout root plus
 * the artist name, download button, full image, a LinearLayout and the set-as-wallpaper button,
 * all passed to its public constructor, since no inflate method exists here.
 */
package tc;

import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/** View binding of layout/fragment_wallpaper_manager, written as view binding generates it. */
public final class FragmentWallpaperManagerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView artistNameTv;
    @NonNull
    public final FloatingActionButton downloadBtn;
    /**
     * ImageLoadListener fades this view to full opacity when its image is ready.
     */
    @NonNull
    public final ImageView fullWallpaper;
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final MaterialButton setAsWallpaperBtn;

    /**
     * The caller must pass views from the same inflated layout, because this constructor does no
     * lookups of its own.
     */
    public FragmentWallpaperManagerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView artistNameTv,
                                           @NonNull FloatingActionButton downloadBtn, @NonNull ImageView fullWallpaper,
                                           @NonNull LinearLayout linearLayout, @NonNull MaterialButton setAsWallpaperBtn) {
        this.rootView = rootView;
        this.artistNameTv = artistNameTv;
        this.downloadBtn = downloadBtn;
        this.fullWallpaper = fullWallpaper;
        this.linearLayout = linearLayout;
        this.setAsWallpaperBtn = setAsWallpaperBtn;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
