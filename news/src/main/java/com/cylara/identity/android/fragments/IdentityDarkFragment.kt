/*
 * Base for dark-themed identity screens, which replaces view creation to inflate the layout
 * through a themed inflater. The language from the screen arguments is set first, then a style is
 * picked by the configured font family.
 */
package com.cylara.identity.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.view.ContextThemeWrapper
import com.cylara.identity.android.IdentitySDK
import com.cylara.identity.android.R
import com.cylara.identity.android.ext.setupLanguage
import com.cylara.identity.config.IdentityFontFamily

abstract class IdentityDarkFragment(@LayoutRes private val contentLayoutId: Int) : IdentityFragment(contentLayoutId) {

    override fun isThisDarkThemed() = true

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        // Setting the language before inflating means strings resolved during inflation use the
        // argument's language.
        context.setupLanguage(identityArguments.languageCode)
        // The when covers both font families with no else branch, so each family maps to exactly
        // one style.
        val buttonStyle = when (IdentitySDK.fontFamily) {
            IdentityFontFamily.ROBOTO_CONDENSED -> R.style.IdentityTheme_EmailOnlySignUpRegistration_Roboto
            IdentityFontFamily.SOURCE_SANS -> R.style.IdentityTheme_EmailOnlySignUpRegistration_SourceSans
        }

        val buttonContextThemeWrapper = ContextThemeWrapper(activity, buttonStyle)
        // Cloning the inflater keeps the style local to this fragment's views. Passing false to
        // inflate leaves attaching the view to the fragment machinery.
        val wrappedInflater = inflater.cloneInContext(buttonContextThemeWrapper)

        return wrappedInflater.inflate(contentLayoutId, container, false)
    }
}
