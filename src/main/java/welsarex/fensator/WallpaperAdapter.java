package welsarex.fensator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.f_2;
import com.bumptech.glide.i_2;
import com.bumptech.glide.load.o.j_2;

import java.util.List;

import welsarex.fensator.Adapters.ItemClickListener;
import welsarex.fensator.v.Wallpaper;

/**
 * Shows one card per Wallpaper. The list passed in is held, not copied, so the adapter must be
 * notified when it changes.
 */
public class WallpaperAdapter extends RecyclerView.g_2<WallpaperAdapter.WallpaperViewHolder> {

    private List<Wallpaper> items;
    private Context context;
    private ItemClickListener listener;


    public WallpaperAdapter(List<Wallpaper> wallpapers, Context context, ItemClickListener listener) {
        this.items = wallpapers;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int a() {
        return items.size();
    }

    @Override
    public void b(WallpaperViewHolder holder, final int position) {
        holder.bind(items.get(position));

    }

    @Override
    public WallpaperViewHolder b(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView attaches item views itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_layout, viewGroup, false);
        return new WallpaperViewHolder(view);
    }


    public class WallpaperViewHolder extends RecyclerView.d0 implements View.OnClickListener{

        ImageView imageView = b_3.findViewById(R.id.imageView);
        ImageView premiumCover = b_3.findViewById(R.id.premiumCover);
        CardView newTag = b_3.findViewById(R.id.newTag);
        Wallpaper item;

        WallpaperViewHolder(View view){
            super(view);
            view.setOnClickListener(this);
        }

        @SuppressLint("SetTextI18n")
        void bind(Wallpaper item){
            this.item = item;
            i_2 glideRequest = (i_2) com.bumptech.glide.b.d(context).a(this.item.getUrl()).c();
            ((i_2) ((i_2) glideRequest.a(j_2.a_4)).a(f_2.HIGH)).a(imageView);
            if (this.item.isNew()){
                newTag.setVisibility(View.VISIBLE);
            }else
                newTag.setVisibility(View.GONE);
            if (item.isPremium())
                premiumCover.setVisibility(View.VISIBLE);
            else
                premiumCover.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View view) {
            listener.onItemClick(view, item);
        }
    }

    public List<Wallpaper> getItems() {
        return items;
    }
}
