/*
 * Backs the explore screen with the explore frontdoor, forwarded from ENewsRepo, and a paged
 * search stream. Search builds one request template from the search_url string resource, the key
 * and the query. It then lets SearchDataSource page through that template 20 items at a time,
 * passing on the chosen filter and the first-page listener, and caches the stream in
 * viewModelScope.
 */
package com.qualara.android.e.viewmodel

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.qualara.android.e.R
import com.qualara.android.e.adapter.ListItemModel
import com.qualara.android.e.datasource.SearchDataSource
import com.qualara.android.e.fragment.FirstPageLoadListener
import com.qualara.android.e.fragment.SearchFilter
import com.qualara.android.e.model.Frontdoor
import com.qualara.android.e.repo.ENewsRepo
import com.qualara.android.e.utils.UtilsWithContext
import com.qualara.android.e.webservice.Response
import kotlinx.coroutines.flow.Flow

class HomeExploreViewModel : ViewModel() {

    fun getExplore(): MutableLiveData<Response<Frontdoor>> {
        return ENewsRepo.getExplore()
    }

    /**
     * The template is built once per call, reading the search_url resource through
     * UtilsWithContext.context at that moment. batchsize in the URL and pageSize in the config are
     * both 20; changing only one would let request size and page size differ.
     */
    fun getListData(
        queryly_key: String,
        query: String,
        currentFilter: SearchFilter?,
        firstPageLoadListener: FirstPageLoadListener
    )
            : Flow<PagingData<ListItemModel>> {
        // The query and key are URL-encoded before insertion; the {page} placeholder is left
        // for SearchDataSource to fill with the end index.
        val api =
            "${UtilsWithContext.context.getString(R.string.search_url)}?batchsize=20&extendeddatafields=type&queryly_key=${Uri.encode(queryly_key)}&query=${Uri.encode(query)}&endindex={page}"
        return Pager(
            PagingConfig(pageSize = 20),
            pagingSourceFactory = {
                SearchDataSource(
                    api,
                    currentFilter,
                    firstPageLoadListener
                )
            }
        ).flow.cachedIn(viewModelScope)
    }
}
