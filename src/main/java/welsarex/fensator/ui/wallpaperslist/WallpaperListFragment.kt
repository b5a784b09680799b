/*
 * Shows wallpapers in a two-column staggered grid for a category taken from the fragment
 * arguments, or RECENT when the argument is missing or matches no category key. onViewCreated
 * stores the category in the view model and starts the first load. It wires the adapter so a
 * tapped item opens the wallpaper viewer, and it observes the loading, error and list LiveData to
 * switch between the spinner, the no-internet image and the grid. For RECENT only, a scroll
 * listener asks the view model for archival pages once the last visible item passes half the list.
 */
package welsarex.fensator.ui.wallpaperslist

import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import dd.ClearSearchClickListener
import dd.SearchEditorActionListener
import dd.SearchTextWatcher
import ed.WallpaperAdapter
import fd.WallpaperListViewModel
import fd.loadRecentWallpapers
import welsarex.fensator.R
import kotlinx.coroutines.launch
import oc.WallpaperCategory
import tc.WallpaperListBinding

class WallpaperListFragment : Fragment() {
    /**
     * viewModels() scopes the view model to this fragment, so its loaded list and flags outlive
     * view recreation but not the fragment itself.
     */
    private val viewModel: WallpaperListViewModel by viewModels()
    private lateinit var adapter: WallpaperAdapter
    private lateinit var binding: WallpaperListBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The binding is stored here, and onViewCreated reads it; attachToParent is false because
        // the fragment manager adds the root itself.
        return WallpaperListBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set up the category title
        if (findNavController().currentDestination?.id != R.id.wallPaperListCategoryFragment) {
            binding.categoryTitle.visibility = View.GONE
        } else {
            binding.categoryTitle.text = arguments?.getString("extra_category_name")
        }

        // For example, an argument whose key no entry has makes find return null, so the Elvis
        // falls through to RECENT.
        val category =
            arguments?.getString("extra_category_name")?.let {
                WallpaperCategory.entries.find { category -> category.key == it }
            } ?: WallpaperCategory.RECENT

        // This is set before any load, because the scroll listener below compares it to decide on
        // archival paging.
        viewModel.category = category

        if (category == WallpaperCategory.RECENT) {
            // RECENT uses a separate loader launched in the view model's scope, so it keeps
            // running across view recreation and stops when the view model is cleared.
            viewModel.viewModelScope.launch { loadRecentWallpapers(viewModel) }
        } else {
            viewModel.loadWallpapers(category)
        }

        // The clicked position is resolved through the view model, so the adapter's list order
        // must match the view model's list.
        adapter = WallpaperAdapter { _, position ->
            findNavController().navigate(
                R.id.viewWallpaperFragment,
                Bundle().apply {
                    putSerializable(
                        BundleConstants.EXTRA_WALLPAPER,
                        viewModel.extractWallpaperModel(position)
                    )
                    putBoolean(BundleConstants.EXTRA_IS_WELCOME, false)
                }
            )
        }

        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL).apply {
            // This lets the layout manager move items between the two columns to close gaps left
            // by items of different heights.
            gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
        }

        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // With 4 pixels on every side, neighbouring items end up 8 pixels apart, and the outer
            // edges get 4.
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Thin spacing between items
                outRect.set(4, 4, 4, 4)
            }
        })

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                (recyclerView.layoutManager as StaggeredGridLayoutManager).run {
                    val visibleItemCount = childCount
                    val totalItemCount = itemCount
                    // Calculate the last visible item position across all spans
                    val lastVisibleItemPositions = findLastVisibleItemPositions(null)
                    // There is one position per span, and max takes the furthest. For example,
                    // [17, 18] gives 18; with 30 items, 18 >= 15 triggers a load. An empty array
                    // gives 0.
                    val lastVisibleItemPosition = lastVisibleItemPositions.maxOrNull() ?: 0
                    if (lastVisibleItemPosition >= totalItemCount / 2) {
                        viewModel.apply {
                            if (this.category != WallpaperCategory.RECENT ||
                                !canLoadMore ||
                                !repository.shouldLoadArchivalWallpapers() ||
                                isLoadingArchive) {
                                // This return leaves onScrolled itself, because run and apply are
                                // inline.
                                return
                            }
                            // The flag is raised before the request, so later scroll events skip
                            // the guard above and do not start duplicate loads.
                            isLoadingArchive = true
                            loadWallpapers(WallpaperCategory.RECENT)
                        }
                    }
                }

            }
        })

        // Set up the search bar
        try {
            val searchBarBinding = binding.searchBar
            if (findNavController().currentDestination?.id != R.id.homeFragment) {
                searchBarBinding.root.visibility = View.GONE
            } else {
                searchBarBinding.apply {
                    val searchEditText = root.findViewById<EditText>(R.id.search_edit_text)
                    val clearSearch = root.findViewById<ImageView>(R.id.clear_search)
                    // The bar stays hidden on home too; only its listeners are attached.
                    root.visibility = View.GONE
                    root.findViewById<TextView>(R.id.beta_tag).visibility = View.GONE

                    searchEditText.addTextChangedListener(
                        SearchTextWatcher(this@WallpaperListFragment, clearSearch)
                    )
                    clearSearch.setOnClickListener(
                        ClearSearchClickListener(
                            searchEditText,
                            this@WallpaperListFragment,
                            clearSearch
                        )
                    )

                    searchEditText.setOnEditorActionListener(
                        SearchEditorActionListener(
                            searchEditText,
                            this@WallpaperListFragment
                        )
                    )
                }
            }
        } catch (e: Exception) {
            // A failure here is only logged, so the grid and observers below are still set up.
            Log.e("WallpaperListFragment", "Error setting up search bar: ${e.message}")
        }


        viewModel.apply {
            loadingState.observe(viewLifecycleOwner) {
                binding.loading.visibility =
                    if (it) View.VISIBLE
                    else View.GONE
            }
            errorCode.observe(viewLifecycleOwner) {
                Log.d("GlobalTag", it.toString())
                // Any error code shows the image; the grid's visibility is left as it was.
                binding.noInternetImg.visibility = View.VISIBLE
            }
            wallpapers.observe(viewLifecycleOwner) { wallpapers ->
                if (wallpapers != null) {
                    binding.noInternetImg.visibility = View.GONE
                    binding.recyclerView.visibility = View.VISIBLE
                    // Called from the main thread, runOnUiThread runs the block at once.
                    requireActivity().runOnUiThread { adapter.submitList(wallpapers) }
                }
            }
        }
    }

    companion object {
        const val initialValue = 0
    }
}
