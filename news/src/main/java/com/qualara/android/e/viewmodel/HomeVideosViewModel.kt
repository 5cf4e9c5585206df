/*
 * Forwards video screen requests to ENewsRepo: the videos frontdoor, video detail, and the hero
 * and related lists, both of which go through getVideoHero.
 */
package com.qualara.android.e.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.qualara.android.e.model.Frontdoor
import com.qualara.android.e.model.VideoHero
import com.qualara.android.e.repo.ENewsRepo
import com.qualara.android.e.webservice.Response

class HomeVideosViewModel : ViewModel() {

    fun getVideos(): MutableLiveData<Response<Frontdoor>> {
        return ENewsRepo.getVideos()
    }

    /**
     * Fills both placeholders so the hero asks for the first page of 10 items, e.g.
     * "…?p={pageNumber}&n={numItems}" becomes "…?p=1&n=10"; getRelatedVideos sends its URL
     * unfilled.
     */
    fun getVideoHero(url: String): MutableLiveData<Response<VideoHero>> {
        val safeUrl = url.replace("{pageNumber}", "1")
        val filledUrl = safeUrl.replace("{numItems}", "10")
        return ENewsRepo.getVideoHero(filledUrl)
    }

    fun getVideoDetail(url: String): MutableLiveData<Response<Frontdoor>> {
        return ENewsRepo.getVideoDetail(url)
    }

    fun getRelatedVideos(url: String): MutableLiveData<Response<VideoHero>> {
        return ENewsRepo.getVideoHero(url)
    }
}
