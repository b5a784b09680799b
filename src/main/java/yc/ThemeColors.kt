/*
 * Supplies a composable that fetches the recent wallpapers and shows them with the shared
 * WallpaperList. The repository is built fresh inside a LaunchedEffect keyed on Unit. The fetch
 * therefore runs once when the content enters composition and is cancelled when it leaves.
 */
package yc

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.fensator.data.remote.FensaTorApi
import com.fensator.data.remote.FensaTorApiServices
import com.fensator.data.remote.WallPaperDto
import com.fensator.data.repositories.impl.WallPaperRepositoryImpl
import qb.Resource
import welsarex.fensator.ui.compose.favorite.AppTheme
import welsarex.fensator.ui.compose.favorite.WallpaperList

/** The trending screen's content: the newest wallpapers, shown as the favourites are. */
object ThemeColors {
    val content: @Composable () -> Unit = {
        AppTheme {
            var wallpapers by remember { mutableStateOf<List<WallPaperDto>>(emptyList()) }
            // This text is visible only while the list is empty, because WallpaperList shows it in
            // place of an empty list.
            var message by remember { mutableStateOf("Loading…") }
            LaunchedEffect(Unit) {
                WallPaperRepositoryImpl(FensaTorApi.createService(FensaTorApiServices::class.java))
                    .getInitialRecentWallPapers()
                    .collect { resource ->
                        when (resource) {
                            is Resource.Success -> wallpapers = resource.data.orEmpty().also {
                                // A success with null data becomes an empty list. Only then is the
                                // message changed, so an empty success reads "No wallpapers yet"
                                // instead of "Loading…".
                                if (it.isEmpty()) message = "No wallpapers yet"
                            }
                            is Resource.Error -> message = "Error loading wallpapers"
                            is Resource.Loading -> message = "Loading…"
                        }
                    }
            }
            // On Error only the message changes, so any list already shown stays on screen.
            WallpaperList(wallpapers, message)
        }
    }
}
