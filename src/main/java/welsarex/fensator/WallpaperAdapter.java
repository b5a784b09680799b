/*
 * Feeds a list of Wallpaper into a RecyclerView: each row inflates list_layout, and its holder
 * loads the image with Glide and shows or hides the new and premium markers. A tap on the row
 * sends the view and its wallpaper to the given ItemClickListener. The list is kept by reference,
 * so getItems returns that same list.
 */
package welsarex.fensator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import welsarex.fensator.Adapters.ItemClickListener;
import welsarex.fensator.models.Wallpaper;

public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.WallpaperViewHolder> {

    private List<Wallpaper> items;
    private Context context;
    private ItemClickListener listener;


    public WallpaperAdapter(List<Wallpaper> wallpapers, Context context, ItemClickListener listener) {
        this.items = wallpapers;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(WallpaperViewHolder holder, final int position) {
        holder.bind(items.get(position));

    }

    @Override
    public WallpaperViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_layout, viewGroup, false);
        return new WallpaperViewHolder(view);
    }


    public class WallpaperViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        /**
         * These initializers run after super(view) sets itemView, so the lookups find the row's
         * child views.
         */
        ImageView imageView = itemView.findViewById(R.id.imageView);
        ImageView premiumCover = itemView.findViewById(R.id.premiumCover);
        CardView newTag = itemView.findViewById(R.id.newTag);
        Wallpaper item;

        /**
         * The holder itself is the click listener for the whole row view.
         */
        WallpaperViewHolder(View view){
            super(view);
            view.setOnClickListener(this);
        }

        @SuppressLint("SetTextI18n")
        void bind(Wallpaper item){
            this.item = item;
            Glide.with(context).load(this.item.getImgUrl()).centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .into(imageView);
            // Both branches set visibility because recycled rows keep the marker state of the
            // wallpaper they last showed.
            if (this.item.isNewAtt()){
                newTag.setVisibility(View.VISIBLE);
            }else
                newTag.setVisibility(View.GONE);
            if (item.getPremium())
                premiumCover.setVisibility(View.VISIBLE);
            else
                premiumCover.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View view) {
            // item is the wallpaper from the most recent bind, so a reused row reports the
            // wallpaper it currently shows.
            listener.onItemClick(view, item);
        }
    }

    public List<Wallpaper> getItems() {
        return items;
    }
}
