package welsarex.fensator.models

import java.io.Serializable

/** One wallpaper as the Kotlin details screens pass it around. */
data class WallpaperModel(
    val url: String,
    val isPremium: Boolean,
    val isNew: Boolean,
    val artistName: String?
) : Serializable
