/*
 * Runs the two details-screen actions on the IO dispatcher and reports back through LiveData. save
 * writes a PNG file and sets isDownloading around the write, while setAsWallpaper hands the bitmap
 * to WallpaperManager. Both post a SaveResult on the main thread once the work ends, whether it
 * succeeded or not.
 */
package cd

import android.app.Application
import android.app.WallpaperManager
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

/**
 * isSetAsWallpaper tells observers which action finished; isSuccessful is false when the file
 * write or the wallpaper call threw.
 */
class SaveResult(val isSetAsWallpaper: Boolean, val isSuccessful: Boolean)

/**
 * Saves a wallpaper to the gallery (Pictures/FensaTor wallpapers, as the Java screen's download
 * does) or sets it through WallpaperManager, off the main thread.
 */
class WallpaperDetailsViewModel(application: Application) : AndroidViewModel(application) {
    private val downloading = MutableLiveData(false)
    private val result = MutableLiveData<SaveResult>()
    private val error = MutableLiveData<Boolean>()
    val isDownloading: LiveData<Boolean> = downloading
    val saveResult: LiveData<SaveResult> = result
    val downloadError: LiveData<Boolean> = error

    fun save(bitmap: Bitmap, tag: String) {
        downloading.value = true
        viewModelScope.launch {
            val saved = withContext(Dispatchers.IO) { saveToGallery(bitmap, tag) }
            downloading.value = false
            result.value = SaveResult(isSetAsWallpaper = false, isSuccessful = saved != null)
        }
    }

    fun setAsWallpaper(bitmap: Bitmap, tag: String) {
        viewModelScope.launch {
            val done = withContext(Dispatchers.IO) {
                runCatching { WallpaperManager.getInstance(getApplication()).setBitmap(bitmap) }.isSuccess
            }
            result.value = SaveResult(isSetAsWallpaper = true, isSuccessful = done)
        }
    }

    private fun saveToGallery(bitmap: Bitmap, tag: String): File? = runCatching {
        val directory = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "FensaTor wallpapers"
        )
        directory.mkdirs()
        // Each run of characters outside A-Z, a-z and 0-9 becomes one underscore, so tag "Sky 01!"
        // gives "Sky_01_.png"; equal tags write the same file.
        val file = File(directory, tag.replace(Regex("[^A-Za-z0-9]+"), "_") + ".png")
        // use closes the stream even if compress throws; PNG is lossless, so the quality of 100 is
        // ignored.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The media scan broadcast makes the new file visible to gallery apps.
        getApplication<Application>().sendBroadcast(
            Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(Uri.fromFile(file))
        )
        file
    }.getOrNull()
}
