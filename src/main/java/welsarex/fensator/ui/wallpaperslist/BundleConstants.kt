/*
 * Bundle extra keys, shared so that senders and receivers use identical strings.
 */
package welsarex.fensator.ui.wallpaperslist

object BundleConstants {
    const val EXTRA_WALLPAPER = "extra_wallpaper"
    const val EXTRA_IS_WELCOME = "extra_is_welcome"
}
