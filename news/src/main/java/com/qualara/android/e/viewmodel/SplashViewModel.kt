/*
 * Requests the global configuration for the splash screen from ENewsRepo and returns its LiveData
 * of Response unchanged; nothing is stored here.
 */
package com.qualara.android.e.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.qualara.android.e.model.GlobalConfig
import com.qualara.android.e.repo.ENewsRepo
import com.qualara.android.e.webservice.Response

class SplashViewModel : ViewModel() {

    fun getGlobalConfig(): MutableLiveData<Response<GlobalConfig>> {
        return ENewsRepo.getGlobalConfig()
    }
}
