/*
 * A base view model for screens that gather extra profile data. Each editable field is a
 * MutableStateFlow seeded from the given profile, falling back to an empty string or null when the
 * profile lacks the value. Each field has a paired StateFlow that reruns the shared validation
 * helper on every new value. These per-field results are folded into one submit flag, which is
 * forced true when data input is off. Which fields are visible or required comes from the data
 * input helper, built from the page name, profile and remote config. Opt-in handling is delegated,
 * and its detach hook runs when the view model is cleared.
 */
package com.cylara.identity.viewmodels

import com.cylara.identity.analytics.AnalyticsDispatcher
import com.cylara.identity.analytics.EventService
import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.coordinators.UserAuthenticationCoordinator
import com.cylara.identity.ext.and
import com.cylara.identity.ext.ProfileExtensions.formattedTelephoneNumber
import com.cylara.identity.ext.isValidForSubmission
import com.cylara.identity.helpers.ValidationHelper
import com.cylara.identity.helpers.unformatPhoneNumber
import com.cylara.identity.model.DataInputHelper
import com.cylara.identity.model.FirstPartyDataInputField
import com.cylara.identity.model.Gender
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.network.api.model.FirstPartyRegistrationData
import com.cylara.identity.network.responses.ProfileModel
import com.cylara.identity.validator.GenderValidationState
import com.cylara.identity.validator.NameValidationState
import com.cylara.identity.validator.SimpleContentValidationState
import com.cylara.identity.validator.StateProvinceValidationState
import com.cylara.identity.validator.TelephoneNumberValidationState
import com.cylara.identity.validator.ZipCodeValidationState
import com.cylara.identity.viewmodels.base.OptInsViewModel
import com.cylara.identity.viewmodels.base.OptInsViewModelImpl
import com.cylara.identity.viewmodels.base.SimpleEventDispatcherViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Shared logic for when the app needs to collect additional user data.
 */
abstract class DataInputViewModel(
    pageName: PageName,
    val profile: ProfileModel?,
    val remoteConfigDataSource: RemoteConfigDataSource,
    authCoordinator: UserAuthenticationCoordinator,
    analyticsDispatcher: AnalyticsDispatcher = EventService,
) : SimpleEventDispatcherViewModel(pageName, analyticsDispatcher),
    OptInsViewModel by OptInsViewModelImpl(
        pageName = pageName,
        remoteConfigDataSource = remoteConfigDataSource,
        authCoordinator = authCoordinator) {

    /**
     * Declaration order matters here: the validation helper is built from this helper, and both
     * must exist before the validation flows below, whose initial values call validationHelper
     * while the object is still being constructed.
     */
    protected val dataInputHelper = DataInputHelper(pageName, profile, remoteConfigDataSource)
    protected val validationHelper = ValidationHelper(dataInputHelper)

    /**
     * Computed once on first read and then fixed, so later remote config changes do not alter it.
     * On the email-only create-profile page it is true only if at least one entry in visibleFields
     * is marked visible. Every other page follows the remote config flag.
     */
    val isDataInputEnabled: Boolean by lazy {
        when(pageName) {
            PageName.CREATE_PROFILE_EMAIL_ONLY -> dataInputHelper.visibleFields.any { it.visible }
            else -> remoteConfigDataSource.isFirstPartyDataInputFlowEnabled
        }
    }

    /**
     * Lazy, so the remote config check and the visible-field lookup run only when the value is
     * first read. Both conditions must hold; with no visible fields the explainer stays hidden
     * even if remote config allows it.
     */
    val isAdExplanationVisible: Boolean by lazy {
        remoteConfigDataSource.shouldShowAdExplainer() && this.getVisibleFields().isNotEmpty()
    }

    val firstName = MutableStateFlow(profile?.givenName ?: "")
    /**
     * SharingStarted.Lazily starts mapping only once something subscribes. The initial value is
     * validated synchronously from the seeded name, so readers see a real state before collection
     * begins. The flows below follow the same pattern.
     */
    val firstNameValidationState: StateFlow<NameValidationState> =
        firstName.map { validationHelper.validateName(it, FirstPartyDataInputField.FIRST_NAME) }
            .stateIn(
                viewModelScope,
                SharingStarted.Lazily,
                validationHelper.validateName(firstName.value, FirstPartyDataInputField.FIRST_NAME)
            )

    val lastName = MutableStateFlow(profile?.sn ?: "")
    val lastNameValidationState: StateFlow<NameValidationState> =
        lastName.map { validationHelper.validateName(it, FirstPartyDataInputField.LAST_NAME) }
            .stateIn(
                viewModelScope,
                SharingStarted.Lazily,
                validationHelper.validateName(lastName.value, FirstPartyDataInputField.LAST_NAME)
            )

    val zipCode = MutableStateFlow(profile?.serviceZip ?: "")
    val zipCodeValidationState: StateFlow<ZipCodeValidationState> = zipCode.map { validationHelper.validateZipCode(it) }
        .stateIn(
            viewModelScope,
            SharingStarted.Lazily,
            validationHelper.validateZipCode(zipCode.value)
        )

    /**
     * An empty gender string becomes null instead of reaching Gender.fromString. For example, a
     * profile gender of "" leaves this field unset.
     */
    val gender = MutableStateFlow(profile?.gender?.ifEmpty { null }?.let { Gender.fromString(it) })
    val genderValidationState: StateFlow<GenderValidationState> = gender.map { validationHelper.validateGender(it) }
        .stateIn(
            viewModelScope,
            SharingStarted.Lazily,
            validationHelper.validateGender(gender.value)
        )

    val yearOfBirth = MutableStateFlow(profile?.birthYear)
    val yearOfBirthValidationState: StateFlow<SimpleContentValidationState> =
        yearOfBirth.map { validationHelper.validateContent(it, FirstPartyDataInputField.BIRTH_YEAR) }
            .stateIn(
                viewModelScope,
                SharingStarted.Lazily,
                validationHelper.validateContent(yearOfBirth.value, FirstPartyDataInputField.BIRTH_YEAR)
            )

    val state = MutableStateFlow(profile?.stateProvince)
    val stateValidationState: StateFlow<StateProvinceValidationState> =
        state.map { validationHelper.validateState(it) }
            .stateIn(
                viewModelScope,
                SharingStarted.Lazily,
                validationHelper.validateState(state.value)
            )

    /**
     * Holds the formatted number for display. getFirstPartyRegistrationData passes it through
     * unformatPhoneNumber before building the payload.
     */
    val telephoneNumber = MutableStateFlow(profile?.formattedTelephoneNumber ?: "")

    val telephoneNumberValidationState: StateFlow<TelephoneNumberValidationState> =
        telephoneNumber.map { validationHelper.validateTelephoneNumber(it) }
            .stateIn(
                viewModelScope,
                SharingStarted.Lazily,
                validationHelper.validateTelephoneNumber(telephoneNumber.value)
            )

    /**
     * Derives whether all of the currently supported first party data input fields values are valid for submission.
     */
    val isFirstPartyDataValidForSubmit: Flow<Boolean> = firstNameValidationState.isValidForSubmission()
        .combine(lastNameValidationState.isValidForSubmission(), ::and)
        .combine(zipCodeValidationState.isValidForSubmission(), ::and)
        .combine(genderValidationState.isValidForSubmission(), ::and)
        .combine(yearOfBirthValidationState.isValidForSubmission(), ::and)
        .combine(stateValidationState.isValidForSubmission(), ::and)
        .combine(telephoneNumberValidationState.isValidForSubmission(), ::and)
        // Also true when data input is disabled.
        .map { it || !isDataInputEnabled }

    /**
     * True when any required field is something other than UNKNOWN. An empty required list, or one
     * holding only UNKNOWN, gives false.
     */
    val shouldShowRequiredLabel: Boolean by lazy {
        getRequiredFields().any { it != FirstPartyDataInputField.UNKNOWN }
    }

    fun getVisibleFields(): List<FirstPartyDataInputField> {
        return dataInputHelper.visibleFields.map { it.field }
    }

    fun getRequiredFields(): List<FirstPartyDataInputField> {
        return dataInputHelper.requiredFields
    }

    /**
     * True exactly when the visible field list is empty. It never inspects the field values
     * themselves.
     */
    val allFieldsFilled: Boolean
        get() = getVisibleFields().isEmpty()

    /**
     * The parent cleanup runs first, then the delegated opt-in state is detached.
     */
    override fun onCleared() {
        super.onCleared()
        onDetachOptIns()
    }

    /**
     * Builds a snapshot of the field values at the moment of the call, passed positionally in this
     * order. Gender, birth year and state may be null; the text fields may be empty strings.
     */
    protected fun getFirstPartyRegistrationData() : FirstPartyRegistrationData {
        return FirstPartyRegistrationData(
            firstName.value,
            lastName.value,
            unformatPhoneNumber(telephoneNumber.value),
            gender.value,
            yearOfBirth.value,
            zipCode.value,
            state.value
        )
    }
}
