/*
 * Hands the home screen three repository results, the frontdoor content, the ad configuration and
 * the settings, each as the LiveData of Response that ENewsRepo returns; nothing is stored or
 * transformed here.
 */
package com.qualara.android.e.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.qualara.android.e.model.ADs
import com.qualara.android.e.model.Frontdoor
import com.qualara.android.e.model.Settings
import com.qualara.android.e.repo.ENewsRepo
import com.qualara.android.e.webservice.Response

class HomeENewsViewModel : ViewModel() {

    fun getFrontdoorData(): MutableLiveData<Response<Frontdoor>> {
        return ENewsRepo.getFrontDoorData()
    }

    fun getADsConfig(): MutableLiveData<Response<ADs>> {
        return ENewsRepo.getADsConfig()
    }

    fun getSettings(): MutableLiveData<Response<Settings>> {
        return ENewsRepo.getSettings()
    }
}
