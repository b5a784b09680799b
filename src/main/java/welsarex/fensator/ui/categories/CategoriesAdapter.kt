/*
 * Shows each WallpaperCategory except RECENT as a row titled with its key, and reports the key of
 * the tapped row to a CategoryListener. The filtered list is computed once, when the adapter is
 * built, so positions stay fixed for the adapter's lifetime.
 */
package welsarex.fensator.ui.categories

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import oc.WallpaperCategory
import welsarex.fensator.R

/** Reports the key of the tapped category. */
fun interface CategoryListener {
    fun onCategoryClick(categoryKey: String)
}

/** Lists every category but RECENT, which is the home list itself. */
class CategoriesAdapter(private val listener: CategoryListener) :
    RecyclerView.Adapter<CategoriesAdapter.ViewHolder>() {

    /**
     * Keeps the enum's declaration order, so position 0 is the first entry that remains once
     * RECENT is removed.
     */
    private val categories = WallpaperCategory.entries.filter { it != WallpaperCategory.RECENT }

    class ViewHolder(val title: TextView, root: android.view.View) : RecyclerView.ViewHolder(root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home, parent, false)
        return ViewHolder(view.findViewById(R.id.category_title), view)
    }

    override fun getItemCount() = categories.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val category = categories[position]
        // The raw key is shown as the title, not a localized label.
        holder.title.text = category.key
        // The listener captures this bind's category, so a recycled row reports the key it now
        // shows.
        holder.itemView.setOnClickListener { listener.onCategoryClick(category.key) }
    }
}
