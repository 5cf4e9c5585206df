/*
 * Pages forward through the photos landing feed. Each load fills the page number and page size
 * into the endpoint template, fetches items through ENewsRepo, tags them with the photos page type
 * and maps them with WidgetItemMapper. Page numbers only ever advance by one.
 */
package com.qualara.android.e.datasource

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.qualara.android.e.adapter.ListItemModel
import com.qualara.android.e.mapper.WidgetItemMapper
import com.qualara.android.e.repo.ENewsRepo

class PhotosDataSource(
    private val api: String
): PagingSource<Int, ListItemModel>() {
    override fun getRefreshKey(state: PagingState<Int, ListItemModel>): Int? = null

    companion object {
        private const val NO_OF_ITEMS_PER_PAGE = "20"
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ListItemModel> = try {
        // The first load has no key, so numbering starts at 1.
        val currentPageNumber = params.key ?: 1


        // Both placeholders are matched ignoring case.
        val url = api.replace("{page}",currentPageNumber.toString(), true)
                     .replace("{num}", NO_OF_ITEMS_PER_PAGE,true)

        val response = ENewsRepo.eNewsRequests.getPhotosHome(url)

        val items = response.body()?.items

        items?.forEach {
            // The tag is set before mapping, so WidgetItemMapper receives items that already carry
            // this page type.
            it.pageType = "APP_PHOTOS_LANDING"
        }

        val data = WidgetItemMapper.modelMapping(categoryGridItems = items)

        // The next key is set only while the server keeps returning items.
        val key = if (items.isNullOrEmpty()) null else currentPageNumber + 1

        LoadResult.Page(data, null, key)
    } catch (e: Exception) {
        LoadResult.Error(e)
    }
}
