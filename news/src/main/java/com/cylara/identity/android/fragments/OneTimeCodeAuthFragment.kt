/*
 * Extends OneTimeCodeFragment by supplying the page name, a view model built with that page name,
 * and the email and code request id from the navigation arguments. setupUI adds the opt-ins bound
 * to the view model. collectStates watches the login state to drive the submit button's spinner,
 * show errors, and hand control to the navigation coordinator once the user is logged in.
 */
package com.cylara.identity.android.fragments

import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.cylara.identity.android.ext.navCoordinator
import com.cylara.identity.android.ext.showError
import com.cylara.identity.coordinators.auth.LoginState
import com.cylara.identity.coordinators.auth.LoginUiState
import com.cylara.identity.model.AuthenticationFlow
import com.cylara.identity.mparticle.params.ErrorType
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.mparticle.params.SignInType
import com.cylara.identity.viewmodels.emailonly.OneTimeCodeAuthViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The one-time code screen of the email-only login: the code sent to [email] logs the user in.
 */
class OneTimeCodeAuthFragment : OneTimeCodeFragment() {

    override val pageName = PageName.ENTER_ONE_TIME_CODE_AUTH

    /**
     * The delegate is lazy, so pageName is already set when the factory passes it to the view
     * model.
     */
    override val viewModel: OneTimeCodeAuthViewModel by viewModel { parametersOf(pageName) }

    /**
     * navArgs reads the arguments on first access. Reading email or oneTimeCodeAuthId throws if
     * the Bundle lacks either one.
     */
    private val args: OneTimeCodeAuthFragmentArgs by navArgs()

    override val email: String
        get() = args.email

    override val oneTimeCodeAuthId: String
        get() = args.oneTimeCodeAuthId

    override fun setupUI() {
        super.setupUI()
        binding.optins.setup(viewModel, lifecycleScope)
    }

    override fun collectStates() {
        super.collectStates()
        // launchWhenCreated suspends the collection while the view's lifecycle is below CREATED
        // and cancels it when that lifecycle is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.loginState.collect { loginUiState ->
                binding.submitButton.setLoading(loginUiState is LoginUiState.Loading)
                // An Error state only shows the error. Any other state, Loading included,
                // navigates on as soon as its loginState is LoggedIn, and the spinner follows
                // Loading on every emission.
                if (loginUiState is LoginUiState.Error) {
                    binding.errorTv.showError(viewModel, loginUiState.errorType, ErrorType.ONE_TIME_CODE)
                } else if (loginUiState.loginState is LoginState.LoggedIn) {
                    navCoordinator.goToNextPageInAuthFlow(pageName, AuthenticationFlow.LOGIN, SignInType.EMAIL_ONLY)
                }
            }
        }
    }
}
