/*
 * Serves a category landing screen with two things: the frontdoor response, passed straight
 * through from ENewsRepo, and a paged list loaded by CategoryListDataSource. The list asks for
 * pages of 20 and is cached in viewModelScope, so collecting the returned flow again replays
 * loaded pages instead of reloading them.
 */
package com.qualara.android.e.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.qualara.android.e.adapter.ListItemModel
import com.qualara.android.e.datasource.CategoryListDataSource
import com.qualara.android.e.model.Frontdoor
import com.qualara.android.e.model.MpsAPI
import com.qualara.android.e.repo.ENewsRepo
import com.qualara.android.e.webservice.Response
import kotlinx.coroutines.flow.Flow

class HomeCategoryLandingViewModel : ViewModel() {

    fun getFrontdoorData(url: String): MutableLiveData<Response<Frontdoor>> {
        return ENewsRepo.getFrontdoorData(url)
    }

    fun getListData(mpsAPI: MpsAPI, api: String): Flow<PagingData<ListItemModel>> {
        // Each call builds a new Pager with its own cache, and the factory lambda creates a fresh
        // source whenever the pager is invalidated.
        return Pager(
            PagingConfig(pageSize = 20),
            pagingSourceFactory = { CategoryListDataSource(mpsAPI, api) }
        ).flow.cachedIn(viewModelScope)
    }
}
