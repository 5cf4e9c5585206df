/*
 * Pushes AdMob load results into a widget item's LiveData flags: success posts true to isAdLoaded,
 * and failure posts false to it and true to isAdLoadedFailed.
 */
package com.qualara.android.e.mapper

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.qualara.android.e.uimodel.WidgetItemUI

internal class AdLoadListener(private val ui: WidgetItemUI) : AdListener() {

    override fun onAdLoaded() {
        super.onAdLoaded()
        ui.isAdLoaded.postValue(true)
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        ui.isAdLoaded.postValue(false)
        ui.isAdLoadedFailed.postValue(true)
    }
}
