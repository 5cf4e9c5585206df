/*
 * Shows the screen that offers to create a passkey: a primary button starts registration and a
 * secondary link skips to the next page of the auth flow. The view model is built with this
 * screen's page name and handles both click analytics and registration state. A registration
 * handler, made from the context, view model and lifecycle scope, is handed to the view model's
 * initialize on each button press. UI state is collected while the view exists: loading drives the
 * button spinner, and success or error each navigate to their own screen.
 */
package com.cylara.identity.android.fragments

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.cylara.identity.android.R
import com.cylara.identity.android.ext.addLink
import com.cylara.identity.android.ext.navCoordinator
import com.cylara.identity.android.passkey.CreatePasskeyRegistrationHandler
import com.cylara.identity.mparticle.params.ClickLocation
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.passkey.PasskeyHandler
import com.cylara.identity.state.State
import com.cylara.identity.viewmodels.CreatePasskeyViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class CreatePasskeyFragment : BasePasskeyFragment() {

  private val createPasskeyViewModel: CreatePasskeyViewModel by viewModel {
    parametersOf(pageName)
  }

  override val viewModel: CreatePasskeyViewModel
    get() = createPasskeyViewModel

  override val pageName: PageName
    get() = PageName.CREATE_PASSKEY

  /**
   * Lazy, so requireContext first runs on the button click, once the fragment is attached, and
   * later clicks reuse the same handler.
   */
  private val passkeyRegistrationHandler: PasskeyHandler by lazy {
    CreatePasskeyRegistrationHandler(requireContext(), viewModel, lifecycleScope)
  }

  override fun setupUI() {
    super.setupUI()
    setupTexts()
    setupCreatePasskeyButton()
    setupDismissButton()
  }

  private fun setupTexts() {
    binding.header.apply {
      title.text = getString(R.string.identity_create_passkey_title)
      subtitle.text = getString(R.string.identity_create_passkey_subtitle)
      subtitle.setVisibility(View.VISIBLE)
    }
  }

  private fun setupCreatePasskeyButton() {
    binding.buttonPrimary.apply {
      setText(getString(R.string.identity_create_passkey_continue))
      setOnClickListener {
        viewModel.sendClickEvent(ClickLocation.CREATE_PASSKEY_CREATE_YOUR_PASSKEY_BUTTON)
        viewModel.initialize(passkeyRegistrationHandler)
      }
    }
  }

  private fun setupDismissButton() {
    binding.secondaryLink.apply {
      setVisibility(View.VISIBLE)
      text = getString(R.string.identity_create_passkey_maybe_later)
      addLink(R.string.identity_create_passkey_maybe_later) {
        viewModel.sendClickEvent(ClickLocation.CREATE_PASSKEY_MAYBE_LATER_LINK)
        navCoordinator.goToNextPageInAuthFlow(pageName)
      }
    }
  }

  override fun collectStates() {
    super.collectStates()
    // Bound to the view's lifecycle, so collection is cancelled when the view is destroyed.
    viewLifecycleOwner.lifecycleScope.launchWhenCreated {
      collectUiState()
    }
  }

  private suspend fun collectUiState() {
    viewModel.uiState.collect { state ->
      binding.buttonPrimary.setLoading(state.isLoading())
      // Any state other than Success or Error only updates the button. An Error passes its
      // errorSystem string on to the error navigation.
      when (state) {
        is State.Success -> navCoordinator.goToCreatePasskeySuccess()
        is State.Error -> navCoordinator.goToCreatePasskeyError(state.errorSystem)
        else -> Unit
      }
    }
  }
}
