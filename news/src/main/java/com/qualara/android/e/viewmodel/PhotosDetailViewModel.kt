/*
 * Drives the photo detail screens with two fetches forwarded to ENewsRepo, a paged list from
 * PhotosDetailDataSource, and a helper that cuts the loaded items into the group around a
 * position. getListData keeps the newest data source in photosDetailDataSource. getListOfItems
 * reads that source's allItems, so it returns an empty list until getListData has run. Groups are
 * bounded by items whose pageType is APP_PHOTOS_DETAIL_LANDING_BLURRED.
 */
package com.qualara.android.e.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.recyclerview.widget.ConcatAdapter
import com.qualara.android.e.adapter.ListItemModel
import com.qualara.android.e.datasource.PhotosDetailDataSource
import com.qualara.android.e.fragment.PhotoGridFragment
import com.qualara.android.e.model.Frontdoor
import com.qualara.android.e.model.FrontdoorItem
import com.qualara.android.e.model.VideoHero
import com.qualara.android.e.repo.ENewsRepo
import com.qualara.android.e.webservice.Response
import kotlinx.coroutines.flow.Flow

class PhotosDetailViewModel : ViewModel() {

    fun getPhotoDetail(url: String): MutableLiveData<Response<Frontdoor>> {
        return ENewsRepo.getPhotoDetail(url)
    }
    /**
     * Root detail reuses the VideoHero model and the same repository call as video hero lists.
     */
    fun getPhotoRootDetail(url: String): MutableLiveData<Response<VideoHero>> {
        return ENewsRepo.getVideoHero(url)
    }

    /**
     * Overwritten by every getListData call and by every source the pager creates; getListOfItems
     * checks isInitialized before reading it.
     */
    lateinit var photosDetailDataSource: PhotosDetailDataSource

    fun getListData(
        api: String,
        fragmentPosition: Int,
        firstAPI: String,
        firstOtherAPI: String,
        adapter: ConcatAdapter?
    ): Flow<PagingData<ListItemModel>> {

        // The factory creates a new data source on every call and stores it, so getAllItems
        // reads from the source actually feeding the pager.
        photosDetailDataSource = PhotosDetailDataSource(
            api, fragmentPosition, firstAPI, firstOtherAPI,
            adapter
        )
        return Pager(
            PagingConfig(pageSize = 20),
            pagingSourceFactory = {
                PhotosDetailDataSource(
                    api, fragmentPosition, firstAPI, firstOtherAPI,
                    adapter
                ).also { photosDetailDataSource = it }
            }
        ).flow.cachedIn(viewModelScope)
    }

    /**
     * Returns a shallow clone of the live source's allItems, so sublists taken from it are not
     * disturbed by later loads; the FrontdoorItem objects themselves are shared.
     */
    private fun getAllItems(): ArrayList<FrontdoorItem> {
        return photosDetailDataSource.allItems.clone() as ArrayList<FrontdoorItem>
    }

    /**
     * Returns the items between the last blurred item at or before [position] and the next
     * blurred item after it, without the blurred items themselves, and stores in
     * PhotoGridFragment how many items come before that group.
     */
    fun getListOfItems(position: Int): List<FrontdoorItem> {
        // Any exception is swallowed and yields an empty list. One case is a position + 1 greater
        // than the number of loaded items, which makes subList throw.
        try {
            if (this::photosDetailDataSource.isInitialized) {
                // The item at position falls in the "before" part, so a blurred item at position
                // itself counts as the group's start.
                val itemsBeforeCurrentBlurredItem = getAllItems().subList(0, position + 1)
                val itemsAfterCurrentBlurredItem =
                    getAllItems().subList(position + 1, getAllItems().size)
                var startBlurredItem: FrontdoorItem? = null
                // Walks backwards from position to the nearest blurred item at or before it; with
                // none, the group starts at index 0.
                val blurredItemIterator = itemsBeforeCurrentBlurredItem.listIterator(
                    itemsBeforeCurrentBlurredItem.size
                )
                while (blurredItemIterator.hasPrevious()) {
                    val currentItem = blurredItemIterator.previous()
                    if (currentItem.pageType == "APP_PHOTOS_DETAIL_LANDING_BLURRED") {
                        startBlurredItem = currentItem
                        break
                    }
                }
                var endBlurredItem: FrontdoorItem? = null
                for (item in itemsAfterCurrentBlurredItem) {
                    if (item.pageType == "APP_PHOTOS_DETAIL_LANDING_BLURRED") {
                        endBlurredItem = item
                        break
                    }
                }
                // Reset first, so a call that finds no earlier blurred item leaves 0 rather than a
                // value from a previous call.
                PhotoGridFragment.previousCount = 0
                var startPosition = 0
                var endPosition = getAllItems().size - 1
                if (startBlurredItem != null) {
                    // The start item is found again by indexPosition, and the group begins one
                    // past it; with no break, the last matching index wins.
                    for ((counter, photoGridItem) in getAllItems().withIndex()) {
                        if (photoGridItem.indexPosition == startBlurredItem.indexPosition) {
                            startPosition = counter + 1
                        }
                    }
                }
                // previousCount is the number of items ahead of the starting blurred item.
                if (startPosition > 0) {
                    PhotoGridFragment.previousCount = startPosition - 1
                }
                if (endBlurredItem != null) {
                    for ((counter, photoGridItem) in getAllItems().withIndex()) {
                        // The startPosition != counter test stops a match at the group's first
                        // index from becoming the end. endPosition lands on the closing blurred
                        // item itself, which the filter below drops.
                        if (photoGridItem.indexPosition == endBlurredItem.indexPosition && startPosition != counter) {
                            endPosition = counter
                        }
                    }
                }
                // Example: blurred items at indices 2 and 6 with position 4 give startPosition 3
                // and endPosition 6. subList(3, 7) then covers 3 to 6, and the filter returns 3, 4
                // and 5 with previousCount 2.
                val listOfNewPosts =
                    getAllItems().subList(startPosition, endPosition + 1)
                val mutableListOfNewPosts: MutableList<FrontdoorItem> =
                    listOfNewPosts.toMutableList()
                val listOfNewPostsWithOutGroup: MutableList<FrontdoorItem> = ArrayList()
                for (item in mutableListOfNewPosts) {
                    if (item.pageType != "APP_PHOTOS_DETAIL_LANDING_BLURRED") {
                        listOfNewPostsWithOutGroup.add(item)
                    }
                }

                return listOfNewPostsWithOutGroup.toMutableList()
            }
        } catch (e: Exception) {
        }
        // Reached when getListData has not run yet or when the block above threw.
        return ArrayList()
    }
}
