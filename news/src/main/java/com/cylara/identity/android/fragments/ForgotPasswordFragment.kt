/*
 * Drives a password-reset screen. Each edit to the email field goes to the view model, and the
 * continue button asks the view model to reset the password. Three flow collectors then redraw the
 * screen from the view model's flows. The reset state controls the button's loading look, locks
 * input and switches between the default and success view groups. The email state enables the
 * continue button, and the success screen's login button returns to the previous screen.
 */
package com.cylara.identity.android.fragments

import android.net.Uri
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cylara.identity.android.R
import com.cylara.identity.android.databinding.IdentityFragmentForgotPasswordBinding
import com.cylara.identity.android.ext.ViewRole
import com.cylara.identity.android.ext.enable
import com.cylara.identity.android.ext.goBack
import com.cylara.identity.android.ext.hideSoftInput
import com.cylara.identity.android.ext.navigateToBrowserTab
import com.cylara.identity.android.ext.setAccessibilityRole
import com.cylara.identity.android.ext.toStringOrEmpty
import com.cylara.identity.mparticle.params.ClickLocation
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.state.IdmError
import com.cylara.identity.state.State
import com.cylara.identity.viewmodels.ForgotPasswordViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class ForgotPasswordFragment : IdentityFragment(R.layout.identity_fragment_forgot_password) {

    /**
     * The lambda runs when viewModel is first accessed, after construction has set pageName, so
     * the declaration order of these two properties does not matter.
     */
    override val viewModel: ForgotPasswordViewModel by viewModel { parametersOf(pageName) }

    override val pageName = PageName.FORGOT_PASSWORD

    internal val binding: IdentityFragmentForgotPasswordBinding by viewBinding(IdentityFragmentForgotPasswordBinding::bind)

    override fun setupUI() {
        super.setupUI()

        setupEmailField()
        setupContinueButton()
        setupContactSupportLink()
        setupLoginButton()
    }

    override fun collectStates() {
        super.collectStates()

        collectUIState()
        collectEmailValue()
        collectEmailState()
    }

    private fun setupEmailField() {
        // Every edit, clearing included, sends the whole field text, so the view model holds the
        // latest input rather than a change.
        binding.emailInput.doAfterTextChanged {
            viewModel.setEmail(it.toStringOrEmpty())
        }
    }

    private fun setupContinueButton() {
        binding.buttonContinue.apply {
            setOnClickListener {
                hideSoftInput()
                // The click event is sent before resetPassword, so the tap is recorded whatever
                // the request's outcome.
                viewModel.sendClickEvent(ClickLocation.FORGOT_PASSWORD_CONTINUE_BUTTON)
                viewModel.resetPassword()
            }
        }
    }

    private fun setupContactSupportLink() {
        binding.contactSupportLink.apply {
            setAccessibilityRole(ViewRole.Link)
            setOnClickListener {
                viewModel.sendClickEvent(ClickLocation.CONTACT_SUPPORT_LINK)
                navigateToBrowserTab(Uri.parse(viewModel.contactSupportUrl))
            }
        }
    }

    private fun setupLoginButton() {
        binding.loginButton.setOnClickListener {
            viewModel.sendClickEvent(ClickLocation.FORGOT_PASSWORD_SUCCESS_LOGIN_BUTTON)
            goBack()
        }
    }

    private fun collectUIState() {
        // Collection is tied to the view's lifecycle, so it stops once the view is destroyed and
        // the binding is not touched afterwards.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.resetPasswordState.collect { state: State<Unit, IdmError> ->
                binding.buttonContinue.setLoading(state.isLoading())
                // Only the link and the email field are locked here; the continue button's state
                // comes from setLoading and from collectEmailState.
                enableUserInput(!state.isLoading())

                // Every state other than Success, loading and errors included, shows the default
                // screen, so a failed request leaves the user on the form.
                if (state is State.Success) {
                    showSuccessScreen()
                } else {
                    showDefaultScreen()
                }
            }
        }
    }

    private fun collectEmailValue() {
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.email.collect {
                binding.emailLabel.text = it
            }
        }
    }

    private fun collectEmailState() {
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.emailState.collect { state: State<Unit, Unit> ->
                binding.buttonContinue.isEnabled = state.isSuccess()
                binding.emailInput.setEndIconVisible(state.isSuccess())
            }
        }
    }

    /**
     * The binding is returned only because apply yields it; the caller in this file ignores it.
     */
    internal fun enableUserInput(enabled: Boolean): IdentityFragmentForgotPasswordBinding = binding.apply {
        contactSupportLink.isClickable = enabled
        emailInput.enable(enabled)
    }

    internal fun showDefaultScreen() {
        binding.apply {
            header.title.setText(R.string.identity_reset_password_title)

            header.subtitle.apply {
                setText(R.string.identity_reset_password_subtitle)
                contentDescription =
                    getString(R.string.identity_reset_password_subtitle_content_description)
            }

            defaultViews.isVisible = true
            successViews.isVisible = false
        }
    }

    internal fun showSuccessScreen() {
        binding.apply {
            // Sent each time a Success state is collected, so the page event fires again if
            // Success is emitted again.
            viewModel.sendPageLoaded(PageName.FORGOT_PASSWORD_SUCCESS)

            header.title.setText(R.string.identity_reset_password_title_success)

            header.subtitle.apply {
                setText(R.string.identity_reset_password_subtitle_success)
                // The subtitle for screen readers is formatted with the email held in the view
                // model when the success state arrives.
                contentDescription = getString(
                    R.string.identity_reset_password_subtitle_success_content_description,
                    viewModel.email.value,
                )
            }

            defaultViews.isVisible = false
            successViews.isVisible = true
        }
    }
}
