/*
 * Answers every RemoteConfigDataSource query by calling getValue on a matching config object and
 * passing it the one RemoteConfigProvider given at construction. The class stores no values: each
 * property getter and function reads again on every call, so callers see whatever the provider
 * returns at that moment. Two answers are derived rather than read directly. The first-party data
 * input flow flag comes from the field configuration list, and the ad explainer answer also
 * depends on that flag. No call order is needed beyond building the class with a provider.
 */
package com.cylara.identity.configuration

import com.cylara.identity.configuration.config.CreateYourNBCUniversalProfileHeading
import com.cylara.identity.configuration.config.DataLayerConfiguration
import com.cylara.identity.configuration.config.EmailOnlyFirstPartyDataFieldsConfig
import com.cylara.identity.configuration.config.FirstPartyDataInputConfiguration
import com.cylara.identity.configuration.config.GPMRedirectionStrategy
import com.cylara.identity.configuration.config.IsAppleAuthenticationEnabled
import com.cylara.identity.configuration.config.IsAppleRegistrationEnabled
import com.cylara.identity.configuration.config.IsCloseButtonEnabled
import com.cylara.identity.configuration.config.IsCovaticEnabled
import com.cylara.identity.configuration.config.IsDatadogLoggingEnabled
import com.cylara.identity.configuration.config.IsEmailOnlyAuthenticationEnabled
import com.cylara.identity.configuration.config.IsEmailOnlyRegistrationEnabled
import com.cylara.identity.configuration.config.IsFacebookAuthenticationEnabled
import com.cylara.identity.configuration.config.IsFacebookConversionEnabled
import com.cylara.identity.configuration.config.IsFacebookRegistrationEnabled
import com.cylara.identity.configuration.config.IsGoogleAuthenticationEnabled
import com.cylara.identity.configuration.config.IsGoogleRegistrationEnabled
import com.cylara.identity.configuration.config.IsGoogleSmartLockEnabled
import com.cylara.identity.configuration.config.IsManageProfileEnabled
import com.cylara.identity.configuration.config.IsNativeManageProfileEnabled
import com.cylara.identity.configuration.config.IsNativePasswordResetScreenEnabled
import com.cylara.identity.configuration.config.IsOTCAuthenticationFlowEnabled
import com.cylara.identity.configuration.config.IsPasskeyFlowEnabled
import com.cylara.identity.configuration.config.IsSMSConsentEnabled
import com.cylara.identity.configuration.config.IsTopBarEnabled
import com.cylara.identity.configuration.config.IsVPPAEnabled
import com.cylara.identity.configuration.config.IsValuePropViewEnabled
import com.cylara.identity.configuration.config.IsZeroBounceEnabled
import com.cylara.identity.configuration.config.ShippingAddressConfiguration
import com.cylara.identity.configuration.config.ShouldDisplaySuccessScreen
import com.cylara.identity.configuration.config.ShouldShowAdExplainer
import com.cylara.identity.configuration.config.ShouldShowOptionalFieldsDuringRegistration
import com.cylara.identity.configuration.config.SuccessScreenExternalLinkConfiguration
import com.cylara.identity.configuration.config.ValuePropsConfig
import com.cylara.identity.configuration.models.ValuePropsConfigRow
import com.cylara.identity.model.DataInputFieldConfiguration
import com.cylara.identity.model.DataLayerConfigurationModel
import com.cylara.identity.model.ShippingAddressVisibilityModel
import com.cylara.identity.model.SuccessScreenLinkConfiguration

/**
 * This implementation reads configuration parameters through the given [RemoteConfigProvider]
 */
public class DefaultRemoteConfigDataSource(private val remoteConfigProvider: RemoteConfigProvider) :
    RemoteConfigDataSource {

    /**
     * Like the other plain flags below, this getter has no backing field, and each access calls
     * getValue again; a caller that needs one consistent answer across several steps should read
     * it once and keep the result.
     */
    override val isFacebookAuthenticationEnabled: Boolean
        get() = IsFacebookAuthenticationEnabled.getValue(remoteConfigProvider)

    override val isFacebookRegistrationEnabled: Boolean
        get() = IsFacebookRegistrationEnabled.getValue(remoteConfigProvider)

    override val isFacebookConversionEnabled: Boolean
        get() = IsFacebookConversionEnabled.getValue(remoteConfigProvider)

    override val isGoogleAuthenticationEnabled: Boolean
        get() = IsGoogleAuthenticationEnabled.getValue(remoteConfigProvider)

    override val isGoogleRegistrationEnabled: Boolean
        get() = IsGoogleRegistrationEnabled.getValue(remoteConfigProvider)

    override val isAppleAuthenticationEnabled: Boolean
        get() = IsAppleAuthenticationEnabled.getValue(remoteConfigProvider)

    override val isAppleRegistrationEnabled: Boolean
        get() = IsAppleRegistrationEnabled.getValue(remoteConfigProvider)

    /**
     * Derived rather than read from a single flag: this is true when at least one entry in
     * firstPartyDataInputConfiguration has visible set. For example, three fields with visible
     * false, true and false give true. An empty array gives false, because any on an empty array
     * returns false. Each access fetches the whole array again.
     */
    override val isFirstPartyDataInputFlowEnabled: Boolean
        get() = firstPartyDataInputConfiguration().any { it.visible }

    override val isVPPAEnabled: Boolean
        get() = IsVPPAEnabled.getValue(remoteConfigProvider)

    override val isManageProfileEnabled: Boolean
        get() = IsManageProfileEnabled.getValue(remoteConfigProvider)

    override val isNativeManageProfileEnabled: Boolean
        get() = IsNativeManageProfileEnabled.getValue(remoteConfigProvider)

    /**
     * The property name and the config object differ here: the answer comes from the native
     * password reset screen entry, so renaming either side must keep that pairing.
     */
    override val isPasswordResetEnabled: Boolean
        get() = IsNativePasswordResetScreenEnabled.getValue(remoteConfigProvider)

    override val isValuePropViewEnabled: Boolean
        get() = IsValuePropViewEnabled.getValue(remoteConfigProvider)

    /**
     * This array also drives isFirstPartyDataInputFlowEnabled and, through that flag,
     * shouldShowAdExplainer, so what it returns decides both of those answers.
     */
    override fun firstPartyDataInputConfiguration(): Array<DataInputFieldConfiguration> =
        FirstPartyDataInputConfiguration.getValue(remoteConfigProvider)

    override fun shippingAddressConfiguration(): ShippingAddressVisibilityModel =
        ShippingAddressConfiguration.getValue(remoteConfigProvider)

    override val isGoogleSmartLockEnabled: Boolean
        get() = IsGoogleSmartLockEnabled.getValue(remoteConfigProvider)

    override val isCloseButtonEnabled: Boolean
        get() = IsCloseButtonEnabled.getValue(remoteConfigProvider)

    override val isTopBarEnabled: Boolean
        get() = IsTopBarEnabled.getValue(remoteConfigProvider)

    override val isDatadogLoggingEnabled: Boolean
        get() = IsDatadogLoggingEnabled.getValue(remoteConfigProvider)

    override fun shouldDisplaySuccessScreen(): Boolean =
        ShouldDisplaySuccessScreen.getValue(remoteConfigProvider)

    /**
     * Both conditions must hold, and they are checked left to right with short-circuit evaluation:
     * when no first-party field is visible, the result is false and ShouldShowAdExplainer is never
     * read. For example, visible fields plus a true ad explainer entry give true, while no visible
     * fields give false whatever that entry holds.
     */
    override fun shouldShowAdExplainer(): Boolean =
        isFirstPartyDataInputFlowEnabled && ShouldShowAdExplainer.getValue(
            remoteConfigProvider
        )

    override val isZeroBounceEnabled: Boolean
        get() = IsZeroBounceEnabled.getValue(remoteConfigProvider)

    override val isSMSConsentEnabled: Boolean
        get() = IsSMSConsentEnabled.getValue(remoteConfigProvider)

    /**
     * The config object is still read even though the member is deprecated; the annotation mirrors
     * the one on the interface member, and callers get a deprecation warning.
     */
    @Deprecated("Flag was removed from the backend and should not be used anymore")
    override val isEmailOnlyAuthenticationEnabled: Boolean
        get() = IsEmailOnlyAuthenticationEnabled.getValue(remoteConfigProvider)

    override val isCovaticEnabled: Boolean
        get() = IsCovaticEnabled.getValue(remoteConfigProvider)

    override val isEmailOnlyRegistrationEnabled: Boolean
        get() = IsEmailOnlyRegistrationEnabled.getValue(remoteConfigProvider)

    /**
     * Returns the raw String from the config object; callers are left to interpret it.
     */
    override fun gpmRedirectionStrategy(): String =
        GPMRedirectionStrategy.getValue(remoteConfigProvider)

    /**
     * The result is nullable, and a null from the config object reaches callers as it is, so
     * callers must handle it.
     */
    override fun successScreenLinkConfig(): SuccessScreenLinkConfiguration? =
        SuccessScreenExternalLinkConfiguration.getValue(remoteConfigProvider)

    /**
     * This is a separate field list from firstPartyDataInputConfiguration and has no effect on
     * isFirstPartyDataInputFlowEnabled or shouldShowAdExplainer.
     */
    override fun emailOnlyFirstPartyDataConfiguration(): Array<DataInputFieldConfiguration> =
        EmailOnlyFirstPartyDataFieldsConfig.getValue(remoteConfigProvider)

    override val isOTCAuthenticationFlowEnabled: Boolean
        get() = IsOTCAuthenticationFlowEnabled.getValue(remoteConfigProvider)

    override fun createYourNBCUniversalProfileHeading(): String =
        CreateYourNBCUniversalProfileHeading.getValue(remoteConfigProvider)

    override fun valuePropsConfig(): Array<ValuePropsConfigRow> =
        ValuePropsConfig.getValue(remoteConfigProvider)

    override val isPasskeyFlowEnabled: Boolean
        get() = IsPasskeyFlowEnabled.getValue(remoteConfigProvider)

    override fun shouldShowOptionalFieldsDuringRegistration(): Boolean =
        ShouldShowOptionalFieldsDuringRegistration.getValue(remoteConfigProvider)

    override fun dataLayerConfiguration(): DataLayerConfigurationModel =
        DataLayerConfiguration.getValue(remoteConfigProvider)
}
