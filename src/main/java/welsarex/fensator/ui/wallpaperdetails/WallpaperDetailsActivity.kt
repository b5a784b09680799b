/*
 * Shows the details of one wallpaper: it rebuilds a WallpaperModel from intent extras, titles the
 * toolbar with the artist name and places WallpaperDetailsFragment in the container. The menu has
 * a favorite toggle and a share action, and sharing is handed to the fragment. Favorite state
 * lives in isFavorite, which is read from LocalData in a coroutine and rewritten by
 * toggleFavorite. Both the coroutine and onCreateOptionsMenu refresh the heart icon, since either
 * may run first.
 */
package welsarex.fensator.ui.wallpaperdetails

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import bd.SaveAction
import com.fensator.data.remote.WallPaperDto
import g6.ActivityWallpaperDetailsBinding
import welsarex.fensator.R
import welsarex.fensator.FensaTorApp
import welsarex.fensator.models.WallpaperModel
import kotlinx.coroutines.launch
import pb.LocalData

class WallpaperDetailsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityWallpaperDetailsBinding
    private lateinit var currentWallpaper: WallpaperModel
    private val localData: LocalData = FensaTorApp.localData
    private var isFavorite = false
    private var favoriteMenuItem: MenuItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWallpaperDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.customToolBar.toolBar)
        // The extra_full_image string is required; without it the !! throws and the activity fails
        // to start.
        val fullUrl = intent.getStringExtra("extra_full_image")!!
        val isPremium = intent.getBooleanExtra("extra_is_premium", false)
        val isNew = intent.getBooleanExtra("extra_is_new", false)
        val artistName = intent.getStringExtra("extra_artist_name")
        currentWallpaper = WallpaperModel(fullUrl, isPremium, isNew, artistName)
        supportActionBar?.apply {
            // A null or empty artist name falls back to the app name, so "" shows app_name.
            title = currentWallpaper.artistName?.takeIf { it.isNotEmpty() } ?: getString(R.string.app_name)
            setDisplayHomeAsUpEnabled(true)
            show()
        }

        // Load the details fragment
        if (savedInstanceState == null) {
            // The fragment is added only on first creation; after recreation the fragment manager
            // restores it, and adding it again would stack a duplicate.
            val wallpapers = currentWallpaper
            val fragment = WallpaperDetailsFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("extra_wallpaper", wallpapers)
                }
            }
            supportFragmentManager.beginTransaction()
                .replace(binding.container.id, fragment, null)
                .commit()
        }
        lifecycleScope.launch {
            // A wallpaper counts as a favorite when any stored entry has the same url; other
            // fields are not compared.
            isFavorite = localData.loadFavoriteState(this@WallpaperDetailsActivity).any { it.url == currentWallpaper.url }
            // The menu may not exist yet, and in that case onCreateOptionsMenu applies the icon
            // later.
            favoriteMenuItem?.let { updateFavoriteIcon(it) }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_wallpaper_details, menu)
        favoriteMenuItem = menu.findItem(R.id.action_favorite)
        favoriteMenuItem?.let { updateFavoriteIcon(it) }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_favorite -> {
                // The model lacks social links, so facebook and instagramLink are empty, and a
                // null artist name becomes "".
                val wallpaper = WallPaperDto(currentWallpaper.artistName?: "", url = currentWallpaper.url,
                    facebook = "", instagramLink = "", isNew = currentWallpaper.isNew, isPremium = currentWallpaper.isPremium)

                lifecycleScope.launch {
                    // The Boolean that toggleFavorite returns becomes the new state, so the icon
                    // follows LocalData and is not flipped locally.
                    isFavorite = localData.toggleFavorite(this@WallpaperDetailsActivity,wallpaper)
                    favoriteMenuItem?.let { updateFavoriteIcon(it) }
                }
            }
            // Sharing needs a WallpaperDetailsFragment in the container; otherwise the as? cast
            // gives null and nothing happens.
            R.id.action_share -> {
                (supportFragmentManager.findFragmentById(binding.container.id) as? WallpaperDetailsFragment)
                    ?.checkPermission(SaveAction.SHARE)
            }
            android.R.id.home -> {
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // The favorite and share branches end here and report the item as handled.
        return true
    }


    private fun updateFavoriteIcon(menuItem: MenuItem) {
        val iconRes = if (isFavorite) R.drawable.ic_red_heart else R.drawable.ic_heart_outline

        menuItem.icon = ContextCompat.getDrawable(this, iconRes)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
