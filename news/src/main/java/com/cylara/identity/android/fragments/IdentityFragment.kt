/*
 * Base for identity screens tied to a PageName. The toolbar title, visibility, close button, icon
 * and button colour are all read from that page name. Analytics go through the subclass's view
 * model: a page-loaded event on each view creation, and click events for the toolbar back and
 * close buttons before the inherited handling runs.
 */
package com.cylara.identity.android.fragments

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import com.cylara.identity.android.ext.toolbarTitle
import com.cylara.identity.ext.closeButtonIsVisible
import com.cylara.identity.ext.showIcon
import com.cylara.identity.ext.toolbarVisible
import com.cylara.identity.ext.useBlackNavigationButtons
import com.cylara.identity.mparticle.params.ClickLocation
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.viewmodels.base.SimpleEventDispatcherViewModel

abstract class IdentityFragment(@LayoutRes private val contentLayoutId: Int) :
    IdentityNoTrackingFragment(contentLayoutId) {

    abstract val pageName: PageName
    abstract val viewModel: SimpleEventDispatcherViewModel

    override val toolbarTitleResId: Int?
        get() = pageName.toolbarTitle

    override fun getToolbarVisible(): Boolean = pageName.toolbarVisible

    override fun getCloseButtonIsVisible(): Boolean = pageName.closeButtonIsVisible

    override fun getUseBlackNavigationButtons(): Boolean = pageName.useBlackNavigationButtons

    override fun getShowIcon(): Boolean = pageName.showIcon

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onViewCreated runs each time the view is recreated, for example on return from the back
        // stack, so the page-loaded event can fire more than once per fragment.
        viewModel.sendPageLoaded()
    }

    /**
     * Final, so subclasses keep this logging. Only the passwordless fork and one-time-code pages
     * report BACK_BUTTON; every other page reports DEPRECATED_BACK_BUTTON.
     */
    final override fun onToolbarBackPressed() {
        viewModel.sendClickEvent(
            if (pageName == PageName.PASSWORDLESS_LOGIN_FORK || pageName == PageName.ENTER_ONE_TIME_CODE_PASSWORDLESS)
                ClickLocation.BACK_BUTTON
            else
                ClickLocation.DEPRECATED_BACK_BUTTON
        )
        super.onToolbarBackPressed()
    }

    final override fun onToolbarClosePressed() {
        // The exit click is logged before the inherited close handling runs.
        viewModel.sendClickEvent(ClickLocation.EXIT_BUTTON)
        super.onToolbarClosePressed()
    }
}
