/*
 * Sets a corner radius of 1000 on this MaterialButton when the identityRoundedButtons boolean
 * resource is true; otherwise the radius from its style stays in place.
 */
package com.cylara.identity.android.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import com.cylara.identity.android.R

class OutlinedIdentityButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : MaterialButton(context, attrs, defStyleAttr) {
    init {
        if (resources.getBoolean(R.bool.identityRoundedButtons)) {
            cornerRadius = 1000
        }
    }
}
