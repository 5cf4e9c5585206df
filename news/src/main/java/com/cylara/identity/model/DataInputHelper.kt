package com.cylara.identity.model

import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.ext.isCompleteProfile
import com.cylara.identity.ext.isRegistering
import com.cylara.identity.ext.ProfileExtensions.valueForField
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.network.responses.ProfileModel

/**
 * This class provides a facade for getting data input field configurations and information based on
 * configured values and the relative visibility of fields at different points in a user's journey
 * (registration versus data completion, etc.)
 */
class DataInputHelper(
    private val pageName: PageName,
    private val profile: ProfileModel?,
    private val remoteConfigDataSource: RemoteConfigDataSource
) {

    /**
     * A collection of visible fields. This is the configured field data for the current page
     * filtered by which of those fields are _currently_ visible
     */
    val visibleFields: List<DataInputFieldConfiguration> by lazy {
        // The email-only page reads its own configuration; every other page shares the general
        // first-party configuration. Values are computed once per instance.
        when (pageName) {
            PageName.CREATE_PROFILE_EMAIL_ONLY -> remoteConfigDataSource.emailOnlyFirstPartyDataConfiguration()
            else -> remoteConfigDataSource.firstPartyDataInputConfiguration()
        }.filter(::shouldDisplay)
    }

    /** A collection of the fields currently required. */
    val requiredFields: List<FirstPartyDataInputField> by lazy {
        // This is derived from visibleFields, so a required field that shouldDisplay filtered out,
        // such as one already filled in, is not listed.
        visibleFields.filter { it.required }.map { it.field }
    }

    /** Whether the shipping fields are currently required */
    val areShippingFieldsRequired: Boolean by lazy {
        remoteConfigDataSource.shippingAddressConfiguration().required
    }

    /**
     * Whether the corresponding view model should show fields that are not required because this
     * is a part of the registration flow
     */
    val shouldShowOptionalsDuringRegistration: Boolean by lazy {
        remoteConfigDataSource.shouldShowOptionalFieldsDuringRegistration()
    }

    private fun shouldDisplay(field: DataInputFieldConfiguration): Boolean {
        return when {
            // The first matching branch wins. On a complete-profile page, only visible fields that
            // have no profile value are shown, even if the page also counts as registering.
            pageName.isCompleteProfile() -> field.visible && noValueForField(field.field)
            // During registration, optional fields are hidden unless remote config enables them.
            pageName.isRegistering() && !shouldShowOptionalsDuringRegistration -> field.visible && field.required
            else -> field.visible
        }
    }

    private fun noValueForField(field: FirstPartyDataInputField): Boolean {
        // If the profile or a value cannot be found, the field counts as having no value
        return profile?.valueForField(field) == null
    }
}
