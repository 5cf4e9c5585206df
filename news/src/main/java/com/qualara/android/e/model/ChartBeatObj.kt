package com.qualara.android.e.model

/**
 * The view id and title a screen reports to Chartbeat.
 */
open class ChartBeatObj {
    /**
     * Both stay null until a screen sets them; nothing here fills them in.
     */
    var viewId: String? = null
    var viewTitle: String? = null
}
