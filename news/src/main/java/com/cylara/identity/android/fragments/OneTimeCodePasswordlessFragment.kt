/*
 * Drives the screen where a user signs in with a one-time code sent to their email. The navigation
 * arguments (code auth id and email) are handed to the view model when the view is created. Click
 * listeners forward user actions to the view model, and three collectors render its flows back
 * onto the views. One flow enables the submit button. One follows the resend request, driving a
 * loading dialog and blocking submit taps. One follows the login attempt, showing errors or moving
 * to the next page once logged in.
 */
package com.cylara.identity.android.fragments

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cylara.identity.android.R
import com.cylara.identity.android.databinding.IdentityFragmentOneTimeCodePasswordlessBinding
import com.cylara.identity.android.dialog.LoadingDialog
import com.cylara.identity.android.ext.clearError
import com.cylara.identity.android.ext.navCoordinator
import com.cylara.identity.android.ext.showError
import com.cylara.identity.android.ext.toStringOrEmpty
import com.cylara.identity.coordinators.auth.LoginState
import com.cylara.identity.coordinators.auth.LoginUiState
import com.cylara.identity.helpers.maskEmailAddress
import com.cylara.identity.model.AuthenticationFlow
import com.cylara.identity.mparticle.params.ClickLocation
import com.cylara.identity.mparticle.params.ErrorType
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.mparticle.params.SignInType
import com.cylara.identity.state.State
import com.cylara.identity.viewmodels.emailonly.OneTimeCodeAuthViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class OneTimeCodePasswordlessFragment :
    IdentityFragment(R.layout.identity_fragment_one_time_code_passwordless) {
    override val pageName = PageName.ENTER_ONE_TIME_CODE_PASSWORDLESS

    private val binding by viewBinding(IdentityFragmentOneTimeCodePasswordlessBinding::bind)

    private val args: OneTimeCodePasswordlessFragmentArgs by navArgs()

    /**
     * Koin builds the view model with this screen's page name as its parameter.
     */
    override val viewModel: OneTimeCodeAuthViewModel by viewModel { parametersOf(pageName) }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Both navigation arguments are copied into the view model on every view creation, after
        // the base class has set up the view.
        viewModel.setOneTimeCodeAuthId(args.oneTimeCodeAuthId)
        viewModel.setEmail(args.email)
    }

    override fun setupUI() {
        super.setupUI()
        // Only the masked address is shown, while the full args.email is still passed on to the
        // password login route.
        binding.emailTv.text = com.cylara.identity.helpers.maskEmailAddress(args.email)
        setupResendButton()
        setupInputField()
        setupOptins()
        setupSubmitButton()
        setupHavingTroubleLoginButton()
        setupLoginWithPasswordButton()
    }

    override fun collectStates() {
        super.collectStates()
        // All three collectors run in the view lifecycle scope, so they stop when the view is
        // destroyed and cannot touch a stale binding or child fragment manager after that.
        viewLifecycleOwner.lifecycleScope.launch {
            collectSubmitButtonState()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            collectOtpState()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            collectSubmitState()
        }
    }

    /**
     * Clears the success banner and any error before a new request, so an old message does not sit
     * beside the new result.
     */
    private fun hideBanners() {
        binding.successTv.isVisible = false
        binding.errorTv.clearError()
    }

    private fun setupResendButton() {
        binding.sendCodeAgainLink.setOnClickListener {
            viewModel.sendClickEvent(ClickLocation.ONE_TIME_CODE_CONTINUE_RESEND_BUTTON)
            hideBanners()
            viewModel.requestOneTimeCode()
            binding.oneTimeCodeInput.clearFocus()
        }
    }

    private fun setupInputField() = binding.oneTimeCodeInput.apply {
        // Each edit pushes the trimmed text, so spaces around a pasted code never reach the view
        // model.
        doAfterTextChanged { viewModel.setOneTimeCode(it.toStringOrEmpty().trim()) }
        setClearFocusOnActionDone()
    }

    private fun setupOptins() {
        binding.optins.setup(viewModel, lifecycleScope)
    }

    private fun setupSubmitButton() {
        binding.submitButton.setOnClickListener {
            viewModel.sendClickEvent(ClickLocation.LOGIN_BUTTON)
            hideBanners()
            viewModel.submitOneTimeCode()
        }
    }

    private fun setupHavingTroubleLoginButton() {
        binding.havingTroubleLoggingInLink.setOnClickListener {
            viewModel.sendClickEvent(ClickLocation.PASSWORDLESS_HAVING_TROUBLE_BUTTON)
            navCoordinator.goToHavingTrouble()
        }
    }

    private fun setupLoginWithPasswordButton() {
        binding.buttonLoginWithPassword.setOnClickListener {
            viewModel.sendClickEvent(ClickLocation.PASSWORDLESS_LOGIN_WITH_PASSWORD_BUTTON)
            navCoordinator.goToLoginWithPassword(args.email)
        }
    }

    private suspend fun collectSubmitButtonState() {
        // This sets isEnabled, while collectOtpState sets isClickable separately, so a tap only
        // submits when both allow it.
        viewModel.isButtonEnabled.collect {
            binding.submitButton.isEnabled = it
        }
    }

    private suspend fun collectOtpState() {
        viewModel.oneTimeCodeState.collect { state ->
            resendLoadingDialog.updateWithState(childFragmentManager, state)
            when (state) {
                is State.Success -> {
                    binding.submitButton.isClickable = true
                }

                is State.Error -> {
                    binding.submitButton.isClickable = true
                    binding.errorTv.showError(viewModel, state.error, ErrorType.ONE_TIME_CODE)
                }

                is State.Loading -> {
                    // While a resend is in flight, taps on submit are ignored; Success or Error
                    // make it clickable again.
                    binding.submitButton.isClickable = false
                }

                else -> Unit
            }
        }
    }

    private suspend fun collectSubmitState() {
        viewModel.loginState.collect { loginUiState ->
            binding.submitButton.setLoading(loginUiState is LoginUiState.Loading)
            // The login state is read once, up front, so the else branch can check it without
            // recasting.
            val loginState = loginUiState.loginState
            when (loginUiState) {
                is LoginUiState.Error -> {
                    // On error the banner is shown and no navigation happens, even if a login
                    // state is present.
                    binding.errorTv.showError(viewModel, loginUiState.errorType, ErrorType.ONE_TIME_CODE)
                }
                else -> if (loginState is LoginState.LoggedIn) {
                    navCoordinator.goToNextPageInAuthFlow(
                        pageName = pageName,
                        authFlow = AuthenticationFlow.LOGIN,
                        signInType = SignInType.EMAIL_ONLY
                    )
                }
            }
        }
    }

    /**
     * Created on first use in collectOtpState and then reused for every later resend state. When
     * its dismiss callback receives true, the success banner is shown. That banner stays until
     * hideBanners runs on the next resend or submit.
     */
    private val resendLoadingDialog by lazy {
        LoadingDialog(
            message = R.string.identity_one_time_code_cannot_resend_loading,
            onDismiss = {
                if (it) {
                    binding.successTv.isVisible = true
                }
            }
        )
    }
}
