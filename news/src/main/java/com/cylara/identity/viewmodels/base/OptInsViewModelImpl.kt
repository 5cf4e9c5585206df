package com.cylara.identity.viewmodels.base

import com.cylara.identity.analytics.AnalyticsDispatcher
import com.cylara.identity.config.OptInsConfig
import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.coordinators.UserAuthenticationCoordinator
import com.cylara.identity.model.DataInputHelper
import com.cylara.identity.model.FirstPartyDataInputField
import com.cylara.identity.mparticle.params.ClickLocation
import com.cylara.identity.mparticle.params.PageName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/**
 * An implementation of [OptInsViewModel] that adapts to different authentication flows.
 * It uses a [UserAuthenticationCoordinator] to get user-specific opt-in data and a
 * [RemoteConfigDataSource] for feature flags like VPPA.
 *
 * @param pageName The [PageName] of the current screen for analytics context.
 * @param remoteConfigDataSource A source for remote feature flags.
 * @param authCoordinator A coordinator for accessing user authentication data.
 */
class OptInsViewModelImpl(
    private val pageName: PageName,
    private val remoteConfigDataSource: RemoteConfigDataSource,
    private val authCoordinator: UserAuthenticationCoordinator
) : OptInsViewModel {

    /**
     * Both are null outside an attach/detach pair; analytics calls are skipped silently while
     * detached.
     */
    private var coroutineScope: CoroutineScope? = null
    private var analyticsDispatcher: AnalyticsDispatcher? = null

    /**
     * Holds only opt-ins the user has toggled; an absent key counts as unchecked for readiness.
     */
    private val _checkState = MutableStateFlow<Map<String, Boolean>>(emptyMap())
    private val _state = MutableStateFlow(
        OptInsViewModel.UIState()
    )

    /**
     * Lazy so the profile is read from authCoordinator only when the SMS consent check first needs
     * it, not at construction.
     */
    private val dataInputHelper: DataInputHelper by lazy {
        DataInputHelper(
            pageName = pageName,
            profile = authCoordinator.profile,
            remoteConfigDataSource = remoteConfigDataSource
        )
    }

    override val optInsState: StateFlow<OptInsViewModel.UIState> = _state.asStateFlow()

    override val isVPPAOptInChecked: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val isSmsConsentOptInChecked: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override val areOptInsReadyForSubmission: StateFlow<Boolean> by lazy {
        // Built once on first read and never rebuilt, so onAttachOptIns must run before anything
        // reads this; the scope held at that moment keeps it running eagerly even after detach.
        // Submission is ready when every required checkbox is explicitly checked; an unchecked
        // optional one never blocks it.
        combine(_state, _checkState) { (checkboxes), checkedMap ->
            checkboxes.all { !it.required || checkedMap[it.identifier] == true }
        }.stateIn(requireCoroutineScope(), SharingStarted.Eagerly, false)
    }

    /**
     * Evaluated once; later profile or remote config changes are not reflected until a new
     * instance is created.
     */
    override val shouldShowSMSConsentCheckBox: Boolean by lazy {
        isPhoneNumberPresent(dataInputHelper) && remoteConfigDataSource.isSMSConsentEnabled
    }

    override fun onAttachOptIns(coroutineScope: CoroutineScope, analyticsDispatcher: AnalyticsDispatcher) {
        this.coroutineScope = coroutineScope
        this.analyticsDispatcher = analyticsDispatcher
    }

    override fun onDetachOptIns() {
        this.coroutineScope = null
        this.analyticsDispatcher = null
    }

    override val currentOptInsState: Map<String, Boolean> get() = _checkState.value

    /**
     * Sets the opt-in configuration and determines which opt-ins to display based on the page's flow.
     * It filters the available opt-ins from the [config] to match what is required for the
     * current [pageName].
     *
     * @param config The master configuration for all possible opt-ins.
     */
    override fun setOptInsConfig(config: OptInsConfig) {
        // Map the current page to the corresponding list of required opt-in IDs.
        val requiredIds: List<String> = when (pageName) {
            PageName.CREATE_PROFILE_FIRST_PARTY,
            PageName.CREATE_PROFILE_THIRD_PARTY_GOOGLE,
            PageName.CREATE_PROFILE_THIRD_PARTY_FACEBOOK,
            PageName.CREATE_PROFILE_THIRD_PARTY_APPLE -> config.signUp
            PageName.LOGIN, PageName.LOGIN_WITH_PASSWORD -> config.signIn
            PageName.LOGIN_EMAIL_ONLY, PageName.HAVING_TROUBLE_LOGGING_IN_GET_CODE -> config.emailOnlySignIn
            PageName.ENTER_ONE_TIME_CODE_AUTH, PageName.ENTER_ONE_TIME_CODE_PASSWORDLESS, PageName.HAVING_TROUBLE_LOGGING_IN_ENTER_CODE -> config.oneTimeCode
            PageName.ADD_SHIPPING_ADDRESS -> config.addShippingAddress
            PageName.UPDATE_PROFILE -> config.updateProfile
            PageName.COMPLETE_PROFILE_ADHOC, PageName.COMPLETE_PROFILE_CREATE, PageName.COMPLETE_PROFILE_LOGIN -> config.completeProfile
            PageName.CREATE_PROFILE_EMAIL_ONLY -> config.emailOnlySignUp
            // This page always offers the VPPA checkbox alone, still subject to the isVPPAEnabled
            // check below.
            PageName.VPPA_RE_OPT_IN -> listOf("vppaText")
            else -> emptyList()
        }

        // Opt-ins already recorded for the user, taken from the coordinator.
        val allUserOptIns = authCoordinator.optIns.orEmpty()

        // Filter the master list from the config to get the ones relevant for this page's flow.
        val activeOptIns = requiredIds.mapNotNull { requiredId ->
            val isAvailable = when (requiredId) {
                // Special handling for remote-configured opt-ins.
                "vppaText" -> remoteConfigDataSource.isVPPAEnabled
                "sms_consent" -> shouldShowSMSConsentCheckBox
                // All other opt-ins are shown only if the user does not have them yet.
                else -> requiredId !in allUserOptIns
            }
            // An id with no matching checkbox in config.checkboxes yields null and is dropped, so
            // a listed id without a definition shows nothing.
            if (isAvailable) {
                config.checkboxes.find { it.identifier == requiredId }
            } else {
                null
            }
        }

        // Update the UI state with the filtered list of active opt-ins.
        _state.value = OptInsViewModel.UIState(optIns = activeOptIns, links = config.links)
    }

    override fun setChecked(optIn: OptInsConfig.OptIn, isChecked: Boolean) {
        // Replaces any earlier value for the same identifier, so repeated toggles keep one entry
        // per opt-in.
        _checkState.value += optIn.identifier to isChecked

        // These two ids are also mirrored into dedicated flows so callers can observe them without
        // reading the map.
        if (optIn.identifier == "vppaText") {
            isVPPAOptInChecked.value = isChecked
        } else if (optIn.identifier == "sms_consent") {
            isSmsConsentOptInChecked.value = isChecked
        }
        // The checkbox's analyticsName is sent as the sole argument under the dynamic location.
        analyticsDispatcher?.sendClickEvent(ClickLocation.DYNAMIC_CLICK_LOCATION, pageName, *arrayOf(optIn.analyticsName))
    }

    override fun sendLinkClickEvent(link: OptInsConfig.Link) {
        // Known analytics types map to fixed locations with no arguments; any other type falls
        // back to the dynamic location, naming the link by analyticsName or, when that is null,
        // its identifier.
        val (clickLocation, arguments) = when (link.analyticsType) {
            "SMS_CONSENT" -> ClickLocation.SMS_CONSENT_TERMS_LINK to emptyArray<String>()
            "VPPA" -> ClickLocation.VPPA_LINK to emptyArray<String>()
            "TERMS" -> ClickLocation.TERMS_OF_USE_LINK to emptyArray<String>()
            "PRIVACY" -> ClickLocation.PRIVACY_POLICY_LINK to emptyArray<String>()
            else -> ClickLocation.DYNAMIC_CLICK_LOCATION to arrayOf(link.analyticsName ?: link.identifier)
        }
        analyticsDispatcher?.sendClickEvent(clickLocation, pageName, *arguments)
    }

    private fun requireCoroutineScope(): CoroutineScope {
        // Throws IllegalArgumentException when called before onAttachOptIns or after
        // onDetachOptIns.
        return requireNotNull(coroutineScope) { "CoroutineScope is not attached. Make sure you called 'onAttachOptIns' first" }
    }

    private fun isPhoneNumberPresent(dataInputHelper: DataInputHelper): Boolean {
        return when (pageName) {
            // Shipping address is treated as always collecting a phone number, so SMS consent
            // depends only on the remote flag there.
            PageName.ADD_SHIPPING_ADDRESS -> true
            else -> dataInputHelper.visibleFields.any { it.field == FirstPartyDataInputField.TELEPHONE_NUMBER }
        }
    }
}
