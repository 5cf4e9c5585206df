/*
 * Material button whose elevation always comes from a dimension resource and whose corners get a
 * 1000 px radius when a boolean resource turns rounding on.
 */
package com.cylara.identity.android.view

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.AttrRes

import com.google.android.material.button.MaterialButton
import com.cylara.identity.android.R

/**
 * Customized [MaterialButton]: rounds the button using [R.bool.identityRoundedButtons]
 */
internal class IdentityButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : MaterialButton(context, attrs, defStyleAttr) {

    init {
        // Set in init, after the superclass has applied XML attributes, so this replaces any
        // elevation from the layout or style.
        elevation = resources.getDimension(R.dimen.identity_button_elevation)
        if (resources.getBoolean(R.bool.identityRoundedButtons)) {
            cornerRadius = 1000
        }
    }
}
