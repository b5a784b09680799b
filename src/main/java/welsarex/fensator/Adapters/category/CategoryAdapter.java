/*
 * Shows Category items in a RecyclerView, one item_home row each, with the category title and a
 * center-cropped background image loaded through Glide. The adapter owns its list, which setItems
 * fills. onCreateViewHolder inflates rows, and onBindViewHolder passes the category at each
 * position to its holder. The holder keeps that category, so a tap on the row reports the same
 * category to the CategoryClickListener given to the constructor.
 */
package welsarex.fensator.Adapters.category;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import welsarex.fensator.R;
import welsarex.fensator.models.Category;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 until setItems adds entries.
     */
    private List<Category> items = new ArrayList<>();
    private Context context;
    private CategoryClickListener listener;

    public CategoryAdapter(Context context, CategoryClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Copies the caller's list into the adapter's own, so the caller's list is never cleared.
     */
    public void setItems(ArrayList<Category> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Category category = items.get(position);
        holder.bind(category);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Field initializers run after super(itemView), so itemView is already set when these
         * lookups run, once per holder.
         */
        ImageView backgroundView = itemView.findViewById(R.id.category_background);
        TextView titleView = itemView.findViewById(R.id.category_title);
        Category category;

        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @SuppressLint("SetTextI18n")
        void bind(Category category) {
            // Kept so onClick reports whichever category was bound last, since a recycled holder
            // is rebound to other positions.
            this.category = category;
            titleView.setText(category.getTitle());
            // Loads with the adapter's context. DiskCacheStrategy.ALL caches both the fetched
            // source and the cropped result.
            Glide.with(context).load(this.category.getImage()).centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .into(backgroundView);
        }

        @Override
        public void onClick(View v) {
            listener.onItemClick(v, category);
        }
    }
}
