/*
 * Shows an optional external-link block on the success screen. setUp keeps the view model weakly
 * and fills the title, description and button from its linkConfig, or hides the whole view when
 * that config is null. Tapping the button sends a click event through the view model, if it is
 * still reachable, and then opens the link's URL in a browser tab. Nothing is shown or wired until
 * setUp is called.
 */
package com.cylara.identity.android.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.cylara.identity.android.databinding.IdentitySuccessScreenExternalLinkBinding
import com.cylara.identity.android.ext.navigateToBrowserTab
import com.cylara.identity.model.SuccessScreenLinkConfiguration
import com.cylara.identity.mparticle.params.ClickLocation
import com.cylara.identity.viewmodels.SuccessViewModel
import java.lang.ref.WeakReference

internal class SuccessScreenExternalLinkView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    private val binding = IdentitySuccessScreenExternalLinkBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Weak, so this view does not keep the view model alive; it starts empty until setUp replaces
     * it.
     */
    private var viewModel: WeakReference<SuccessViewModel> = WeakReference(null)

    fun setUp(viewModel: SuccessViewModel) {
        this.viewModel = WeakReference(viewModel)
        updateWithConfiguration(viewModel.linkConfig)
    }

    private fun updateWithConfiguration(config: SuccessScreenLinkConfiguration?) {
        visibility = if (config == null) GONE else VISIBLE

        config?.let { linkConfig ->
            with(binding) {
                title.text = linkConfig.title
                // A null or blank title is hidden so that no empty line remains; the description
                // below follows the same rule.
                title.visibility = if (title.text.isNullOrBlank()) GONE else VISIBLE
                description.text = linkConfig.description
                description.visibility = if (description.text.isNullOrBlank()) GONE else VISIBLE
                actionButton.text = linkConfig.buttonTitle
                actionButton.setOnClickListener {
                    // runCatching swallows any exception from sending the event, parsing the URL
                    // or navigating, so a failure leaves the user on the screen; if sending the
                    // event throws, the navigation is skipped.
                    runCatching {
                        // get() returns null once the view model has been collected; the event is
                        // then skipped, but navigation still happens.
                        viewModel.get()?.sendClickEvent(ClickLocation.DYNAMIC_CLICK_LOCATION, com.cylara.identity.mparticle.params.PageName.UNKNOWN, linkConfig.buttonTitle)
                        this@SuccessScreenExternalLinkView.navigateToBrowserTab(Uri.parse(linkConfig.url))
                    }
                }
            }
        }
    }
}
