/*
 * Supplies the photos screen with the photos frontdoor from ENewsRepo and a paged list that
 * PhotosDataSource loads from the given api string. The pager asks for 20 items per page and
 * caches the stream in viewModelScope, so a later collector sees pages already loaded instead of
 * starting over.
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
import com.qualara.android.e.datasource.PhotosDataSource
import com.qualara.android.e.model.Frontdoor
import com.qualara.android.e.repo.ENewsRepo
import com.qualara.android.e.webservice.Response
import kotlinx.coroutines.flow.Flow

class HomePhotosViewModel : ViewModel() {

    fun getPhotos(): MutableLiveData<Response<Frontdoor>> {
        return ENewsRepo.getPhotos()
    }

    fun getListData(api: String): Flow<PagingData<ListItemModel>> {
        return Pager(
            PagingConfig(pageSize = 20),
            pagingSourceFactory = { PhotosDataSource(api) }
        ).flow.cachedIn(viewModelScope)
    }
}
