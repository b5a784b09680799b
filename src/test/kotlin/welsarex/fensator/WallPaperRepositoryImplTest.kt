/*
 * Checks WallPaperRepositoryImpl against the fake Api, whose six endpoints all return the current
 * answer lambda, which a test swaps between calls. Each flow is collected in full and mapped by
 * states to strings. A test therefore compares the whole sequence: loading first, then success
 * with the list size or error with its code.
 */
package welsarex.fensator

import com.fensator.data.remote.FensaTorApiServices
import com.fensator.data.remote.WallPaperDto
import com.fensator.data.remote.WallPaperResponse
import com.fensator.data.repositories.impl.WallPaperRepositoryImpl
import java.io.IOException
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import qb.Resource
import retrofit2.Response

/** The repository runs under Robolectric for android.util.Log. */
@RunWith(RobolectricTestRunner::class)
class WallPaperRepositoryImplTest {
    private val wallpapers = listOf(WallPaperDto("Aiko", "https://images.example/w1.png", "", "", true, false))

    private class Api(var answer: () -> Response<WallPaperResponse>) : FensaTorApiServices {
        var calls = 0
        // calls is counted only after answer returns, so an answer that throws is not counted.
        private suspend fun call() = answer().also { calls++ }
        override suspend fun getRecentWallPapers() = call()
        override suspend fun getAnimeWallPapers() = call()
        override suspend fun getMangaWallPapers() = call()
        override suspend fun getFanArtWallPapers() = call()
        override suspend fun getGlitchedWallPapers() = call()
        override suspend fun getNewRecentWallPapers() = call()
    }

    /**
     * Maps each Resource to one string; a success with null data shows as "success null".
     */
    private fun states(resources: List<Resource<List<WallPaperDto>?>>) = resources.map {
        when (it) {
            is Resource.Loading -> "loading"
            is Resource.Success -> "success ${it.data?.size}"
            is Resource.Error -> "error ${it.errorCode}"
        }
    }

    @Test
    fun newestWallpapersAreCachedOnlyAfterASuccess() = runBlocking {
        // Counting calls: the 404 and the first success reach the Api, and the third collection is
        // served from the cache, giving 2, so the failure was not cached.
        val api = Api { Response.error(404, "".toResponseBody()) }
        val repository = WallPaperRepositoryImpl(api)
        assertEquals(listOf("loading", "error 404"), states(repository.getInitialRecentWallPapers().toList()))
        api.answer = { Response.success(WallPaperResponse(wallpapers, false)) }
        assertEquals(listOf("loading", "success 1"), states(repository.getInitialRecentWallPapers().toList()))
        assertEquals(listOf("loading", "success 1"), states(repository.getInitialRecentWallPapers().toList()))
        assertEquals("the second success came from the cache", 2, api.calls)
    }

    @Test
    fun categoryLoadsReportNetworkAndHttpErrors() = runBlocking {
        val api = Api { throw IOException("down") }
        val repository = WallPaperRepositoryImpl(api)
        // An IOException gives the error_loading_wallpapers string id as its code, while an HTTP
        // error gives its status, here 500.
        assertEquals(listOf("loading", "error ${R.string.error_loading_wallpapers}"), states(repository.getAnimeWallPapers().toList()))
        api.answer = { Response.error(500, "".toResponseBody()) }
        assertEquals(listOf("loading", "error 500"), states(repository.getMangaWallPapers().toList()))
        api.answer = { Response.success(WallPaperResponse(wallpapers, false)) }
        assertEquals(listOf("loading", "success 1"), states(repository.getGlitchedWallPapers().toList()))
    }

    @Test
    fun askingForTheArchiveMarksItLoaded() {
        val repository = WallPaperRepositoryImpl(Api { Response.success(WallPaperResponse(wallpapers, false)) })
        assertTrue(repository.shouldLoadArchivalWallpapers())
        // The returned value is never collected, so calling getRecentWallPapers is itself what
        // marks the archive as loaded.
        repository.getRecentWallPapers()
        assertFalse(repository.shouldLoadArchivalWallpapers())
    }
}
