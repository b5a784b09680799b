package fd

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fensator.data.remote.FensaTorApi
import com.fensator.data.remote.FensaTorApiServices
import com.fensator.data.remote.WallPaperDto
import com.fensator.data.repositories.impl.WallPaperRepositoryImpl
import com.fensator.data.repositories.interfaces.WallPaperRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import oc.WallpaperCategory
import qb.Resource
import welsarex.fensator.models.WallpaperModel

/**
 * Holds one list of wallpapers. RECENT starts with the newest ones (loadRecentWallpapers) and
 * appends the archive once, when the list is scrolled past half.
 */
class WallpaperListViewModel : ViewModel() {
    var repository: WallPaperRepository =
        WallPaperRepositoryImpl(FensaTorApi.createService(FensaTorApiServices::class.java))
    var category = WallpaperCategory.RECENT
    var isLoadingArchive = false

    /** True once a page has arrived, so that the archive is only appended below loaded wallpapers. */
    var canLoadMore = false
        private set

    internal val mutableLoadingState = MutableLiveData<Boolean>()
    internal val mutableErrorCode = MutableLiveData<Int>()
    internal val mutableWallpapers = MutableLiveData<List<WallPaperDto>?>()
    val loadingState: LiveData<Boolean> = mutableLoadingState
    val errorCode: LiveData<Int> = mutableErrorCode
    val wallpapers: LiveData<List<WallPaperDto>?> = mutableWallpapers

    fun loadWallpapers(category: WallpaperCategory) {
        val flow = when (category) {
            WallpaperCategory.RECENT -> repository.getRecentWallPapers()
            WallpaperCategory.ANIME -> repository.getAnimeWallPapers()
            WallpaperCategory.MANGA -> repository.getMangaWallPapers()
            WallpaperCategory.FAN_ART -> repository.getFanArtWallPapers()
            WallpaperCategory.GLITCH -> repository.getGlitchedWallPapers()
        }
        // The archive is appended to the newest wallpapers already shown; other lists replace.
        val append = category == WallpaperCategory.RECENT
        viewModelScope.launch { collect(flow, append) }
    }

    internal suspend fun collect(flow: Flow<Resource<List<WallPaperDto>?>>, append: Boolean) {
        flow.collect { resource ->
            when (resource) {
                is Resource.Loading -> mutableLoadingState.value = true
                is Resource.Success -> {
                    mutableLoadingState.value = false
                    val loaded = resource.data.orEmpty()
                    mutableWallpapers.value = if (append) wallpapers.value.orEmpty() + loaded else loaded
                    isLoadingArchive = false
                    canLoadMore = true
                }
                is Resource.Error -> {
                    mutableLoadingState.value = false
                    mutableErrorCode.value = resource.errorCode
                    isLoadingArchive = false
                }
            }
        }
    }

    fun extractWallpaperModel(position: Int): WallpaperModel {
        val dto = wallpapers.value!![position]
        return WallpaperModel(dto.url, dto.isPremium, dto.isNew, dto.artistName)
    }
}

/** Loads the newest wallpapers, which the repository keeps after the first load. */
suspend fun loadRecentWallpapers(viewModel: WallpaperListViewModel) {
    viewModel.collect(viewModel.repository.getInitialRecentWallPapers(), append = false)
}
