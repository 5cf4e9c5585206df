/*
 * Shows a profile-completion form whose input fields, opt-in checkbox and explanation views all
 * share one UpdateProfileViewModel, and moves on in the authentication flow once the profile is
 * saved. setupUI wires the views and the save button, and collectStates then observes two
 * view-model flows. The UI-state flow drives the loading display, the error text and navigation
 * after a successful save, while a separate validity flow turns the save button on or off. If the
 * view model already reports every field filled when the view is created, the screen moves on at
 * once.
 */
package com.cylara.identity.android.fragments

import android.os.Bundle
import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs

import by.kirich1409.viewbindingdelegate.viewBinding

import com.cylara.identity.IdentityMobileConfig
import com.cylara.identity.android.R
import com.cylara.identity.android.databinding.IdentityFragmentCompleteProfileBinding
import com.cylara.identity.android.ext.clearError
import com.cylara.identity.android.ext.enable
import com.cylara.identity.android.ext.hideSoftInput
import com.cylara.identity.android.ext.navCoordinator
import com.cylara.identity.android.ext.showError
import com.cylara.identity.model.AuthenticationFlow
import com.cylara.identity.mparticle.params.ClickLocation
import com.cylara.identity.mparticle.params.ErrorType
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.state.State
import com.cylara.identity.viewmodels.UpdateProfileViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class CompleteProfileFragment : IdentityFragment(R.layout.identity_fragment_complete_profile) {
    private val args: CompleteProfileFragmentArgs by navArgs()

    private val binding by viewBinding(IdentityFragmentCompleteProfileBinding::bind)

    /**
     * The page name is handed to the view model when it is created, so it comes from the
     * navigation arguments rather than from any view state.
     */
    override val viewModel: UpdateProfileViewModel by viewModel {
        parametersOf(pageName)
    }

    /**
     * Maps the authentication flow from the navigation arguments to a page name. For example,
     * REGISTRATION gives COMPLETE_PROFILE_CREATE. The `when` covers all three flows, so every flow
     * gets a page.
     */
    override val pageName: PageName by lazy {
        when (args.authenticationFlow) {
            AuthenticationFlow.LOGIN -> PageName.COMPLETE_PROFILE_LOGIN
            AuthenticationFlow.REGISTRATION -> PageName.COMPLETE_PROFILE_CREATE
            AuthenticationFlow.NONE -> PageName.COMPLETE_PROFILE_ADHOC
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When nothing is left to enter, the user is sent straight to the next page without seeing
        // the form.
        if (viewModel.allFieldsFilled) {
            navigateToNextScreen()
        }
    }

    override fun setupUI() {
        super.setupUI()

        setupDataInput()
        setupSMSConsentCheckBox()
        setupCollectionExplanationViews()
        setupSubmitButton()
    }

    override fun collectStates() {
        super.collectStates()
        // Each flow gets its own coroutine because `collect` suspends while the flow keeps
        // emitting, so one coroutine would never reach the second collector.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            collectUIState()
        }
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            collectButtonState()
        }
    }

    private fun setupDataInput() = with(binding) {
        dataInputFields.setUp(
            viewModel = viewModel,
            fragmentManager = childFragmentManager,
            lifecycleOwner = viewLifecycleOwner,
            scope = lifecycleScope,
        )
    }

    private fun setupSMSConsentCheckBox() = with(binding) {
        optins.setup(
            viewModel = viewModel,
            coroutineScope = lifecycleScope
        )
    }

    private fun setupCollectionExplanationViews() = with(binding) {
        dataInputExplanation.setup(IdentityMobileConfig.data.links, viewModel)
    }

    private fun setupSubmitButton() = with(binding) {
        buttonSaveProfile.apply {
            // Records the click, closes the keyboard, then starts the save. The result comes back
            // through uiState, not from this call.
            setOnClickListener {
                viewModel.sendClickEvent(ClickLocation.COMPLETE_PROFILE_BUTTON)
                hideSoftInput()
                viewModel.save()
            }
        }
    }

    private fun showErrorView(throwable: Throwable) = with(binding.errorTv) {
        showError(viewModel, throwable, ErrorType.COMPLETE_PROFILE)
    }

    private fun clearErrorView() = with(binding.errorTv) {
        clearError()
    }

    private suspend fun collectUIState() {
        viewModel.uiState.collect { uiState ->
            val isLoading = uiState is State.Loading

            // While the state is Loading, the button shows progress and the inputs are disabled so
            // they can't be edited mid-save. Any other state re-enables them.
            binding.buttonSaveProfile.setLoading(isLoading)
            binding.dataInputFields.enable(!isLoading)

            // Success clears any old error and moves on. Error shows the failure. Every other
            // state clears the error text.
            when (uiState) {
                is State.Success -> {
                    clearErrorView()
                    navigateToNextScreen()
                }

                is State.Error -> showErrorView(uiState.error)

                else -> clearErrorView()
            }
        }
    }

    private suspend fun collectButtonState() {
        viewModel.isFirstPartyDataValidForSubmit.collect { isEnabled ->
            binding.buttonSaveProfile.enable(isEnabled)
        }
    }

    private fun navigateToNextScreen() {
        // Passes the current page name, so the next destination depends on which flow opened this
        // screen.
        navCoordinator.goToNextPageInAuthFlow(pageName)
    }
}
