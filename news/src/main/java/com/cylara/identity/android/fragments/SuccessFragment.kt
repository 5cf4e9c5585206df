/*
 * Shows a success screen whose title, subtitle, buttons and click analytics all depend on one page
 * name taken from the navigation arguments. The same page name is passed to the view model through
 * Koin, so the UI and the events it reports are driven by one value. setupUI runs the setup steps
 * in order: it loads the background asynchronously with Coil, picks texts and visibility, attaches
 * click listeners, and finally sets accessibility roles. The two password pages share their title
 * and button text but leave differently: create-new-password closes, update-password goes back,
 * and any other page closes with the explore origin.
 */
package com.cylara.identity.android.fragments

import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import coil.imageLoader
import coil.request.ImageRequest
import com.cylara.identity.android.R
import com.cylara.identity.android.databinding.IdentityFragmentSuccessBinding
import com.cylara.identity.android.ext.ViewRole
import com.cylara.identity.android.ext.close
import com.cylara.identity.android.ext.getDrawable
import com.cylara.identity.android.ext.navCoordinator
import com.cylara.identity.android.ext.shouldUseBackgroundImageSuccessScreen
import com.cylara.identity.android.ext.goBack
import com.cylara.identity.android.ext.requestAccessibilityFocus
import com.cylara.identity.android.ext.setAccessibilityRole
import com.cylara.identity.android.integration.CloseOrigin
import com.cylara.identity.mparticle.params.ClickLocation
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.mparticle.params.PageName.CREATE_NEW_PASSWORD_SUCCESS
import com.cylara.identity.mparticle.params.PageName.SUCCESS
import com.cylara.identity.mparticle.params.PageName.UPDATE_PASSWORD_SUCCESS
import com.cylara.identity.viewmodels.SuccessViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class SuccessFragment : IdentityFragment(R.layout.identity_fragment_success) {

    private val binding by viewBinding(IdentityFragmentSuccessBinding::bind)

    private val args: SuccessFragmentArgs by navArgs()

    /**
     * Built lazily with pageName as its parameter, so the fragment arguments must be readable by
     * the first access.
     */
    override val viewModel by viewModel<SuccessViewModel> { parametersOf(pageName) }

    override val pageName: PageName
        get() = args.pageName

    override fun setupUI() {
        super.setupUI()

        setupBackground()
        setupTitle()
        setupSubtitle()
        setupWhatsIncludedButton()
        setupExploreButton()
        setupCloseButton()
        setupExternalLink()
        setupViewsAccessibility()
    }

    private fun setupBackground() = with(binding.background) {
        // When the context flag is set, the id comes from the named-drawable lookup; otherwise the
        // bundled gradient is used.
        val resId = if (requireContext().shouldUseBackgroundImageSuccessScreen) {
            requireContext().getDrawable("identity_success_background")
        } else {
            R.drawable.identity_background_gradient
        }

        val imageRequest = ImageRequest.Builder(context)
            .data(resId)
            .target(this)
            .build()

        // enqueue is asynchronous, so the image appears on the view once loading finishes, not
        // when this method returns.
        context.imageLoader.enqueue(imageRequest)
    }

    private fun setupTitle() {
        binding.title.setText(
            when (pageName) {
                CREATE_NEW_PASSWORD_SUCCESS,
                UPDATE_PASSWORD_SUCCESS -> R.string.identity_create_new_password_success_title

                else -> R.string.identity_success_title
            }
        )
    }

    private fun setupSubtitle() = with(binding) {
        // The subtitle is shown only for the two password pages and is hidden for SUCCESS and
        // every other page.
        subtitle.isVisible = pageName in setOf(CREATE_NEW_PASSWORD_SUCCESS, UPDATE_PASSWORD_SUCCESS)
    }

    private fun setupWhatsIncludedButton() = with(binding.whatsIncludedTv) {
        // Only the plain SUCCESS page shows this link; on the password pages it is hidden.
        isVisible = pageName == SUCCESS

        setOnClickListener {
            viewModel.sendClickEvent(ClickLocation.WHATS_INCLUDED_LINK)
            navCoordinator.goToWhatsIncluded()
        }
    }

    private fun setupExploreButton() = with(binding.exploreButton) {
        setText(
            when (pageName) {
                CREATE_NEW_PASSWORD_SUCCESS,
                UPDATE_PASSWORD_SUCCESS -> R.string.identity_create_new_password_success_button

                else -> R.string.identity_explore_button
            }
        )

        // The analytics event is sent before navigating, so it is recorded even though the screen
        // is then left. For example, UPDATE_PASSWORD_SUCCESS sends UPDATE_PASSWORD_SUCCESS_BUTTON
        // and then calls goBack.
        setOnClickListener {
            viewModel.sendClickEvent(
                when (pageName) {
                    CREATE_NEW_PASSWORD_SUCCESS -> ClickLocation.CREATE_NEW_PASSWORD_SUCCESS_EXPLORE_BUTTON
                    UPDATE_PASSWORD_SUCCESS -> ClickLocation.UPDATE_PASSWORD_SUCCESS_BUTTON
                    else -> ClickLocation.EXPLORE_BUTTON
                }
            )

            when (pageName) {
                // This branch reports CLOSE_BUTTON as the close origin, although the tap comes
                // from this button.
                CREATE_NEW_PASSWORD_SUCCESS -> close(CloseOrigin.CLOSE_BUTTON)
                UPDATE_PASSWORD_SUCCESS -> goBack()
                else -> close(CloseOrigin.EXPLORE_BUTTON)
            }
        }
    }

    private fun setupCloseButton() = with(binding.closeButtonSuccess) {
        // Focus is requested during setup so that screen readers start on the close button.
        requestAccessibilityFocus()

        setOnClickListener {
            // Goes through the toolbar close hook instead of calling close directly, so any
            // override of onToolbarClosePressed also applies here.
            onToolbarClosePressed()
        }
    }

    private fun setupExternalLink() {
        binding.externalLinkView.setUp(viewModel)
    }

    private fun setupViewsAccessibility() = binding.run {
        closeButtonSuccess.setAccessibilityRole(ViewRole.Button)
        title.setAccessibilityRole(ViewRole.Heading)
        whatsIncludedTv.setAccessibilityRole(ViewRole.Link)
    }
}
