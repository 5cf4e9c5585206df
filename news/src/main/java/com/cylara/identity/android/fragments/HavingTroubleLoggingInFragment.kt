/*
 * Shows a help screen for users stuck at passwordless login, with two buttons to other login
 * routes and a styled "contact us" link. setupUI wires all three controls. Each click handler
 * first reports an analytics click event through the view model and only then navigates, so every
 * tap is logged even if navigation leaves the screen.
 */
package com.cylara.identity.android.fragments

import android.graphics.Typeface
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import by.kirich1409.viewbindingdelegate.viewBindingFragment
import com.cylara.identity.android.R
import com.cylara.identity.android.databinding.IdentityFragmentHavingTroubleLoggingInBinding
import com.cylara.identity.android.ext.navCoordinator
import com.cylara.identity.android.ext.shouldShowUnderlinesOnLinks
import com.cylara.identity.android.ext.navigateToBrowserTab
import com.cylara.identity.mparticle.params.ClickLocation
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.viewmodels.otc.HavingTroubleLoggingInViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class HavingTroubleLoggingInFragment :
    IdentityFragment(R.layout.identity_fragment_having_trouble_logging_in) {
    override val pageName = PageName.PASSWORDLESS_HAVING_TROUBLE_LOGGING_IN
    /**
     * The view model is built with this screen's pageName as a constructor parameter, so its
     * events are tagged with this page.
     */
    override val viewModel: HavingTroubleLoggingInViewModel by viewModel { parametersOf(pageName) }
    private val binding: IdentityFragmentHavingTroubleLoggingInBinding by viewBindingFragment()

    override fun setupUI() {
        // The base setup runs first, then the three controls are wired.
        super.setupUI()
        setupLoginWithEmailOnly()
        setupLoginWithPassword()
        setupContactSupportLink()
    }

    private fun setupLoginWithEmailOnly() {
        binding.buttonLogInOneTimeCode.setOnClickListener {
            viewModel.sendClickEvent(ClickLocation.PASSWORDLESS_LOGIN_WITH_CODE_BUTTON)
            navCoordinator.goToLoginEmailOnly()
        }
    }

    private fun setupLoginWithPassword() {
        binding.buttonLogInPassword.setOnClickListener {
            viewModel.sendClickEvent(ClickLocation.PASSWORDLESS_LOGIN_WITH_PASSWORD_BUTTON)
            navCoordinator.goToLoginWithPassword()
        }
    }

    private fun setupContactSupportLink() {
        with(binding.contactSupportLink) {
            val contactUsBoldText =
                context.getString(R.string.identity_one_time_code_having_trouble_contact_us)
            val htmlString =
                context.getString(
                    R.string.identity_one_time_code_having_trouble_need_more_help,
                    contactUsBoldText
                )
            // LinkMovementMethod lets the TextView handle taps on spans inside its text.
            movementMethod = LinkMovementMethod.getInstance()

            SpannableStringBuilder(htmlString).apply {
                // The styled range runs from the "contact us" text to the end of the message
                val spanBoldStartIndex: Int = htmlString.indexOf(contactUsBoldText)
                val spanBoldEndIndex: Int = htmlString.length
                // SPAN_INCLUSIVE_EXCLUSIVE means text inserted at the start boundary takes the
                // style, while text appended at the end does not.
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    spanBoldStartIndex,
                    spanBoldEndIndex,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )

                // Bold is always applied; the underline is added only when the context-level
                // setting asks for underlined links.
                if (context.shouldShowUnderlinesOnLinks) {
                    setSpan(
                        UnderlineSpan(),
                        spanBoldStartIndex,
                        spanBoldEndIndex,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }

                // Inside apply, "this" is the builder, while "text" resolves to the TextView's
                // property, so the styled builder itself becomes the displayed text.
                text = this
            }

            // The click opens the support URL for the whole view rather than through a URL span,
            // after logging the click.
            setOnClickListener {
                viewModel.sendClickEvent(ClickLocation.CONTACT_SUPPORT_LINK)
                navigateToBrowserTab(Uri.parse(viewModel.contactSupportUrl))
            }
        }
    }
}
