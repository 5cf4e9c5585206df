/*
 * Backs a form for editing a signed-in user's name, shipping address, state, zip code and
 * telephone number, seeded from the profile held by the authentication coordinator. Each field is
 * a MutableStateFlow that the UI writes to. Each is mapped through a validator whose required flag
 * comes from isRequired, which merges a global shipping-fields flag with per-field remote
 * configuration. The seven validation flows are folded into isValidForSubmit, and save copies the
 * current values onto the profile, sends them through the repository and reports Loading, then
 * Success or Error, on uiState. Opt-in handling is attached in init and detached in onCleared.
 */
package com.cylara.identity.viewmodels

import androidx.annotation.VisibleForTesting
import com.cylara.identity.analytics.AnalyticsDispatcher
import com.cylara.identity.analytics.EventService
import com.cylara.identity.configuration.RemoteConfigDataSource
import com.cylara.identity.coordinators.UserAuthenticationCoordinator
import com.cylara.identity.ext.and
import com.cylara.identity.ext.ProfileExtensions.formattedTelephoneNumber
import com.cylara.identity.ext.isValidForSubmission
import com.cylara.identity.ext.nullIfEmpty
import com.cylara.identity.ext.toProfile
import com.cylara.identity.helpers.unformatPhoneNumber
import com.cylara.identity.model.DataInputHelper
import com.cylara.identity.model.FirstPartyDataInputField
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.network.responses.ProfileModel
import com.cylara.identity.repository.IdmRepository
import com.cylara.identity.state.State
import com.cylara.identity.validator.NameValidationState
import com.cylara.identity.validator.SimpleContentValidationState
import com.cylara.identity.validator.TelephoneNumberValidationState
import com.cylara.identity.validator.ValidationState
import com.cylara.identity.validator.ZipCodeValidationState
import com.cylara.identity.viewmodels.base.OptInsViewModel
import com.cylara.identity.viewmodels.base.OptInsViewModelImpl
import com.cylara.identity.viewmodels.base.SimpleEventDispatcherViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The opt-in behaviour is delegated to OptInsViewModelImpl, built from the same page name, remote
 * config and coordinator as this view model.
 */
class AddShippingAddressViewModel(
    pageName: PageName,
    private val repository: IdmRepository,
    private val authCoordinator: UserAuthenticationCoordinator,
    private val remoteConfigDataSource: RemoteConfigDataSource,
    analyticsDispatcher: AnalyticsDispatcher = EventService
) : SimpleEventDispatcherViewModel(pageName, analyticsDispatcher),
    OptInsViewModel by OptInsViewModelImpl(pageName, remoteConfigDataSource, authCoordinator) {

    init {
        onAttachOptIns(viewModelScope, this)
    }

    /**
     * Read once, on first access, which happens while dataInputHelper is built during
     * construction, so later changes to the coordinator's profile are not seen by the form. A null
     * profile leaves every field empty and makes save end in State.Error.
     */
    private val profile by lazy { authCoordinator.profile }

    /**
     * If the configuration lists a field twice, associate keeps the last entry. A field absent
     * from it reads as null in isRequired, which counts as not required.
     */
    private val requiredFields by lazy {
        remoteConfigDataSource.firstPartyDataInputConfiguration()
            .associate {
                it.field to it.required
            }
    }

    val areShippingAddressFieldsRequired get() = dataInputHelper.areShippingFieldsRequired

    /**
     * Must stay declared above the field flows, because their stateIn initial values call
     * isRequired, which reads this helper through areShippingAddressFieldsRequired; moved below
     * them, it would still be null at that point.
     */
    private val dataInputHelper = DataInputHelper(pageName, profile, remoteConfigDataSource)
    private val _state =
        MutableStateFlow<State<ProfileModel, Throwable>>(State.Idle)

    val uiState: StateFlow<State<ProfileModel, Throwable>> = _state

    /**
     * True when the shipping flag is set or when any of first name, last name, zip code and state
     * is configured as required; it is computed once, on first read.
     */
    val requiredLabelVisible by lazy {
        dataInputHelper.areShippingFieldsRequired
                || listOf(
            FirstPartyDataInputField.FIRST_NAME,
            FirstPartyDataInputField.LAST_NAME,
            FirstPartyDataInputField.ZIPCODE,
            FirstPartyDataInputField.STATE
        ).any {
            isRequired(it)
        }
    }

    val firstName = MutableStateFlow(profile?.givenName ?: "")
    /**
     * The initial value is validated synchronously from the seeded text, so the UI has a state
     * before anything collects. SharingStarted.Lazily starts the mapping on the first collector
     * and keeps it running for the life of viewModelScope.
     */
    val firstNameValidation =
        firstName
            .map(::validateFirstName)
            .stateIn(
                viewModelScope,
                SharingStarted.Lazily,
                validateFirstName(firstName.value)
            )

    val lastName = MutableStateFlow(profile?.sn ?: "")
    val lastNameValidation =
        lastName
            .map(::validateLastName)
            .stateIn(
                viewModelScope,
                SharingStarted.Lazily,
                validateLastName(lastName.value)
            )

    val state = MutableStateFlow(profile?.stateProvince ?: "")
    val stateValidation =
        state
            .map(::validateState)
            .stateIn(viewModelScope, SharingStarted.Lazily, validateState(state.value))

    val zipCode = MutableStateFlow(profile?.serviceZip ?: "")
    val zipCodeValidation =
        zipCode
            .map(::validateZipCode)
            .stateIn(viewModelScope, SharingStarted.Lazily, validateZipCode(zipCode.value))

    val postalAddress = MutableStateFlow(profile?.postalAddress ?: "")
    /**
     * Postal address and city ignore per-field configuration and are required exactly when
     * areShippingAddressFieldsRequired is true.
     */
    val postalAddressValidation =
        postalAddress.map(::validateShippingAddressField)
            .stateIn(
                viewModelScope,
                SharingStarted.Lazily,
                validateShippingAddressField(postalAddress.value)
            )

    val city = MutableStateFlow(profile?.city ?: "")
    val cityValidation =
        city.map(::validateShippingAddressField)
            .stateIn(viewModelScope, SharingStarted.Lazily, validateShippingAddressField(city.value))

    /**
     * Shown formatted, and save strips the formatting with unformatPhoneNumber before sending.
     */
    val telephoneNumber = MutableStateFlow(profile?.formattedTelephoneNumber ?: "")
    val telephoneNumberValidationState = telephoneNumber.map(::validateTelephoneNumber)
        .stateIn(
            viewModelScope,
            SharingStarted.Lazily,
            validateTelephoneNumber(telephoneNumber.value)
        )

    // no validation
    val address2 = MutableStateFlow(profile?.address2 ?: "")

    /**
     * Folds the submission results of the seven validated fields pairwise through and, and
     * address2 takes no part. It reads false until something collects it, because the combined
     * flow only starts lazily.
     */
    val isValidForSubmit =
        firstNameValidation.isValidForSubmission()
            .combine(lastNameValidation.isValidForSubmission(), ::and)
            .combine(zipCodeValidation.isValidForSubmission(), ::and)
            .combine(stateValidation.isValidForSubmission(), ::and)
            .combine(postalAddressValidation.isValidForSubmission(), ::and)
            .combine(cityValidation.isValidForSubmission(), ::and)
            .combine(telephoneNumberValidationState.isValidForSubmission(), ::and)
            .stateIn(
                viewModelScope,
                SharingStarted.Lazily,
                false
            )

    /**
     * Each call launches its own coroutine, so when calls overlap, each writes uiState and the one
     * that finishes last decides the final state. Any Throwable from the null-profile check,
     * updateProfile or getResultOrThrow is caught and becomes State.Error.
     */
    fun save() {
        viewModelScope.launch {
            _state.value = State.Loading
            _state.value =
                try {
                    // A cleared field is sent as empty, which the update turns into a removal of
                    // the value.
                    val response = repository.updateProfile(
                        profile?.toProfile()?.copy(
                            postalAddress = postalAddress.value,
                            address2 = address2.value,
                            serviceZip = zipCode.value,
                            telephoneNumber = unformatPhoneNumber(telephoneNumber.value),
                            stateProvince = state.value,
                            givenName = firstName.value,
                            sn = lastName.value,
                            city = city.value
                        )
                            ?: (throw IllegalArgumentException("Required value was null.")),
                        eventParams, isSmsConsentOptInChecked.value
                    ).getResultOrThrow().result
                    State.Success(response)
                } catch (e: Throwable) {
                    State.Error(e)
                }
        }
    }

    /**
     * Example: with the shipping flag false and the configuration marking ZIPCODE required but not
     * listing TELEPHONE_NUMBER, isRequired(ZIPCODE) is true and isRequired(TELEPHONE_NUMBER) is
     * false. With the shipping flag true, both are true.
     */
    fun isRequired(field: FirstPartyDataInputField): Boolean = areShippingAddressFieldsRequired || requiredFields[field] == true

    @VisibleForTesting
    internal fun validateFirstName(value: String): ValidationState = NameValidationState.fromString(
        value,
        isRequired(FirstPartyDataInputField.FIRST_NAME)
    )

    @VisibleForTesting
    internal fun validateLastName(value: String): ValidationState = NameValidationState.fromString(
        value,
        isRequired(FirstPartyDataInputField.LAST_NAME)
    )

    @VisibleForTesting
    internal fun validateZipCode(value: String): ValidationState = ZipCodeValidationState.fromString(
        value,
        isRequired(FirstPartyDataInputField.ZIPCODE)
    )

    @VisibleForTesting
    internal fun validateState(value: String): ValidationState = SimpleContentValidationState.fromString(
        value,
        isRequired(FirstPartyDataInputField.STATE)
    )

    @VisibleForTesting
    internal fun validateTelephoneNumber(value: String): ValidationState =
        TelephoneNumberValidationState.fromString(
            value,
            isRequired(FirstPartyDataInputField.TELEPHONE_NUMBER)
        )

    @VisibleForTesting
    internal fun validateShippingAddressField(value: String): ValidationState =
        SimpleContentValidationState.fromString(
            value,
            areShippingAddressFieldsRequired
        )

    /**
     * The detach call pairs with the onAttachOptIns call made in init.
     */
    override fun onCleared() {
        super.onCleared()
        onDetachOptIns()
    }
}
