/*
 * Loads a single batch of category-landing items for a paging list. It fills the page and size
 * placeholders of the endpoint template, fetches the list through ENewsRepo and converts the items
 * with WidgetItemMapper in category-landing mode.
 */
package com.qualara.android.e.datasource

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.qualara.android.e.adapter.ListItemModel
import com.qualara.android.e.mapper.WidgetItemMapper
import com.qualara.android.e.model.MpsAPI
import com.qualara.android.e.repo.ENewsRepo

class CategoryListDataSource(
    private val mpsAPI: MpsAPI,
    private val api: String
): PagingSource<Int, ListItemModel>() {


    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ListItemModel> = try {

        // The load key is never read, so every load asks for page 1 with 20 items.
        val url = api.replace("{pageNumber}", "1").replace("{numItems}", "20")
        val response = ENewsRepo.eNewsRequests.getFrontdoorList(url)

        val data = response.body()?.items ?: listOf()

        val listofDataModel = ArrayList<ListItemModel>()
        listofDataModel.addAll(WidgetItemMapper.modelMapping(null, data, null, mpsAPI, isCategoryLanding = true))
        // Null previous and next keys end paging after this page, and a missing body yields an
        // empty page.
        LoadResult.Page(listofDataModel, null, null)
    } catch (e: Exception) {
        LoadResult.Error(e)
    }


    override fun getRefreshKey(state: PagingState<Int, ListItemModel>): Int? = null

}
