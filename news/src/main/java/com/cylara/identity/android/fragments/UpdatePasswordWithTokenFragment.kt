/*
 * Screen for setting a new password with a token and code, read from the fragment's navigation
 * arguments or, failing that, from the deep link that started the activity. Each edit to the
 * password field goes to the view model. Its validation state drives the field's messages and
 * whether the continue button is enabled, and pressing continue submits the update. Two coroutines
 * tied to the view lifecycle collect the request state and the password state. Success navigates
 * to a success page, errors appear in an error text view, and loading or idle hides that view.
 */
package com.cylara.identity.android.fragments

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cylara.identity.android.R
import com.cylara.identity.android.databinding.IdentityFragmentUpdatePasswordWithTokenBinding
import com.cylara.identity.android.ext.ViewRole
import com.cylara.identity.android.ext.asNavDeepLink
import com.cylara.identity.android.ext.dropFirstIfNotValid
import com.cylara.identity.android.ext.enable
import com.cylara.identity.android.ext.hideSoftInput
import com.cylara.identity.android.ext.navCoordinator
import com.cylara.identity.android.ext.navigateToBrowserTab
import com.cylara.identity.android.ext.setAccessibilityRole
import com.cylara.identity.android.ext.showError
import com.cylara.identity.android.ext.toStringOrEmpty
import com.cylara.identity.android.ext.updateWithValidationState
import com.cylara.identity.deeplink.DeeplinkParser
import com.cylara.identity.mparticle.params.ClickLocation
import com.cylara.identity.mparticle.params.ErrorType
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.state.IdmError
import com.cylara.identity.state.State
import com.cylara.identity.viewmodels.updatepassword.UpdatePasswordWithTokenViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class UpdatePasswordWithTokenFragment :
    IdentityFragment(R.layout.identity_fragment_update_password_with_token) {

    // Falls back to the arguments carried by the deep link that launched the activity.
    private val args by lazy {
        // Reading the navigation bundle is tried first. If the bundle is null or fails to parse,
        // the activity's intent data string is parsed as a deep link, and the bundle half of its
        // pair is used instead.
        runCatching {
            UpdatePasswordWithTokenFragmentArgs.fromBundle(
                arguments ?: throw IllegalStateException("Fragment $this has null arguments")
            )
        }.getOrElse { error ->
            val uri = DeeplinkParser.parse(activity?.intent?.dataString)
            val args = uri?.asNavDeepLink()?.second
            if (args != null) {
                UpdatePasswordWithTokenFragmentArgs.fromBundle(args)
            } else {
                // When the deep link yields no bundle, the original navigation-argument failure is
                // rethrown, not a deep-link error.
                throw error
            }
        }
    }

    override val viewModel: UpdatePasswordWithTokenViewModel by viewModel {
        // pageName is a getter returning a constant, so it is ready before the view model is
        // built.
        parametersOf(pageName)
    }

    override val pageName: PageName
        get() = PageName.CREATE_NEW_PASSWORD

    private val binding: IdentityFragmentUpdatePasswordWithTokenBinding by viewBinding(
        IdentityFragmentUpdatePasswordWithTokenBinding::bind
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This is the first access of the lazy args, so an unresolvable token or code throws here.
        // It runs on every view creation, including after a configuration change.
        viewModel.init(args.token, args.code)
    }

    override fun setupUI() {
        super.setupUI()

        setupPasswordField()
        setupPasswordVisibilityButton()
        setupContinueButton()
        setupContactSupportLink()
    }

    override fun collectStates() {
        super.collectStates()

        observeUIState()
        observePasswordState()
    }

    private fun setupPasswordField() = with(binding.passwordInput) {
        doAfterTextChanged {
            // Any edit hides the field's error before the new value is validated.
            isErrorVisible = false
            viewModel.setNewPassword(it.toStringOrEmpty())
        }
    }

    private fun setupPasswordVisibilityButton() {
        binding.passwordInput.setOnPasswordVisibilityChangeListener { visible ->
            val clickLocation = if (visible) {
                ClickLocation.SHOW_PASSWORD_BUTTON
            } else {
                ClickLocation.HIDE_PASSWORD_BUTTON
            }
            viewModel.sendClickEvent(clickLocation)
        }
    }

    private fun setupContinueButton() = with(binding.buttonContinue) {
        setOnClickListener {
            hideSoftInput()
            viewModel.sendClickEvent(ClickLocation.CREATE_NEW_PASSWORD_CONTINUE_BUTTON)
            viewModel.updatePassword()
        }
    }

    private fun observeUIState() {
        // The collection is scoped to the view lifecycle, so it stops when the view is destroyed
        // and restarts with a new view.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.uiState.collect { state ->
                binding.buttonContinue.setLoading(state.isLoading())
                // Input is locked while a request runs. The continue button is not locked here;
                // setLoading handles it.
                enableUserInput(!state.isLoading())

                when (state) {
                    is State.Success -> {
                        navCoordinator.goToSuccess(PageName.CREATE_NEW_PASSWORD_SUCCESS)
                    }
                    is State.Error -> showErrorView(state.error)
                    // Loading clears the error too, so a retry hides the previous failure's
                    // message.
                    State.Loading, State.Idle -> clearErrorView()
                }
            }
        }
    }

    private fun observePasswordState() {
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // Each collected state updates the field's messages and sets the button's enabled flag
            // from that state's validity.
            viewModel.newPasswordState.dropFirstIfNotValid().collect { state ->
                binding.passwordInput.updateWithValidationState(state, pageName, viewModel)
                binding.buttonContinue.isEnabled = state.isValid()
            }
        }
    }

    private fun setupContactSupportLink() = with(binding.contactSupportLink) {
        setAccessibilityRole(ViewRole.Link)
        setOnClickListener {
            viewModel.sendClickEvent(ClickLocation.CONTACT_SUPPORT_LINK)
            // The support URL comes from the view model and opens in a browser tab, not in this
            // activity.
            val uri = Uri.parse(viewModel.contactSupportUrl)
            navigateToBrowserTab(uri)
        }
    }

    private fun enableUserInput(enabled: Boolean) = binding.apply {
        // The continue button is deliberately left out; its enabled state belongs to the loading
        // and validation collectors.
        passwordInput.enable(enabled)
        contactSupportLink.enable(enabled)
    }

    private fun showErrorView(error: IdmError) {
        binding.errorTv.showError(viewModel, error, ErrorType.REGISTRATION)
    }

    private fun clearErrorView() {
        binding.errorTv.apply {
            isVisible = false
            // The text is emptied as well as hidden, so the view holds no earlier error message.
            text = ""
        }
    }
}
