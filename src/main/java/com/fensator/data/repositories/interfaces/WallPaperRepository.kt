/*
 * Contract for loading each wallpaper category as a Flow of Resource states whose data may be
 * null, plus a pair of calls that read and record whether the archive of recent wallpapers has
 * been loaded.
 */
package com.fensator.data.repositories.interfaces

import com.fensator.data.remote.WallPaperDto
import kotlinx.coroutines.flow.Flow
import qb.Resource

interface WallPaperRepository {
    fun getAnimeWallPapers(): Flow<Resource<List<WallPaperDto>?>>
    fun getFanArtWallPapers(): Flow<Resource<List<WallPaperDto>?>>
    fun getGlitchedWallPapers(): Flow<Resource<List<WallPaperDto>?>>
    fun getMangaWallPapers(): Flow<Resource<List<WallPaperDto>?>>
    fun getInitialRecentWallPapers(): Flow<Resource<List<WallPaperDto>?>>
    fun getRecentWallPapers(): Flow<Resource<List<WallPaperDto>?>>
    fun shouldLoadArchivalWallpapers(): Boolean
    fun markArchivalWallpapersLoaded()
}
