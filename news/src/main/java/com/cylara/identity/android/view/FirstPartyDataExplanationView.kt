/*
 * A panel with a button that expands or collapses an explanation text, shown only when the
 * data-input view model allows it. The constructor installs a toggle listener with a no-op
 * callback, so the button works before setup is called. setup replaces that listener with one that
 * sends an analytics event when the panel opens, and it wires click reporting for the terms and
 * privacy links. When touch exploration is on, the button reads the explanation aloud instead of
 * toggling the panel.
 */
package com.cylara.identity.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.cylara.identity.android.R
import com.cylara.identity.android.databinding.IdentityFirstPartyDataExplanationViewBinding
import com.cylara.identity.android.ext.addPrivacyAndTermsLinks
import com.cylara.identity.android.ext.isTouchExplorationEnabled
import com.cylara.identity.config.LinksConfig
import com.cylara.identity.mparticle.params.ClickLocation
import com.cylara.identity.viewmodels.DataInputViewModel

class FirstPartyDataExplanationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = IdentityFirstPartyDataExplanationViewBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    init {
        setupClickListener()
    }

    fun setup(linksConfig: LinksConfig, dataInputViewModel: DataInputViewModel) {
        // When isAdExplanationVisible is false, the whole inflated view is hidden, button
        // included.
        binding.root.visibility = if (dataInputViewModel.isAdExplanationVisible) VISIBLE else GONE
        binding.dataInputExplanation.addPrivacyAndTermsLinks(
            linksConfig,
            onTermsLinkClicked = {
                dataInputViewModel.sendClickEvent(ClickLocation.TERMS_OF_USE_LINK)
            },
            onPrivacyLinkClicked = {
                dataInputViewModel.sendClickEvent(ClickLocation.PRIVACY_POLICY_LINK)
            }
        )
        // wasOpen is true when the text was visible before this tap, so the event is sent only
        // when the panel goes from collapsed to open.
        setupClickListener(onClicked = { wasOpen ->
            if (!wasOpen) {
                dataInputViewModel.sendClickEvent(ClickLocation.COMPLETE_PROFILE_SCREEN_WHY_DO_WE_ASK_LINK)
            }
        })
    }

    private fun setupClickListener(onClicked: (Boolean) -> Unit = {}) {
        binding.dataInputExplanationButton.setOnClickListener {
            // The callback runs before the toggle, so it sees the visibility from before the
            // click.
            onClicked(binding.dataInputExplanation.visibility != GONE)
            // Under touch exploration the visibility never changes, so a collapsed panel reports
            // every tap as an opening.
            if (it.isTouchExplorationEnabled()) {
                it.announceForAccessibility(
                    context.getString(R.string.identity_data_input_explanation_text)
                )
            } else {
                binding.dataInputExplanation.visibility =
                    if (binding.dataInputExplanation.visibility == GONE) VISIBLE else GONE
            }
        }
    }
}
