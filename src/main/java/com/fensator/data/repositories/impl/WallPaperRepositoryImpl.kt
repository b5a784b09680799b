/*
 * Wraps the wallpaper API calls into cold flows that emit Loading and then a single Success or
 * Error resource. The category endpoints and the archival list share one helper that turns a
 * non-2xx response into its HTTP status code and a thrown exception into a string resource id. The
 * newest-wallpaper list is kept in memory after its first non-null result. A flag records whether
 * the archival list has been requested, so callers can check it before asking again.
 */
package com.fensator.data.repositories.impl

import android.util.Log
import com.fensator.data.remote.FensaTorApiServices
import com.fensator.data.remote.WallPaperDto
import com.fensator.data.remote.WallPaperResponse
import com.fensator.data.repositories.interfaces.WallPaperRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import qb.Resource
import retrofit2.Response
import java.io.IOException

class WallPaperRepositoryImpl(
    private val fensaTorApiServices: FensaTorApiServices
) : WallPaperRepository {

    companion object {
        private const val TAG = "WallPaperRepository"
    }

    /**
     * Stays null until a successful response carries a list, so a body without one leads to a
     * fresh request on the next collection.
     */
    private var initialWallpapers: List<WallPaperDto>? = null
    /**
     * Set by getRecentWallPapers or markArchivalWallpapersLoaded and never cleared.
     */
    private var archivalWallpapersLoaded = false

    // Base function for fetching wallpapers
    private fun baseGetWallpapers(
        wallpapersApiCall: suspend () -> Response<WallPaperResponse>
    ): Flow<Resource<List<WallPaperDto>?>> =
        flow {
            // Emitted on every collection, before the request runs, because the flow is cold.
            emit(Resource.Loading())
            try {
                val response = wallpapersApiCall()

                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null) {
                        Log.d(TAG, "API call successful, received ${body.wallPaperDtos?.size ?: 0} wallpapers")
                        emit(Resource.Success(body.wallPaperDtos))
                    } else {
                        Log.e(TAG, "API call successful but body is null")
                        emit(Resource.Error(welsarex.fensator.R.string.error_loading_wallpapers))
                    }
                } else {
                    val errorCode = response.code()
                    val errorMessage = response.message()
                    Log.e(TAG, "API call failed with code: $errorCode, message: $errorMessage")
                    // Here Error holds the HTTP status, for example 404, while the other branches
                    // hold a string resource id.
                    emit(Resource.Error(errorCode))
                }
            } catch (e: IOException) {
                Log.e(TAG, "Network error: ${e.message}")
                emit(Resource.Error(welsarex.fensator.R.string.error_loading_wallpapers))
            } catch (e: Exception) {
                Log.e(TAG, "Unexpected error: ${e.message}")
                emit(Resource.Error(welsarex.fensator.R.string.error_loading_wallpapers))
            }
        }

    // Category-specific endpoints
    override fun getAnimeWallPapers(): Flow<Resource<List<WallPaperDto>?>> {
        return baseGetWallpapers { fensaTorApiServices.getAnimeWallPapers() }
    }

    override fun getFanArtWallPapers(): Flow<Resource<List<WallPaperDto>?>> {
        return baseGetWallpapers { fensaTorApiServices.getFanArtWallPapers() }
    }

    override fun getGlitchedWallPapers(): Flow<Resource<List<WallPaperDto>?>> {
        return baseGetWallpapers { fensaTorApiServices.getGlitchedWallPapers() }
    }

    override fun getMangaWallPapers(): Flow<Resource<List<WallPaperDto>?>> {
        return baseGetWallpapers { fensaTorApiServices.getMangaWallPapers() }
    }

    // Newest wallpapers, cached after the first load
    override fun getInitialRecentWallPapers(): Flow<Resource<List<WallPaperDto>?>> =
        flow {
            emit(Resource.Loading())

            // Only this branch hits the network; later collections replay the cached list.
            if (initialWallpapers == null) {
                try {
                    val response = fensaTorApiServices.getNewRecentWallPapers()

                    if (response.isSuccessful) {
                        val wallpapers = response.body()?.wallPaperDtos
                        initialWallpapers = wallpapers
                        emit(Resource.Success(wallpapers))
                    } else {
                        emit(Resource.Error(response.code()))
                    }
                } catch (e: Exception) {
                    // Every exception maps to the same message here, with no logging, unlike the
                    // shared helper.
                    emit(Resource.Error(welsarex.fensator.R.string.error_loading_wallpapers))
                }
            } else {
                emit(Resource.Success(initialWallpapers))
            }
        }
    // Archival wallpapers; loading them marks them as loaded
    override fun getRecentWallPapers(): Flow<Resource<List<WallPaperDto>?>> {
        // The flag is set when the flow is built, before any request runs. A request that fails or
        // is never collected still counts as loaded.
        archivalWallpapersLoaded = true
        return baseGetWallpapers { fensaTorApiServices.getRecentWallPapers() }
    }

    override fun shouldLoadArchivalWallpapers(): Boolean {
        // Returns true until getRecentWallPapers or markArchivalWallpapersLoaded has been called
        // once.
        return !archivalWallpapersLoaded
    }

    override fun markArchivalWallpapersLoaded() {
        archivalWallpapersLoaded = true
    }
}
