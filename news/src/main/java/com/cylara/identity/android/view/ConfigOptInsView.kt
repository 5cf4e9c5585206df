/*
 * Shows one checkbox per opt-in in the view model's state and rebuilds the list each time that
 * state emits. Call setup first. It keeps the view model weakly, passes it the opt-ins config read
 * through the SDK, and collects optInsState in the caller's scope. Each emission posts a refresh
 * that clears the layout and adds new checkboxes. Checkbox toggles and link taps go back to the
 * view model while it is still reachable.
 */
package com.cylara.identity.android.view

import android.content.Context
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import androidx.core.text.HtmlCompat
import androidx.core.view.children
import com.cylara.identity.android.IdentitySDK
import com.cylara.identity.android.ext.addLink
import com.cylara.identity.android.ext.navigateToBrowserTab
import com.cylara.identity.config.OptInsConfig.Link
import com.cylara.identity.viewmodels.base.OptInsViewModel
import com.cylara.identity.viewmodels.base.OptInsViewModel.UIState
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ConfigOptInsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Weak, so the view does not keep the view model alive; once it is cleared, the checkbox and
     * link callbacks do nothing.
     */
    private var viewModel = WeakReference<OptInsViewModel?>(null)

    init {
        orientation = VERTICAL
    }

    fun setup(viewModel: OptInsViewModel, coroutineScope: CoroutineScope) {
        this@ConfigOptInsView.viewModel = WeakReference(viewModel)
        viewModel.setOptInsConfig(IdentitySDK.readOptInsConfig(context))
        coroutineScope.launch {
            // Collection lasts until the given scope is cancelled, so calling setup twice starts a
            // second collector that also refreshes the view.
            viewModel.optInsState.collect { state ->
                refresh(state)
            }
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Only the checkboxes present now are updated; this call does not touch those created by a
        // later refresh.
        children.forEach {
            it.isEnabled = enabled
        }
    }

    /**
     * Posted to run on the view's message queue, and all old checkboxes are dropped, so the layout
     * matches the latest opt-in list in its order.
     */
    private fun refresh(state: UIState) = post {
        removeAllViews()
        state.optIns.forEach { optIn ->
            FormCheckbox(context).apply {
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                    // 12 dp becomes pixels for this screen and is truncated, e.g. density 2.75
                    // gives 33 px.
                    val topMarginInPixels = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        12f, // dp
                        resources.displayMetrics
                    ).toInt()
                    setMargins(0, topMarginInPixels, 0, 0)
                }
                label.movementMethod = LinkMovementMethod.getInstance()
                text = optIn.text.formatWithLinks(optIn.required, state.links)
                tag = optIn.identifier
                setOnCheckedChangeListener { _, isChecked ->
                    viewModel.get()?.setChecked(optIn, isChecked)
                }
            }.also(this::addView)
        }
    }

    private fun String.formatWithLinks(
        required: Boolean,
        links: List<Link>
    ): Spanned {
        val linksSet = mutableSetOf<Link>()
        // Matches placeholders such as {{terms}}, capturing the word characters between the double
        // braces as the link identifier.
        val customPlaceholderRegex = Regex("""\{\{([\w]+)\}\}""")
        val customPlaceholdersHandledText = customPlaceholderRegex.replace(this) { caughtPlaceholder  ->
            val linkId = caughtPlaceholder.groupValues[1]
            val linkForId = links.firstOrNull { it.identifier == linkId }
            linkForId?.let { link ->
                linksSet.add(link)
            }
            // With a link whose identifier is terms and whose text is Terms, "Accept {{terms}}"
            // becomes "Accept Terms"; an unknown identifier keeps its placeholder text. The set
            // adds a repeated link only once.
            linkForId?.text ?: caughtPlaceholder.value
        }
        // Required opt-ins get a leading asterisk, which is added before the HTML is parsed.
        val requiredOrNot = if (required) "*" else ""
        return SpannableStringBuilder(
            HtmlCompat.fromHtml(
                "$requiredOrNot$customPlaceholdersHandledText",
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        ).apply {
            // Each link that matched a placeholder gets a tap handler that reports the click first
            // and then opens its URL in a browser tab.
            linksSet.forEach { link ->
                addLink(context, link.text) {
                    viewModel.get()?.sendLinkClickEvent(link)
                    navigateToBrowserTab(Uri.parse(link.link))
                }
            }
        }
    }
}
