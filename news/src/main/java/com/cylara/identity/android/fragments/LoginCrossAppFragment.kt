/*
 * Lets the user choose one of the cross-app profiles passed in as navigation arguments, then asks
 * that app for a token and logs in with it. Selections in the picker go to the view model as a
 * brand id. The view model's button and UI states come back to enable the continue button, show
 * loading or errors, and move to the next auth page once logged in. The token request is answered
 * through onNewIntent, which either starts the login or clears the picker and shows a permission
 * error. Declining, or pressing back, turns off the cross-app suggestion flag and navigates to the
 * regular login or profile-creation screen.
 */
package com.cylara.identity.android.fragments

import android.content.Intent
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cylara.identity.SharedIdentitySDK
import com.cylara.identity.android.R
import com.cylara.identity.android.databinding.IdentityFragmentLoginCrossAppBinding
import com.cylara.identity.android.ext.clearError
import com.cylara.identity.android.ext.close
import com.cylara.identity.android.ext.fadeAnimations
import com.cylara.identity.android.ext.navCoordinator
import com.cylara.identity.android.ext.popUpToRootNavOptions
import com.cylara.identity.android.ext.showError
import com.cylara.identity.android.integration.CloseOrigin
import com.cylara.identity.android.integration.CrossAppContract
import com.cylara.identity.android.models.CrossAuthProfile
import com.cylara.identity.coordinators.auth.LoginState
import com.cylara.identity.coordinators.auth.LoginUiState
import com.cylara.identity.model.AuthenticationFlow
import com.cylara.identity.model.IdentityFlow
import com.cylara.identity.mparticle.params.ClickLocation
import com.cylara.identity.mparticle.params.ErrorType
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.mparticle.params.SignInType
import com.cylara.identity.viewmodels.LoginCrossAppViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Fragment that lets the user pick a [CrossAuthProfile].
 *
 * It allows setting up a cross-app authentication flow
 */
class LoginCrossAppFragment : IdentityDarkFragment(R.layout.identity_fragment_login_cross_app) {

    /**
     * Passed to the view model when it is created and used again to pick the next page after
     * login.
     */
    override val pageName = PageName.CROSS_APP

    override val viewModel: LoginCrossAppViewModel by viewModel { parametersOf(pageName) }
    private val binding: IdentityFragmentLoginCrossAppBinding by viewBinding(IdentityFragmentLoginCrossAppBinding::bind)
    private val args: LoginCrossAppFragmentArgs by navArgs()

    // Android flows
    //////////////////////////////////////////////////////////

    override fun onNewIntent(intent: Intent) {
        // getResult yields null for intents that carry no cross-app result, and those are ignored.
        when (val result = CrossAppContract.getResult(intent)) {
            is CrossAppContract.CrossAppResult.Success -> {
                // The login outcome is not handled here; it arrives later through collectUiState.
                viewModel.login(result.token)
            }

            is CrossAppContract.CrossAppResult.Failure -> {
                // A denied permission resets the picker so the user must choose a profile again
                // before continuing.
                binding.apply {
                    crossAppAccountPicker.clearSelection()
                    errorTv.showError(viewModel, R.string.identity_cross_app_permission_denied, ErrorType.CROSS_APP_SIGN_IN)
                }
            }

            null -> Unit
        }
    }

    // Fragment config
    //////////////////////////////////////////////////////////

    override fun setupUI() {
        super.setupUI()
        setupNavigationButtons()
        setupContinueButton()
        setupAccountPicker()
    }

    override fun collectStates() {
        super.collectStates()
        // Each collect suspends for as long as its flow runs, so each flow gets its own coroutine;
        // in one shared coroutine only the first would ever run.
        viewLifecycleOwner.lifecycleScope.launch { collectSelectedProfile() }
        viewLifecycleOwner.lifecycleScope.launch { collectButtonEnabled() }
        viewLifecycleOwner.lifecycleScope.launch { collectUiState() }
    }

    // Fragment implementation
    //////////////////////////////////////////////////////////

    override fun onBackPressed() {
        // Back behaves exactly like the "no thanks" button.
        dismiss()
    }

    private fun setupNavigationButtons() = binding.apply {
        buttonNoThanks.setOnClickListener {
            viewModel.sendClickEvent(ClickLocation.CROSS_APP_NO_THANKS_BUTTON)
            dismiss()
        }

        close.setOnClickListener {
            viewModel.sendClickEvent(ClickLocation.EXIT_BUTTON)
            // Qualified with the fragment because inside binding.apply the name close refers to
            // the binding's close view.
            this@LoginCrossAppFragment.close(closedBy = CloseOrigin.CLOSE_BUTTON)
        }
    }

    private fun setupContinueButton() = binding.apply {
        buttonContinue.setOnClickListener {
            viewModel.sendClickEvent(ClickLocation.CROSS_APP_CONTINUE_BUTTON)
            // Finds the profile whose app package matches the brand id stored in the view model;
            // if none matches, the click only sends the analytics event.
            val selectedProfile = args.accounts.firstOrNull { viewModel.matchesSelectedBrandId(it.appPackage) } ?: return@setOnClickListener
            triggerCrossAppFlow(selectedProfile)
        }
    }

    private fun setupAccountPicker() {
        // The picker gets its own copy of the argument profiles as a list.
        binding.crossAppAccountPicker.setUp(args.accounts.toList())
    }

    /** Clears error message and sends the selected brand id to the view model for further processing. */
    private suspend fun collectSelectedProfile() {
        binding.crossAppAccountPicker.selectedProfile.collect {
            binding.errorTv.clearError()
            viewModel.setSelectedBrandId(it?.appPackage)
        }
    }

    /** Mirrors the view model's button state on the continue button. */
    private suspend fun collectButtonEnabled() {
        viewModel.isButtonEnabled.collect { isEnabled ->
            binding.buttonContinue.isEnabled = isEnabled
        }
    }

    private suspend fun collectUiState() {
        viewModel.uiState.collect {
            // The continue button shows loading only while the state is Loading and goes back to
            // normal for any other state.
            binding.buttonContinue.setLoading(it is LoginUiState.Loading)
            val loginState = it.loginState

            // The Error check comes first, so an Error state never triggers the logged-in
            // navigation.
            when {
                it is LoginUiState.Error -> {
                    binding.errorTv.showError(viewModel, it.errorType, ErrorType.CROSS_APP_SIGN_IN)
                }

                loginState is LoginState.LoggedIn -> {
                    onUserLoggedIn()
                }
            }
        }
    }

    private fun triggerCrossAppFlow(profile: CrossAuthProfile) {
        binding.errorTv.clearError()
        // The other app's reply is expected to come back as a new intent, which is handled in
        // onNewIntent.
        CrossAppContract.requestTokenPermission(requireContext(), profile.appPackage)
    }

    private fun onUserLoggedIn() {
        navCoordinator.goToNextPageInAuthFlow(pageName, AuthenticationFlow.LOGIN, SignInType.CROSS_AUTHENTICATION)
    }

    private fun dismiss() {
        // Cleared before leaving, so the SDK-wide flag is off whichever destination is chosen.
        SharedIdentitySDK.shouldSuggestCrossApp = false
        // For example, a LOGIN flow with the OTC flag on goes to the passwordless fork, a LOGIN
        // flow with it off goes to loginFragment, and any other flow goes to profile creation.
        val destinationRes = when (identityArguments.flow) {
            IdentityFlow.LOGIN -> if (remoteConfigDataSource.isOTCAuthenticationFlowEnabled) {
                R.id.loginPasswordlessForkFragment
            } else {
                R.id.loginFragment
            }
            else -> R.id.createProfileOptionsFragment
        }
        findNavController().apply {
            // Navigates with an empty bundle, pops back to the root and uses fade animations.
            navigate(
                destinationRes,
                bundleOf(),
                popUpToRootNavOptions { fadeAnimations() }
            )
        }
    }

}
