/*
 * Shows favourite wallpapers as a scrolling list of thumbnails with artist names, and provides
 * WallpaperList and AppTheme for other screens to reuse. FavoriteViewModel holds the list as
 * Compose state, so the screen redraws whenever loadFavorites replaces it. Nothing loads until
 * that method is called. Each row's image is fetched by RemoteImage through Glide's blocking
 * submit().get() on the IO dispatcher. A grey box shows until the image arrives, and stays if the
 * load fails.
 */
package welsarex.fensator.ui.compose.favorite

import android.app.Application
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.fensator.data.remote.WallPaperDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import welsarex.fensator.FensaTorApp

/** The favourites that LocalData holds. */
class FavoriteViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The setter is private, so loadFavorites is the only writer and the shown list always comes
     * from LocalData.
     */
    var favorites by mutableStateOf<List<WallPaperDto>>(emptyList())
        private set

    fun loadFavorites() {
        // The launch is tied to viewModelScope, so it ends together with the view model.
        viewModelScope.launch { favorites = FensaTorApp.localData.loadFavoriteState(getApplication()) }
    }
}

/**
 * A bare MaterialTheme with its defaults, which the trending screen's content also uses.
 */
@Composable
fun AppTheme(content: @Composable () -> Unit) = MaterialTheme(content = content)

@Composable
fun FavoriteScreen(viewModel: FavoriteViewModel) = WallpaperList(viewModel.favorites, "No favorite wallpapers yet")

/** The wallpapers with their images and artists, or emptyText when there are none. */
@Composable
fun WallpaperList(wallpapers: List<WallPaperDto>, emptyText: String) {
    // An empty list shows only emptyText, centred, and the early return keeps the LazyColumn out
    // of composition.
    if (wallpapers.isEmpty()) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text(emptyText) }
        return
    }
    LazyColumn(Modifier.fillMaxSize()) {
        // items(wallpapers) is given no keys, so rows are tracked by position.
        items(wallpapers) { wallpaper ->
            Row(Modifier.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                RemoteImage(wallpaper.url, Modifier.size(96.dp))
                Text(wallpaper.artistName, Modifier.padding(start = 16.dp))
            }
        }
    }
}

@Composable
private fun RemoteImage(url: String, modifier: Modifier) {
    val context = LocalContext.current
    // remember(url) resets to null when the url changes, so a reused row never shows the old image
    // while the new one loads.
    var bitmap by remember(url) { mutableStateOf<Bitmap?>(null) }
    // Keyed on url, so the previous fetch is cancelled when the url changes or the row leaves
    // composition.
    LaunchedEffect(url) {
        bitmap = withContext(Dispatchers.IO) {
            // submit().get() blocks, which is why this runs on the IO dispatcher. runCatching
            // turns any load failure into null, which keeps the grey placeholder.
            runCatching { Glide.with(context).asBitmap().load(url).submit().get() }.getOrNull()
        }
    }
    // Copied into a local val so the non-null smart cast holds; a delegated property cannot be
    // smart cast.
    val loaded = bitmap
    if (loaded == null) {
        Box(modifier.background(Color.LightGray))
    } else {
        Image(loaded.asImageBitmap(), contentDescription = url, modifier = modifier, contentScale = ContentScale.Crop)
    }
}
