/*
 * Shows the category list in a RecyclerView, and a click on a category navigates to the wallpaper
 * screen with that category's key as an argument. The adapter is built once in onCreate and
 * attached to the freshly inflated binding in every onCreateView, so it outlives view recreation.
 */
package welsarex.fensator.ui.categories

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import welsarex.fensator.R
import welsarex.fensator.databinding.CategoriesListFragmentBinding

class CategoriesListFragment : Fragment() {
    private lateinit var binding: CategoriesListFragmentBinding
    private lateinit var adapter: CategoriesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here and not in onCreateView, so a recreated view reuses the same adapter and
        // its listener.
        adapter = CategoriesAdapter(
            CategoryListener {
                // The clicked category key is passed under the key the list screen reads.
                val args = bundleOf("extra_category_name" to it)
                // Uses a global action, so the navigation works from whatever destination
                // currently holds this fragment.
                findNavController().navigate(R.id.action_global_wallPaperFragment, args)
            }
        )

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated against the container for layout params, with attachToRoot set to false because
        // the fragment manager attaches the returned view.
        binding = CategoriesListFragmentBinding.bind(
            layoutInflater.inflate(
                R.layout.categories_list_fragment,
                container,
                false
            )
        )
        binding.rcHomeCategories.adapter = adapter
        return binding.root
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

}
