package oc

/**
 * The wallpaper lists, one for each endpoint of FensaTorApiServices. key is what the category
 * list passes and what the list screen shows as its title.
 */
enum class WallpaperCategory(val key: String) {
    RECENT("Recent"),
    ANIME("Anime"),
    MANGA("Manga"),
    FAN_ART("FanArts"),
    GLITCH("Glitch Anime")
}
