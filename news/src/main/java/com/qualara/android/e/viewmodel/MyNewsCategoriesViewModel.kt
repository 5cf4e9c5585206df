/*
 * Returns the my-news topics from ENewsRepo as its LiveData of Response, unchanged; the view model
 * holds no state.
 */
package com.qualara.android.e.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.qualara.android.e.model.Frontdoor
import com.qualara.android.e.repo.ENewsRepo
import com.qualara.android.e.webservice.Response

class MyNewsCategoriesViewModel : ViewModel() {

    fun getMyNewsTopics(): MutableLiveData<Response<Frontdoor>> {
        return ENewsRepo.getMyNewsTopics()
    }
}
