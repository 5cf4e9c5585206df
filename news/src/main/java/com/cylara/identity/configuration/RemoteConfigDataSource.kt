package com.cylara.identity.configuration

import com.cylara.identity.configuration.models.ValuePropsConfigRow
import com.cylara.identity.model.DataInputFieldConfiguration
import com.cylara.identity.model.DataLayerConfigurationModel
import com.cylara.identity.model.ShippingAddressVisibilityModel
import com.cylara.identity.model.SuccessScreenLinkConfiguration

/**
 * This contract provides access to configuration values
 */
public interface RemoteConfigDataSource {
    /**
     * Value which indicates if Facebook Authentication option should be enabled at the Authentication screen
     */
    public val isFacebookAuthenticationEnabled: Boolean

    /**
     * Value which indicates if Facebook Registration option should be enabled at the Registration screen
     */
    public val isFacebookRegistrationEnabled: Boolean

    /**
     * Value which indicates if Facebook Conversion option should be enabled at the Authentication screen
     */
    public val isFacebookConversionEnabled: Boolean

    /**
     * Value which indicates if Google Authentication option should be enabled at the Authentication screen
     */
    public val isGoogleAuthenticationEnabled: Boolean

    /**
     * Value which indicates if Google Registration option should be enabled at the Registration screen
     */
    public val isGoogleRegistrationEnabled: Boolean

    /**
     * Value which indicates if Apple Authentication option should be enabled at the Authentication screen
     */
    public val isAppleAuthenticationEnabled: Boolean

    /**
     * Value which indicates if Apple Registration option should be enabled at the Registration screen
     */
    public val isAppleRegistrationEnabled: Boolean

    /**
     * Value which indicates if First party data input flow is enabled
     */
    public val isFirstPartyDataInputFlowEnabled: Boolean

    /**
     * Value which indicates if VPPA flow is enabled
     */
    public val isVPPAEnabled: Boolean

    /**
     * Value which indicates if Manage profile is enabled
     */
    public val isManageProfileEnabled: Boolean

    /**
     * Value which indicates if Native Manage profile is enabled
     */
    public val isNativeManageProfileEnabled: Boolean

    /**
     * Value which indicates if the native password reset screen is enabled
     */
    public val isPasswordResetEnabled: Boolean

    /**
     * Value which indicates if value props view is enabled
     */
    public val isValuePropViewEnabled: Boolean

    /**
     * Value which indicates the first party data input visibility and other information based on registration method
     */
    public fun firstPartyDataInputConfiguration(): Array<DataInputFieldConfiguration>

    /**
     * Value which defines the display management for shipping address
     */
    public fun shippingAddressConfiguration(): ShippingAddressVisibilityModel

    /**
     * Value which indicates if Google Smart Lock is enabled
     */
    public val isGoogleSmartLockEnabled: Boolean

    /**
     * Value which allows enable display of close buttons at various screens of the Sign In flow
     */
    public val isCloseButtonEnabled: Boolean

    /**
     * Value which allows enable display of top bar at various screens of the Sign In flow
     */
    public val isTopBarEnabled: Boolean

    /**
     * Value which indicates if Datadog logging is enabled
     */
    public val isDatadogLoggingEnabled: Boolean

    /**
     * Value which indicates if the success screen is displayed after successful sign in
     */
    public fun shouldDisplaySuccessScreen(): Boolean

    /**
     * Value which indicates if ad explainer view was enabled
     */
    public fun shouldShowAdExplainer(): Boolean

    /**
     * Value which indicates if ZeroBounce validation is enabled
     */
    public val isZeroBounceEnabled: Boolean

    /**
     * Value which indicates if SMS consent is enabled
     */
    public val isSMSConsentEnabled: Boolean

    /**
     * Value which indicates if new email-only AuthView UI is enabled
     */
    @Deprecated("Flag was removed from the backend and should not be used anymore")
    public val isEmailOnlyAuthenticationEnabled: Boolean

    /**
     * Value which indicates if covatic experiment is enabled
     */
    public val isCovaticEnabled: Boolean

    /**
     * Value which indicates if Email Only Registration flow is enabled
     */
    public val isEmailOnlyRegistrationEnabled: Boolean

    /**
     * Value which indicates Google Password Manager redirection strategy
     */
    public fun gpmRedirectionStrategy(): String

    /**
     * Value which indicates First party data fields on the Email Only Registration screen
     */
    public fun emailOnlyFirstPartyDataConfiguration(): Array<DataInputFieldConfiguration>

    /**
     * Value which indicates additional settings related to success screen link
     */
    public fun successScreenLinkConfig(): SuccessScreenLinkConfiguration?

    /**
     * Value which indicates if OTC flow is enabled
     */
    public val isOTCAuthenticationFlowEnabled: Boolean

    /**
     * Value which indicates the content of the "Create Your NBC Universal Profile" section
     */
    public fun createYourNBCUniversalProfileHeading(): String

    /**
     * Value which allows enabling Value Props for different flows in the app
     */
    public fun valuePropsConfig(): Array<ValuePropsConfigRow>

    /**
     * Value which indicates if passkey authentication flows is enabled
     */
    public val isPasskeyFlowEnabled: Boolean

    /**
     * Value which indicates if optional fields should be displayed during Email Only Reg flow
     */
    public fun shouldShowOptionalFieldsDuringRegistration(): Boolean

    /**
     * Value which indicates the Data Layer configuration
     */
    public fun dataLayerConfiguration(): DataLayerConfigurationModel
}
