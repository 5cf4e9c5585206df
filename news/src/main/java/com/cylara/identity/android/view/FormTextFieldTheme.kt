/*
 * Pairs each styling slot of a form text field (icons, box stroke, error text, hint) with a
 * resource ID, and offers two fixed sets of these, DARK and LIGHT.
 */
package com.cylara.identity.android.view

import com.cylara.identity.android.R

/**
 * Each property holds a drawable or color resource ID, not a resolved value, so callers must
 * resolve it against a Context before use.
 */
sealed class FormTextFieldTheme(
    val dropDownIcon: Int,
    val validIcon: Int,
    val clearIcon: Int,
    val boxStrokeColor: Int,
    val errorBoxStrokeColor: Int,
    val errorTextColor: Int,
    val hintTextColor: Int
) {
    /**
     * Set built from the dark drawables and colors, with white hint text.
     */
    internal object DARK : FormTextFieldTheme(
        dropDownIcon = R.drawable.identity_drop_down_icon_dark,
        validIcon = R.drawable.identity_icons_form_check_dark,
        clearIcon = R.drawable.identity_clear_dark,
        boxStrokeColor = R.color.identity_input_box_color_dark,
        errorBoxStrokeColor = R.color.identity_input_box_error_color_dark,
        errorTextColor = R.color.identityErrorTextColorOnGradientBackground,
        hintTextColor = R.color.identityWhite,
    )

    /**
     * Set built from the light drawables and colors, with grey hint text.
     */
    internal object LIGHT : FormTextFieldTheme(
        dropDownIcon = R.drawable.identity_drop_down_icon,
        validIcon = R.drawable.identity_icons_form_check,
        clearIcon = R.drawable.identity_clear,
        boxStrokeColor = R.color.identity_input_box_color,
        errorBoxStrokeColor = R.color.identity_input_box_error_color,
        errorTextColor = R.color.identityErrorTextColor,
        hintTextColor = R.color.identityGrey,
    )
}
