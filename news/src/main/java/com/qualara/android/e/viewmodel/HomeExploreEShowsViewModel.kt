/*
 * Passes the shows frontdoor and a schedule lookup for a given URL through to ENewsRepo, returning
 * its LiveData of Response unchanged; this view model keeps no state.
 */
package com.qualara.android.e.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.qualara.android.e.model.EShowsSchedule
import com.qualara.android.e.model.Frontdoor
import com.qualara.android.e.repo.ENewsRepo
import com.qualara.android.e.webservice.Response

class HomeExploreEShowsViewModel : ViewModel() {

    fun getEShowsFrontdoorData(): MutableLiveData<Response<Frontdoor>> {
        return ENewsRepo.getEShowsFrontdoorData()
    }

    fun getEShowsSchedule(url: String): MutableLiveData<Response<EShowsSchedule>> {
        return ENewsRepo.getEShowsSchedule(url)
    }
}
