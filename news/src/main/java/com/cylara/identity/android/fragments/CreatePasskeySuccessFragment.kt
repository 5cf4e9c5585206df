/*
 * Shows the confirmation screen after a passkey is created by filling the header and primary
 * button from the base fragment's binding. Its view model is created by Koin for this page's name.
 * A continue click sends a click event and then asks the navigation coordinator for the next page
 * in the auth flow.
 */
package com.cylara.identity.android.fragments

import android.view.View
import com.cylara.identity.android.R
import com.cylara.identity.android.ext.navCoordinator
import com.cylara.identity.mparticle.params.ClickLocation
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.viewmodels.base.PasskeyViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class CreatePasskeySuccessFragment: BasePasskeyFragment() {

    override val pageName: PageName
        get() = PageName.CREATE_PASSKEY_SUCCESS

    /**
     * Koin gets the page name as a parameter, so the view model is built for this page the first
     * time it is used.
     */
    private val passkeyViewModel: PasskeyViewModel by viewModel { parametersOf(pageName) }

    override val viewModel: PasskeyViewModel
        get() = passkeyViewModel

    // region UI setups

    override fun setupUI() {
        super.setupUI()
        setupTexts()
        setupContinueButton()
    }

    private fun setupTexts() = with(binding.header) {
        title.text = getString(R.string.identity_create_passkey_success_title)
        subtitle.text = getString(R.string.identity_create_passkey_success_subtitle)
        subtitle.visibility = View.VISIBLE
    }

    private fun setupContinueButton()  {
        binding.buttonPrimary.setText(getString(R.string.identity_create_passkey_success_button))
        binding.buttonPrimary.setOnClickListener {
            viewModel.sendClickEvent(ClickLocation.CONTINUE_BUTTON)
            // The current page name tells the coordinator where the flow is.
            navCoordinator.goToNextPageInAuthFlow(pageName)
        }
    }

    // endregion UI setups
}
