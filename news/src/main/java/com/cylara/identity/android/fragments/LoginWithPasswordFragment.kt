/*
 * Signs a user in with email and password. setupUI wires the email, password and opt-in views to
 * LoginViewModel and hooks up the buttons. collectStates then starts three collectors: the
 * submit-enabled flag, the login UI state and the activity-wide smart lock state. A login click
 * locks the inputs, shows a spinner and asks the view model to log in. The result comes back
 * through uiState: errors are shown and the inputs unlocked, while a logged-in profile is saved to
 * smart lock before moving to the next auth page.
 */
package com.cylara.identity.android.fragments

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cylara.identity.android.R
import com.cylara.identity.android.databinding.IdentityFragmentLoginWithPasswordBinding
import com.cylara.identity.android.ext.autofillCommit
import com.cylara.identity.android.ext.clearError
import com.cylara.identity.android.ext.navCoordinator
import com.cylara.identity.android.ext.hideSoftInput
import com.cylara.identity.android.ext.showError
import com.cylara.identity.android.viewmodel.SmartLockState
import com.cylara.identity.android.viewmodel.SmartLockViewModel
import com.cylara.identity.coordinators.auth.LoginState
import com.cylara.identity.coordinators.auth.LoginUiState
import com.cylara.identity.model.AuthenticationFlow
import com.cylara.identity.mparticle.params.ClickLocation
import com.cylara.identity.mparticle.params.ErrorType
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.mparticle.params.SignInType
import com.cylara.identity.network.responses.IdmServerErrorType
import com.cylara.identity.network.responses.ProfileModel
import com.cylara.identity.viewmodels.LoginViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class LoginWithPasswordFragment :
    IdentityFragment(R.layout.identity_fragment_login_with_password) {

    override val pageName: PageName = PageName.LOGIN_WITH_PASSWORD

    // injected
    override val viewModel: LoginViewModel by viewModel { parametersOf(pageName) }

    /**
     * Scoped to the host activity, so this fragment shares smart lock state with anything else in
     * that activity that uses the same view model.
     */
    private val smartLockViewModel: SmartLockViewModel by activityViewModels()
    private val args: LoginWithPasswordFragmentArgs by navArgs()
    private val binding by viewBinding(IdentityFragmentLoginWithPasswordBinding::bind)

    override fun setupUI() {
        super.setupUI()
        setupEmailAuthView()
        setupOptIns()
        setupLogInButton()
        setupOtherLoginOptionsButton()
        setupForgotPassword()
    }

    override fun collectStates() {
        super.collectStates()
        // Each collect suspends for as long as its flow keeps running, so each needs its own
        // coroutine. Tying them to viewLifecycleOwner stops them when the view is destroyed,
        // before binding would point at a dead view.
        viewLifecycleOwner.lifecycleScope.launch { collectSubmitButtonState() }
        viewLifecycleOwner.lifecycleScope.launch { collectUiState() }
        viewLifecycleOwner.lifecycleScope.launch { collectSmartLockState() }
    }

    private fun setupEmailAuthView() {
        binding.emailAuthView.setUp(
            pageName = pageName,
            emailInputViewModel = viewModel,
            passwordInputViewModel = viewModel,
            eventDispatcher = viewModel,
            scope = lifecycleScope
        )
        // Prefills the email that was passed in through the navigation arguments.
        binding.emailAuthView.setEmailText(args.email)
    }

    private fun setupOptIns() {
        binding.optins.setup(viewModel, lifecycleScope)
    }

    private fun setupLogInButton() {
        binding.buttonLogin.setOnClickListener { onLoginButtonClick() }
    }

    private fun setupOtherLoginOptionsButton() {
        binding.buttonOtherLoginOptions.setOnClickListener {
            viewModel.sendClickEvent(ClickLocation.PASSWORDLESS_OTHER_LOGIN_OPTIONS_BUTTON)
            // Pops back to the passwordless fork screen, leaving that screen itself on the stack
            // because inclusive is false.
            findNavController().popBackStack(R.id.loginPasswordlessForkFragment, false)
        }
    }

    private fun setupForgotPassword() {
        binding.forgotPasswordTv.setOnClickListener {
            viewModel.sendClickEvent(ClickLocation.FORGOT_PASSWORD_LINK)
            navCoordinator.goToForgotPassword()
        }
    }

    /******************************** State ***********************************************/


    private suspend fun collectSubmitButtonState() {
        viewModel.isSubmitButtonEnabled.collect {
            // Mirrors the view model's own rule for when the current input may be submitted.
            binding.buttonLogin.isEnabled = it
        }
    }

    private suspend fun collectUiState() {
        viewModel.uiState.collect {
            val loginState = it.loginState
            // Error is tested first, so an error state wins even if it carries a LoggedIn
            // loginState. Any other state just clears the shown errors.
            when {
                it is LoginUiState.Error -> {
                    showErrorView(it.errorType)
                    binding.buttonLogin.setLoading(false)
                    enableUserInput(true)

                    // AuthenticationFailed flags both fields. InvalidEmail and UserExists flag
                    // only the email field. Other types rely on the message shown by
                    // showErrorView.
                    when (it.errorType) {
                        is IdmServerErrorType.AuthenticationFailed -> {
                            showUsernameInputError()
                            showPasswordInputError()
                        }
                        is IdmServerErrorType.InvalidEmail,
                        is IdmServerErrorType.UserExists -> showUsernameInputError()
                        else -> {}
                    }
                }
                loginState is LoginState.LoggedIn -> {
                    clearErrorView()
                    binding.buttonLogin.setLoading(false)
                    enableUserInput(true)
                    onUserLoggedIn(loginState.profile)
                }
                else -> clearErrorView()
            }
        }
    }

    private suspend fun collectSmartLockState() {
        smartLockViewModel.smartLockState.collect {
            // Only a selected account is acted on; other smart lock states are ignored. The
            // selected credential fills both fields and then submits by itself.
            if (it is SmartLockState.AccountSelected) {
                binding.emailAuthView.setEmailText(it.credential.id)
                binding.emailAuthView.setPasswordText(it.credential.password)
                // do not log in while login button is disabled
                if (binding.buttonLogin.isEnabled) onLoginButtonClick()
            }
        }
    }

    /**
     * Locks the screen before the request starts, so the user cannot edit or submit twice.
     * collectUiState undoes the lock and the spinner when an Error or LoggedIn state arrives.
     */
    private fun onLoginButtonClick() =
        with (binding) {
            viewModel.sendClickEvent(ClickLocation.LOGIN_BUTTON)
            this@LoginWithPasswordFragment.hideSoftInput()
            enableUserInput(false)
            buttonLogin.setLoading(true)
            viewModel.continueWithEmailAndPassword()
        }

    private fun enableUserInput(isEnabled: Boolean): IdentityFragmentLoginWithPasswordBinding =
        binding.apply {
            emailAuthView.isEnabled = isEnabled
            forgotPasswordTv.isEnabled = isEnabled
            optins.isEnabled = isEnabled
            buttonOtherLoginOptions.isEnabled = isEnabled
            // The login button comes back only if the view model still allows a submit. For
            // example, unlocking with true while isSubmitButtonEnabled is false leaves it
            // disabled.
            buttonLogin.isEnabled = isEnabled && viewModel.isSubmitButtonEnabled.value
        }

    private fun showUsernameInputError() = binding.emailAuthView.showEmailError()

    private fun showPasswordInputError() = binding.emailAuthView.showPasswordError()

    private fun showErrorView(serverErrorType: IdmServerErrorType) {
        // handle authError on smart lock
        smartLockViewModel.handleAuthError(serverErrorType)

        // An InvalidEmail error is shown inline on the email field. Every other type goes to the
        // errorTv message with ErrorType.ONE_TIME_CODE.
        when (serverErrorType) {
            is IdmServerErrorType.InvalidEmail -> binding.emailAuthView.showEmailError(serverErrorType)
            else -> binding.errorTv.showError(
                pageName = pageName,
                eventDispatcher = viewModel,
                serverError = serverErrorType,
                errorType = ErrorType.ONE_TIME_CODE
            )
        }
    }

    /**
     * Clears the general message and the inline email and password errors together, so no stale
     * error is left on any field.
     */
    private fun clearErrorView(): Unit =
        with(binding) {
            errorTv.clearError()
            emailAuthView.clearEmailError()
            emailAuthView.clearPasswordError()
        }

    private fun onUserLoggedIn(profile: ProfileModel) {

        // save credentials to smart lock view model
        smartLockViewModel.saveCredentials(
            username = viewModel.email.value,
            password = viewModel.password.value,
            firstName = profile.givenName
        )
        autofillCommit()

        // Moves on in the LOGIN flow, recording the sign-in type as EMAIL.
        navCoordinator.goToNextPageInAuthFlow(
            pageName, AuthenticationFlow.LOGIN, SignInType.EMAIL
        )
    }
}
