package com.cylara.identity.android.view

import android.widget.CheckBox
import android.widget.TextView

/**
 * A form row made of a checkbox and its label.
 */
interface CheckBoxBasedView {
    /**
     * Both parts are exposed so callers can reach the checkbox and its label separately.
     */
    val checkBox: CheckBox
    val label: TextView
}
