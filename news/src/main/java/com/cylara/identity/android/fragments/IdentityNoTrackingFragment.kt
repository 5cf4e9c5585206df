/*
 * Fragment(contentLayoutId) inflates the layout. Before that, onCreateView applies the flow's
 * language to the context so the inflated views use it. onViewCreated then asks a host
 * IdentityActivity to rebuild its toolbar from this fragment's ToolbarVisibilityAndActionHandler
 * answers and registers the back callback. It calls setupUI before collectStates, so subclasses
 * override these two hooks rather than onViewCreated.
 */
package com.cylara.identity.android.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.cylara.identity.IdentityKoinComponent
import com.cylara.identity.android.activity.IdentityActivity
import com.cylara.identity.android.ext.close
import com.cylara.identity.android.ext.goBack
import com.cylara.identity.android.ext.identityArgs
import com.cylara.identity.android.ext.setupLanguage
import com.cylara.identity.android.integration.CloseOrigin
import com.cylara.identity.android.integration.IdentityArgs
import com.cylara.identity.configuration.RemoteConfigDataSource
import org.koin.core.component.inject

/**
 * Base of every identity screen, without analytics: inflates the layout in the flow's language,
 * sets up the host's toolbar, runs [setupUI] and [collectStates] once the view exists and turns
 * back presses into [onBackPressed].
 */
abstract class IdentityNoTrackingFragment(@LayoutRes private val contentLayoutId: Int) :
    Fragment(contentLayoutId), ToolbarVisibilityAndActionHandler, IdentityKoinComponent {

    /**
     * Injected lazily through Koin on first access, so subclasses can read feature switches from
     * it in setupUI or later.
     */
    protected val remoteConfigDataSource: RemoteConfigDataSource by inject()

    /**
     * Each access goes through the identityArgs extension. Nothing is cached in this class.
     */
    val identityArguments: IdentityArgs
        get() = identityArgs

    open fun isThisDarkThemed() = false

    /**
     * The defaults hide the toolbar, its close button and its icon, and give no title. A screen
     * that needs any of them overrides the matching member, which updateToolbar reads in
     * onViewCreated.
     */
    override fun getToolbarVisible(): Boolean = false

    override fun getCloseButtonIsVisible(): Boolean = false

    override fun getShowIcon(): Boolean = false

    override val toolbarTitleResId: Int? = null

    override fun getUseBlackNavigationButtons(): Boolean = false

    /**
     * The toolbar's close button ends the whole flow with CLOSE_BUTTON as its origin, while its
     * back button only steps back one screen.
     */
    override fun onToolbarClosePressed() = close(CloseOrigin.CLOSE_BUTTON)

    override fun onToolbarBackPressed() = goBack()

    /**
     * Both hooks are no-ops by default and run once per view creation, setupUI first, so state
     * collectors can rely on the views being set up.
     */
    open fun setupUI() = Unit

    open fun collectStates() = Unit

    open fun onNewIntent(intent: Intent) = Unit

    /**
     * Called by the system back callback only. The toolbar's back button goes through
     * onToolbarBackPressed, so overriding this leaves toolbar back unchanged.
     */
    open fun onBackPressed() = goBack()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs before super inflates the layout, so the strings in the inflated views resolve in
        // the flow's language.
        requireContext().setupLanguage(identityArguments.languageCode)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? IdentityActivity)?.updateToolbar(this)
        // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed, and
        // a recreated view does not stack a second one.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { onBackPressed() }
        setupUI()
        collectStates()
    }
}
