/*
 * RecyclerView ListAdapter that binds WallPaperDto items into list_layout cells. Glide loads each
 * url centre-cropped, two overlays follow the isPremium and isNew flags, and a tap calls onClick
 * with the cell and its current adapter position. DIFF works out which items changed when a new
 * list is submitted.
 */
package ed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fensator.data.remote.WallPaperDto
import welsarex.fensator.R

/** The wallpaper grid of the Kotlin screens; a tap reports the view and its position. */
class WallpaperAdapter(private val onClick: (View, Int) -> Unit) :
    ListAdapter<WallPaperDto, WallpaperAdapter.ViewHolder>(DIFF) {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.imageView)
        val premium: View = view.findViewById(R.id.premiumCover)
        val newTag: View = view.findViewById(R.id.newTag)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.list_layout, parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val wallpaper = getItem(position)
        Glide.with(holder.image).load(wallpaper.url).centerCrop().into(holder.image)
        // Both branches set visibility because recycled holders keep the previous item's state.
        holder.premium.visibility = if (wallpaper.isPremium) View.VISIBLE else View.GONE
        holder.newTag.visibility = if (wallpaper.isNew) View.VISIBLE else View.GONE
        // The position is read at tap time, so it stays right after list changes; it is
        // NO_POSITION (-1) if the item was removed.
        holder.itemView.setOnClickListener { onClick(it, holder.bindingAdapterPosition) }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<WallPaperDto>() {
            // The url is the item's identity; equality then decides whether an item with the same
            // url is rebound.
            override fun areItemsTheSame(oldItem: WallPaperDto, newItem: WallPaperDto) = oldItem.url == newItem.url
            override fun areContentsTheSame(oldItem: WallPaperDto, newItem: WallPaperDto) = oldItem == newItem
        }
    }
}
