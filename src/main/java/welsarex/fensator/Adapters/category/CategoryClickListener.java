/*
 * Callback a category row fires on tap, with its view and category.
 */
package welsarex.fensator.Adapters.category;

import android.view.View;

import welsarex.fensator.models.Category;

public interface CategoryClickListener {
    void onItemClick(View v, Category category);
}
