/*
 * Declares suspend Retrofit endpoints that fetch wallpaper lists as JSON relative to BASE_URL.
 * Each returns a raw Response, so callers must check the status and the nullable body themselves.
 */
package com.fensator.data.remote

import retrofit2.Response
import retrofit2.http.GET

interface FensaTorApiServices {
    @GET("s/eii75sorwqfa7y3/recent.json?dl=1")
    suspend fun getRecentWallPapers(): Response<WallPaperResponse>

    @GET("s/allf7f6m7nica4q/anime.json?dl=1")
    suspend fun getAnimeWallPapers(): Response<WallPaperResponse>

    @GET("s/82ctdq1ucah61e7/manga.json?dl=1")
    suspend fun getMangaWallPapers(): Response<WallPaperResponse>

    @GET("s/f3aisgazvizjn26/fanarts.json?dl=1")
    suspend fun getFanArtWallPapers(): Response<WallPaperResponse>

    @GET("s/tjsrlkayok4qmod/glitch.json?dl=1")
    suspend fun getGlitchedWallPapers(): Response<WallPaperResponse>

    @GET("scl/fi/o0ohw7zrfu6sqvk45huij/new_wallpapers.json?rlkey=vngnbg4z9ttcc7zwgc38wyee8&st=pywrnmo2&dl=1")
    suspend fun getNewRecentWallPapers(): Response<WallPaperResponse>

    companion object {
        // Retrofit requires a base URL ending in a slash so that relative paths resolve under it.
        const val BASE_URL = "https://www.dropbox.com/"
    }
}
