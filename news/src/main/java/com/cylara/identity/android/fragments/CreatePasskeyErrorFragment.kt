/*
 * Shows the error screen after passkey creation fails. On setup it reports the error through the
 * view model, fills in the header texts and wires two actions. The primary button sends a click
 * event and goes back to passkey creation. The secondary link sends its own event and moves on to
 * the next page of the authentication flow.
 */
package com.cylara.identity.android.fragments

import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import com.cylara.identity.android.R
import com.cylara.identity.android.ext.addLink
import com.cylara.identity.android.ext.navCoordinator
import com.cylara.identity.mparticle.params.ClickLocation
import com.cylara.identity.mparticle.params.ErrorSystem
import com.cylara.identity.mparticle.params.ErrorType
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.viewmodels.base.PasskeyViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class CreatePasskeyErrorFragment : BasePasskeyFragment() {

    private val args: CreatePasskeyErrorFragmentArgs by navArgs()

    override val pageName: PageName
        get() = PageName.CREATE_PASSKEY_ERROR

    /**
     * Koin builds the view model, passing this screen's pageName as its parameter.
     */
    override val viewModel: PasskeyViewModel by viewModel {
        parametersOf(pageName)
    }

    override fun setupUI() {
        super.setupUI()
        // Runs on every setupUI call and uses the screen title as the message. The error system
        // comes from the navigation argument string, converted by ErrorSystem.valueOf.
        viewModel.logError(
            getString(R.string.identity_create_passkey_error_title),
            ErrorType.PASSKEY,
            ErrorSystem.valueOf(args.errorSystem)
        )
        setupTexts()
        setupTryAgainButton()
        setupDismissButton()
    }

    private fun setupTexts() {
        binding.header.title.text = getString(R.string.identity_create_passkey_error_title)
        binding.header.subtitle.text = getString(R.string.identity_create_passkey_error_subtitle)
        binding.header.subtitle.isVisible = true
    }

    private fun setupTryAgainButton() {
        binding.buttonPrimary.setText(getString(R.string.identity_create_passkey_error_button))
        // The click event is sent before navigation starts.
        binding.buttonPrimary.setOnClickListener {
            viewModel.sendClickEvent(ClickLocation.CREATE_PASSKEY_ERROR_TRY_AGAIN_BUTTON)
            navCoordinator.goToCreatePasskey()
        }
    }

    private fun setupDismissButton() {
        binding.secondaryLink.isVisible = true
        binding.secondaryLink.text = getString(R.string.identity_create_passkey_maybe_later)
        // addLink receives the same string resource that was just set as the link's text. On tap,
        // goToNextPageInAuthFlow is given this screen's pageName.
        binding.secondaryLink.addLink(R.string.identity_create_passkey_maybe_later) {
            viewModel.sendClickEvent(ClickLocation.CREATE_PASSKEY_MAYBE_LATER_LINK)
            navCoordinator.goToNextPageInAuthFlow(pageName)
        }
    }
}
