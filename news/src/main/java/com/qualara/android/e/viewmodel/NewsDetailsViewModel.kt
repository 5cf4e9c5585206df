/*
 * Passes a details URL to ENewsRepo and returns its LiveData of Response unchanged; the view model
 * keeps no state.
 */
package com.qualara.android.e.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.qualara.android.e.model.NewsDetailsModel
import com.qualara.android.e.repo.ENewsRepo
import com.qualara.android.e.webservice.Response

class NewsDetailsViewModel : ViewModel() {

    fun getNewsDetailsData(url: String): MutableLiveData<Response<NewsDetailsModel>> {
        return ENewsRepo.getNewsDetailsData(url)
    }
}
