/*
 * Builds a three-column grid of AppData.imageUrls in code, with no layout file, and hands the
 * tapped image to a caller as a Bitmap. The adapter reads the shared list directly, so its count
 * and positions follow AppData.imageUrls at bind time. A tap starts a second Glide load, this time
 * as a Bitmap. The listener fires and the dialog closes only when that bitmap arrives.
 * setImageSelectionListener must be called before any tap, because pick() calls the listener
 * directly.
 */
package welsarex.fensator.WallsMaker;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import welsarex.fensator.AppData;

/**
 * The "From App" chooser: a grid of the app's stock images (AppData.imageUrls). A pick loads that
 * image as a Bitmap, hands it to the listener and closes the dialog.
 */
public class StockImageDialog extends DialogFragment {

    public interface ImageSelectionListener {
        void onImageSelected(Bitmap bitmap);
    }

    /**
     * Set through setImageSelectionListener and read only when a picked bitmap is ready.
     */
    private ImageSelectionListener listener;

    public void setImageSelectionListener(ImageSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView grid = new RecyclerView(inflater.getContext());
        grid.setLayoutManager(new GridLayoutManager(inflater.getContext(), 3));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView image = new ImageView(parent.getContext());
                // Each cell fills its column's width and is 240 pixels high, and CENTER_CROP fills
                // that box without distorting the image.
                image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return new RecyclerView.ViewHolder(image) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                String url = AppData.imageUrls.get(position);
                // Glide.with(this fragment) ties the request to the dialog's lifecycle, and
                // loading into a recycled ImageView replaces the request the cell had before.
                Glide.with(StockImageDialog.this).load(url).into((ImageView) holder.itemView);
                // The click listener captures this bind's url, so a recycled holder always reports
                // the image it currently shows.
                holder.itemView.setOnClickListener(v -> pick(url));
            }

            @Override
            public int getItemCount() {
                return AppData.imageUrls.size();
            }
        });
        return grid;
    }

    private void pick(String url) {
        // Loads the full bitmap again instead of reading the cell's drawable. Because the listener
        // and dismiss run only in onResourceReady, a failed load leaves the dialog open.
        Glide.with(this).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, Transition<? super Bitmap> transition) {
                listener.onImageSelected(bitmap);
                dismiss();
            }

            // Nothing is held here to release, since the bitmap has already been passed on.
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
