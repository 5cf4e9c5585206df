/*
 * Shows a form for a shipping address and keeps it in step with AddShippingAddressViewModel, which
 * owns every field's text and validation state. setupUI connects the input views, the opt-in
 * checkbox and the save button to the view model. collectStates then starts coroutines that copy
 * the view model's loading and result state, its chosen state value and its submit validity back
 * into the views. Pressing save logs a click, hides the keyboard and calls save. A Success result
 * clears any error and moves on in the auth flow, while an Error result shows the error in
 * errorTv.
 */
package com.cylara.identity.android.fragments

import androidx.core.view.isGone
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.cylara.identity.android.R
import com.cylara.identity.android.databinding.IdentityFragmentAddShippingAddressBinding
import com.cylara.identity.android.ext.clearError
import com.cylara.identity.android.ext.enable
import com.cylara.identity.android.ext.dataInputStates
import com.cylara.identity.android.ext.hideSoftInput
import com.cylara.identity.android.ext.navCoordinator
import com.cylara.identity.android.ext.setupForDataInput
import com.cylara.identity.android.ext.setupForTelephoneNumberDataInput
import com.cylara.identity.android.ext.showError
import com.cylara.identity.android.ext.showPopUpMenu
import com.cylara.identity.android.ext.toStringOrEmpty
import com.cylara.identity.android.ext.updateWithValidationState
import com.cylara.identity.model.FirstPartyDataInputField
import com.cylara.identity.mparticle.params.ClickLocation
import com.cylara.identity.mparticle.params.ErrorType
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.state.State
import com.cylara.identity.viewmodels.AddShippingAddressViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class AddShippingAddressFragment :
    IdentityFragment(R.layout.identity_fragment_add_shipping_address) {

    private val binding by viewBinding(IdentityFragmentAddShippingAddressBinding::bind)
    override val pageName = PageName.ADD_SHIPPING_ADDRESS
    /**
     * The page name is handed to the view model as a Koin parameter, so the view model and the
     * navigation call share one page identity.
     */
    override val viewModel: AddShippingAddressViewModel by viewModel { parametersOf(pageName) }
    private val args: AddShippingAddressFragmentArgs by navArgs()

    /**
     * This is lazy because resources are only usable once the fragment is attached. The same list
     * fills the state dropdown and lets collectState turn a stored value back into its title.
     */
    internal val states by lazy { resources.dataInputStates }

    /**
     * Every field in this list is disabled together while a save is loading. It is lazy because
     * the binding only exists after the view has been created.
     */
    private val dataInputFields by lazy {
        listOf(
            binding.firstName,
            binding.lastName,
            binding.postalAddress,
            binding.address2,
            binding.city,
            binding.state,
            binding.zipCode,
            binding.telephoneNumber,
        )
    }

    override fun setupUI() {
        super.setupUI()

        setupInputFields()
        setupSMSConsentCheckBox()
        setupSubmitButton()
    }

    override fun collectStates() {
        super.collectStates()

        // Each collect suspends for as long as its flow lives, so each one needs its own
        // coroutine, or a later collect would never start. Using the view lifecycle scope cancels
        // them when the view is destroyed, before the binding goes away.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            collectUIState()
        }
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            collectState()
        }
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            collectButtonState()
        }
    }

    private fun setupInputFields() = with(binding) {
        requiredLabel.isGone = !viewModel.requiredLabelVisible

        firstName.setupForDataInput(
            eventDispatcher = viewModel,
            lifecycleScope = lifecycleScope,
            textStateFlow = viewModel.firstName,
            isValidState = viewModel.firstNameValidation,
            isFieldRequired = viewModel.isRequired(FirstPartyDataInputField.FIRST_NAME)
        )

        lastName.setupForDataInput(
            eventDispatcher = viewModel,
            lifecycleScope = lifecycleScope,
            textStateFlow = viewModel.lastName,
            isValidState = viewModel.lastNameValidation,
            isFieldRequired = viewModel.isRequired(FirstPartyDataInputField.LAST_NAME)
        )

        // Postal address and city share one requirement flag from the view model instead of a
        // per-field isRequired lookup.
        postalAddress.setupForDataInput(
            eventDispatcher = viewModel,
            lifecycleScope = lifecycleScope,
            textStateFlow = viewModel.postalAddress,
            isValidState = viewModel.postalAddressValidation,
            isFieldRequired = viewModel.areShippingAddressFieldsRequired
        )

        city.setupForDataInput(
            eventDispatcher = viewModel,
            lifecycleScope = lifecycleScope,
            textStateFlow = viewModel.city,
            isValidState = viewModel.cityValidation,
            isFieldRequired = viewModel.areShippingAddressFieldsRequired
        )

        zipCode.setupForDataInput(
            eventDispatcher = viewModel,
            lifecycleScope = lifecycleScope,
            textStateFlow = viewModel.zipCode,
            isValidState = viewModel.zipCodeValidation,
            isFieldRequired = viewModel.isRequired(FirstPartyDataInputField.ZIPCODE)
        )

        telephoneNumber.setupForTelephoneNumberDataInput(
            eventDispatcher = viewModel,
            lifecycleScope = lifecycleScope,
            textStateFlow = viewModel.telephoneNumber,
            isValidState = viewModel.telephoneNumberValidationState,
            isFieldRequired = viewModel.isRequired(FirstPartyDataInputField.TELEPHONE_NUMBER)
        )

        address2.apply {
            setText(viewModel.address2.value) // Set initial text before TextWatcher
            // The end icon shows only while the field holds non-blank text. The listener repeats
            // this check after every edit and writes the text straight into viewModel.address2,
            // with no validation state attached.
            val enabled = text.isNullOrBlank()
            setEndIconVisible(!enabled)
            doAfterTextChanged {
                viewModel.address2.value = it.toStringOrEmpty()
                val enabled = it.isNullOrBlank()
                setEndIconVisible(!enabled)
            }
        }

        // The state field is picked from a popup, not typed. Choosing an item goes through
        // selectState. Closing the popup re-applies the view model's current state validation, so
        // the field shows its error only after the menu is dismissed.
        state.apply {
            setText(viewModel.state.value) // Set initial text before Text Watcher
            setRequired(viewModel.isRequired(FirstPartyDataInputField.STATE))

            setDropdownPresenter {
                showPopUpMenu(
                    content = states,
                    onDismiss = {
                        onDropDownClosed()
                        updateWithValidationState(
                            validation = viewModel.stateValidation.value,
                            eventDispatcher = viewModel
                        )
                    },
                    onItemSelected = { item -> selectState(item) }
                )
            }
        }
    }

    private fun setupSMSConsentCheckBox() {
        binding.optins.setup(
            viewModel = viewModel,
            coroutineScope = lifecycleScope
        )
    }

    private fun setupSubmitButton() = with(binding) {
        // The click is logged before saving. The keyboard is hidden so the loading and result
        // state can be seen.
        buttonSave.setOnClickListener {
            viewModel.sendClickEvent(ClickLocation.ADD_SHIPPING_ADDRESS_CONTINUE_BUTTON)
            hideSoftInput()
            viewModel.save()
        }
    }

    /**
     * Only the view model value is written here. The displayed title follows through collectState.
     */
    internal fun selectState(state: String) {
        viewModel.state.value = state
    }

    private suspend fun collectUIState(): Unit = with(binding) {
        viewModel.uiState.collect { state ->
            val isLoading = state is State.Loading
            buttonSave.setLoading(isLoading)
            dataInputFields.forEach {
                it.enable(!isLoading)
            }
            // An old error is cleared both on Success, before navigating, and on any state that is
            // neither Success nor Error.
            if (state is State.Success) {
                errorTv.clearError()
                navigateToNextScreen()
            } else if (state is State.Error) {
                errorTv.showError(
                    eventDispatcher = viewModel,
                    throwable = state.error,
                    errorType = ErrorType.ADD_SHIPPING_ADDRESS
                )
            } else {
                errorTv.clearError()
            }
        }
    }

    private suspend fun collectState(): Unit = with(binding) {
        viewModel.state.collect {
            // The stored value is matched against each entry's value, and the matching entry's
            // title is shown. If the value is, for example, one that no entry in states carries,
            // firstOrNull gives null and setText receives null.
            state.setText(text = states.firstOrNull { state -> state.value == it }?.title)
        }
    }

    private suspend fun collectButtonState(): Unit = with(binding) {
        // The save button is enabled only while the view model reports the form as valid for
        // submit.
        viewModel.isValidForSubmit.collect { isEnabled ->
            buttonSave.enable(isEnabled)
        }
    }

    private fun navigateToNextScreen() {
        navCoordinator.goToNextPageInAuthFlow(pageName)
    }
}
