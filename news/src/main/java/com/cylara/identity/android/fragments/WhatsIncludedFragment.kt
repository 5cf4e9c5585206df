/*
 * Shows the "What's included" screen with a single call-to-action button. Its label and click
 * action depend on viewModel.isAuthenticated(). Signed-in users get an explore button that closes
 * the flow, and everyone else gets a create-account button that opens profile creation. Each click
 * first sends a click event through the view model and then navigates.
 */
package com.cylara.identity.android.fragments

import android.view.View
import androidx.core.view.isVisible
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cylara.identity.android.R
import com.cylara.identity.android.databinding.IdentityFragmentWhatsIncludedBinding
import com.cylara.identity.android.ext.close
import com.cylara.identity.android.ext.navCoordinator
import com.cylara.identity.android.ext.popUpToRootNavOptions
import com.cylara.identity.android.integration.CloseOrigin
import com.cylara.identity.mparticle.params.ClickLocation
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.viewmodels.WhatsIncludedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class WhatsIncludedFragment : IdentityFragment(R.layout.identity_fragment_whats_included) {

    override val pageName: PageName
        get() = PageName.WHATS_INCLUDED

    /**
     * Koin builds the view model with this screen's pageName as its parameter.
     */
    override val viewModel: WhatsIncludedViewModel by viewModel { parametersOf(pageName) }
    private val binding by viewBinding(IdentityFragmentWhatsIncludedBinding::bind)

    override fun setupUI() {
        super.setupUI()

        // The authentication state is read when setupUI runs, and this class does not update the
        // button afterwards.
        setupCallToAction(isAuthenticated = viewModel.isAuthenticated())
    }

    private fun setupCallToAction(isAuthenticated: Boolean) {
        binding.whatsIncludedCta.run {
            // The button is made visible whichever branch below runs.
            isVisible = true

            if (isAuthenticated) {
                setText(R.string.identity_explore_button)
                setOnClickListener(::onExploreButtonClick)
            } else {
                setText(R.string.identity_whats_included_create_account_button)
                setOnClickListener(::onCreateAccountClick)
            }
        }
    }

    private fun onCreateAccountClick(view: View?) {
        viewModel.sendClickEvent(ClickLocation.CREATE_ACCOUNT_BUTTON)
        val coordinator = navCoordinator
        coordinator.goToCreateProfileOptions { it.popUpToRootNavOptions() }
    }

    private fun onExploreButtonClick(view: View?) {
        viewModel.sendClickEvent(ClickLocation.EXPLORE_BUTTON)
        // The close origin matches the click location sent just before.
        close(CloseOrigin.EXPLORE_BUTTON)
    }
}
