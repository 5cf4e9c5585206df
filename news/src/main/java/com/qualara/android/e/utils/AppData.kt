/*
 * Keeps app-wide state in one singleton object: two observable LiveData flags that start at false,
 * plus mutable ad, config, feed and video widget fields that any caller can read or replace.
 */
package com.qualara.android.e.utils

import androidx.lifecycle.MutableLiveData

import com.qualara.android.e.model.ADs
import com.qualara.android.e.model.FeedSwitcher
import com.qualara.android.e.model.GlobalConfig
import com.qualara.android.e.model.Widget

object AppData {
    val adInitializeListener = MutableLiveData(false)
    val updateOneTrust = MutableLiveData(false)
    var adDetails: ADs? = null
    /** The global config of the start; the video ad settings come from it. */
    var globalConfig: GlobalConfig? = null
    var feedSwitcher: FeedSwitcher? = null
    var isFeedV2: Boolean = false
    var videoWidgetList: MutableList<Widget> = ArrayList()
    var isOneTrustUpdated = false
    var advertisingId: String = ""
}
