/*
 * Runs the profile-editing screen: setupUI wires the input fields, the opt-ins and the save button
 * to the view model, and collectStates mirrors view-model flows back into the views. A save click
 * logs a click event, hides the keyboard and calls save. The uiState flow that follows drives the
 * button's loading look, enables or disables the fields, shows or clears the error text, and goes
 * back on success. A separate flow decides whether the save button can be pressed.
 */
package com.cylara.identity.android.fragments

import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cylara.identity.android.R
import com.cylara.identity.android.databinding.IdentityFragmentUpdateProfileBinding
import com.cylara.identity.android.ext.clearError
import com.cylara.identity.android.ext.enable
import com.cylara.identity.android.ext.goBack
import com.cylara.identity.android.ext.hideSoftInput
import com.cylara.identity.android.ext.showError
import com.cylara.identity.mparticle.params.ClickLocation
import com.cylara.identity.mparticle.params.ErrorType
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.state.State
import com.cylara.identity.viewmodels.UpdateProfileViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class UpdateProfileFragment :
  IdentityFragment(R.layout.identity_fragment_update_profile) {
  private val binding by viewBinding(IdentityFragmentUpdateProfileBinding::bind)

  override val pageName: PageName
    get() = PageName.UPDATE_PROFILE

  /**
   * Koin builds the view model and passes pageName in as its parameter.
   */
  override val viewModel: UpdateProfileViewModel by viewModel { parametersOf(pageName) }

  override fun setupUI() {
    // The base setup runs before this screen's own views are wired.
    super.setupUI()
    setupDataInput()
    setupOptins()
    setupSubmitButton()
  }

  override fun collectStates() {
    super.collectStates()
    // Each collect suspends for as long as its flow runs, so the two flows need separate
    // coroutines; in one coroutine, the second collect would wait until the first flow ended.
    viewLifecycleOwner.lifecycleScope.launchWhenCreated {
      collectUIState()
    }
    viewLifecycleOwner.lifecycleScope.launchWhenCreated {
      collectButtonState()
    }
  }

  private fun setupDataInput() {
    // Receives both the view lifecycle owner and the fragment's own lifecycleScope.
    binding.dataInputFields.setUp(viewModel, childFragmentManager, viewLifecycleOwner, lifecycleScope)
  }

  private fun setupOptins() {
    binding.optins.setup(viewModel, lifecycleScope)
  }

  private fun setupSubmitButton() {
    binding.buttonSaveProfile.setOnClickListener {
      // The click event is sent before save starts, so it is logged whatever the save outcome.
      viewModel.sendClickEvent(ClickLocation.UPDATE_PROFILE_SUBMIT_BUTTON)
      hideSoftInput()
      viewModel.save()
    }
  }

  private suspend fun collectUIState(): Unit = viewModel.uiState.collect { state ->
    val isLoading = state is State.Loading
    binding.buttonSaveProfile.setLoading(isLoading)
    // Input fields are disabled while a save is loading and enabled again in every other state.
    binding.dataInputFields.enable(!isLoading)
    when (state) {
      is State.Success -> {
        // The error is cleared before leaving the screen.
        clearErrorView()
        goBack()
      }
      is State.Error -> showErrorView(state.error)
      else -> clearErrorView()
    }
  }

  /**
   * Only validity sets the button's enabled flag; the loading look is handled by collectUIState.
   */
  private suspend fun collectButtonState() = viewModel.isFirstPartyDataValidForSubmit
    .collect { isValid ->
      binding.buttonSaveProfile.enable(isValid)
    }

  private fun showErrorView(throwable: Throwable) {
    binding.errorTv.showError(
      pageName,
      viewModel,
      throwable,
      ErrorType.COMPLETE_PROFILE,
    )
  }

  private fun clearErrorView() {
    binding.errorTv.clearError()
  }
}
