/*
 * Defines the opt-ins checkbox contract: observable checked states, a readiness flag for
 * submission, and the UI list of opt-ins and links. The config arrives through setOptInsConfig.
 * Attach and detach tie the view model to a caller's scope and analytics dispatcher.
 */
package com.cylara.identity.viewmodels.base

import com.cylara.identity.analytics.AnalyticsDispatcher
import com.cylara.identity.config.OptInsConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

interface OptInsViewModel {

    /**
     * Both lists default to empty until a config supplies them.
     */
    data class UIState(
        val optIns: List<OptInsConfig.OptIn> = emptyList(),
        val links: List<OptInsConfig.Link> = emptyList()
    )

    val isVPPAOptInChecked: StateFlow<Boolean>
    val isSmsConsentOptInChecked: StateFlow<Boolean>
    val areOptInsReadyForSubmission: StateFlow<Boolean>
    val shouldShowSMSConsentCheckBox: Boolean
    val optInsState: StateFlow<UIState>

    fun onAttachOptIns(coroutineScope: CoroutineScope, analyticsDispatcher: AnalyticsDispatcher)
    fun onDetachOptIns()
    val currentOptInsState: Map<String, Boolean>
    fun setChecked(optIn: OptInsConfig.OptIn, isChecked: Boolean)
    fun sendLinkClickEvent(link: OptInsConfig.Link)
    fun setOptInsConfig(config: OptInsConfig)
}
