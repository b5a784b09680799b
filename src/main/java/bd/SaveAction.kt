package bd

/** What the details screen does with the loaded wallpaper once storage may be written. */
enum class SaveAction {
    DOWNLOAD,
    SET_AS_WALLPAPER,
    SHARE
}
