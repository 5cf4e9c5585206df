/*
 * Shows the screen that follows a successful email-only profile creation and offers to log in with
 * a one-time code or to leave. setupUI wires the close, login and maybe-later buttons, and
 * collectStates starts watching the view model's one-time-code state. Tapping login logs a click
 * and asks the view model for a code for the email passed in the navigation arguments. The state
 * flow that comes back drives the login button's spinner and the navigation away. Close and
 * maybe-later both end in onToolbarClosePressed.
 */
package com.cylara.identity.android.fragments

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cylara.identity.android.R
import com.cylara.identity.android.databinding.IdentityFragmentCreateProfileEmailOnlySuccessBinding
import com.cylara.identity.android.ext.navCoordinator
import com.cylara.identity.android.ext.popUpToRootNavOptions
import com.cylara.identity.android.ext.requestAccessibilityFocus
import com.cylara.identity.android.ext.shouldShowUnderlinesOnLinks
import com.cylara.identity.android.view.LoadingStateButton
import com.cylara.identity.mparticle.params.ClickLocation
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.state.State
import com.cylara.identity.viewmodels.emailonly.CreateProfileEmailOnlySuccessViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class CreateProfileEmailOnlySuccessFragment :
    IdentityDarkFragment(R.layout.identity_fragment_create_profile_email_only_success) {

    private val binding: IdentityFragmentCreateProfileEmailOnlySuccessBinding by viewBinding(IdentityFragmentCreateProfileEmailOnlySuccessBinding::bind)
    override val pageName: PageName = PageName.CREATE_PROFILE_EMAIL_ONLY_SUCCESS
    /**
     * pageName is declared above this delegate, so it is already set when Koin passes it to the
     * view model.
     */
    override val viewModel: CreateProfileEmailOnlySuccessViewModel by viewModel { parametersOf(pageName) }
    private val args: CreateProfileEmailOnlySuccessFragmentArgs by navArgs()

    override fun setupUI() {
        super.setupUI()
        setupCloseButton()
        setupLoginButton()
        setupMaybeLaterButton()
    }

    override fun collectStates() {
        super.collectStates()
        // Collection runs in the view lifecycle's scope, so it stops when the fragment's view is
        // destroyed rather than the fragment itself.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated { collectOneTimeCodeState() }
    }

    private suspend fun collectOneTimeCodeState() {
        viewModel.oneTimeCodeState.collect { state ->
            when (state) {
                is State.Success -> {
                    // The spinner is cleared before moving to the code-entry screen, which
                    // receives the argument email and the authId from the response.
                    binding.buttonLogin.setLoading(false)
                    navCoordinator.goToOneTimeCodePasswordlessFragment(
                        args.email,
                        state.data.authId
                    ) { it.popUpToRootNavOptions() }
                }
                is State.Error -> {
                    // On any error the back stack is popped to its root and the user is sent to
                    // the login screen.
                    navCoordinator.goToLogin { it.popUpToRootNavOptions() }
                }
                is State.Loading -> {
                    binding.buttonLogin.setLoading(true)
                    // While the request is in flight, maybe-later is disabled along with the login
                    // spinner.
                    binding.buttonMaybeLater.isEnabled = false
                }
                else -> Unit
            }
        }
    }

    private fun setupMaybeLaterButton() = with(binding.buttonMaybeLater) {
        val buttonMaybeLaterText = context.getString(R.string.identity_create_profile_email_only_success_button_secondary)
        // The button text is passed as the format argument to the same string resource, and the
        // result is the message that gets styled.
        val maybeLaterMessageContent = context.getString(R.string.identity_create_profile_email_only_success_button_secondary, buttonMaybeLaterText)
        movementMethod = LinkMovementMethod.getInstance()
        val spannableBuilder = SpannableStringBuilder(maybeLaterMessageContent)
        // The styled range runs from the first occurrence of the button text to the end of the
        // message, so any text after it is also bold.
        val start = maybeLaterMessageContent.indexOf(buttonMaybeLaterText)
        val end = maybeLaterMessageContent.length
        spannableBuilder.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE) // Bold
        // Underlining is added only when the context's setting asks for link underlines; bold is
        // always applied.
        if (context.shouldShowUnderlinesOnLinks) {
            spannableBuilder.setSpan(UnderlineSpan(), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        text = spannableBuilder
        setOnClickListener {
            viewModel.sendClickEvent(ClickLocation.CREATE_PROFILE_EMAIL_ONLY_SUCCESS_MAYBE_LATER_BUTTON)
            onToolbarClosePressed()
        }
    }

    private fun setupLoginButton(): LoadingStateButton = with(binding.buttonLogin) {
        setOnClickListener {
            viewModel.sendClickEvent(ClickLocation.CREATE_PROFILE_EMAIL_ONLY_SUCCESS_LOGIN_BUTTON)
            viewModel.requestOneTimeCode(args.email)
        }
        // with returns its last expression, so returning the button satisfies the declared
        // LoadingStateButton type.
        this
    }

    private fun setupCloseButton() = with(binding.close) {
        // Accessibility focus goes to the close button as soon as the screen is set up.
        requestAccessibilityFocus()
        setOnClickListener {
            onToolbarClosePressed()
        }
    }
}
