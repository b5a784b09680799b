package pb

import android.content.Context
import com.fensator.data.remote.WallPaperDto
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The favourites of the Kotlin screens, kept on the device as JSON in the "local_data"
 * preferences, oldest first. A wallpaper is identified by its url.
 */
class LocalData {
    private val gson = Gson()

    /** Reads the favourites from the device. */
    suspend fun loadFavoriteState(context: Context): List<WallPaperDto> = withContext(Dispatchers.IO) {
        val json = prefs(context).getString(KEY_FAVORITES, null)
        if (json == null) emptyList() else gson.fromJson<List<WallPaperDto>>(json, object : TypeToken<List<WallPaperDto>>() {}.type)
    }

    /** Adds the wallpaper, or removes it when it is already there; returns whether it is now a favourite. */
    suspend fun toggleFavorite(context: Context, wallpaper: WallPaperDto): Boolean {
        val updated = loadFavoriteState(context).toMutableList()
        val added = !updated.removeAll { it.url == wallpaper.url }
        if (added) updated.add(wallpaper)
        withContext(Dispatchers.IO) {
            prefs(context).edit().putString(KEY_FAVORITES, gson.toJson(updated)).commit()
        }
        return added
    }

    private fun prefs(context: Context) = context.getSharedPreferences("local_data", Context.MODE_PRIVATE)

    private companion object {
        const val KEY_FAVORITES = "favorites"
    }
}
