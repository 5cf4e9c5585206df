/*
 * Binds a FormTextField to a text state flow and a validation state flow, so that edits, focus
 * changes and validation updates decide the field's error text, end icon and validated look.
 * setupForDataInput does the one-time wiring. It seeds the text, then installs a text watcher (a
 * default one or a phone-formatting one), a focus listener and a collector of validation updates
 * tied to the lifecycle. doAfterTextChanged publishes edited text to the flow before re-rendering.
 * All these paths end in updateWithValidationState, which picks between error and validated and
 * passes shown errors, with the page name, to the analytics dispatcher.
 */
package com.cylara.identity.android.ext

import android.text.Editable
import android.text.TextWatcher
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleCoroutineScope
import com.cylara.identity.analytics.AnalyticsDispatcher
import com.cylara.identity.android.utils.PhoneNumberFormatTextWatcher
import com.cylara.identity.android.view.FormTextField
import com.cylara.identity.ext.asErrorType
import com.cylara.identity.helpers.formatPhoneNumber
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.validator.ValidationState
import com.cylara.identity.viewmodels.base.SimpleEventDispatcherViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Same wiring as setupForDataInput, except that the starting text goes through formatPhoneNumber
 * and a PhoneNumberFormatTextWatcher over the same flows replaces the default watcher.
 */
fun FormTextField.setupForTelephoneNumberDataInput(
    eventDispatcher: SimpleEventDispatcherViewModel,
    lifecycleScope: LifecycleCoroutineScope,
    textStateFlow: MutableStateFlow<String>,
    isValidState: StateFlow<ValidationState>,
    isFieldRequired: Boolean,
    isFieldVisible: Boolean = true
) {
    setupForDataInput(
        eventDispatcher = eventDispatcher,
        lifecycleScope = lifecycleScope,
        textStateFlow = textStateFlow,
        isValidState = isValidState,
        isFieldRequired = isFieldRequired,
        isFieldVisible = isFieldVisible,
        initialText = com.cylara.identity.helpers.formatPhoneNumber(textStateFlow.value),
        textWatcher = PhoneNumberFormatTextWatcher(
            textField = this,
            textStateFlow = textStateFlow,
            isValidState = isValidState,
            eventDispatcher = eventDispatcher
        )
    )
}

fun FormTextField.setupForDataInput(
    eventDispatcher: SimpleEventDispatcherViewModel,
    lifecycleScope: LifecycleCoroutineScope,
    textStateFlow: MutableStateFlow<String>,
    isValidState: StateFlow<ValidationState>,
    isFieldRequired: Boolean,
    isFieldVisible: Boolean = true,
    initialText: String = textStateFlow.value,
    textWatcher: TextWatcher = FormTextFieldDefaultTextWatcher(this, textStateFlow, isValidState, eventDispatcher)
) {
    isVisible = isFieldVisible
    // A hidden field gets no text, watcher, focus listener or collector, so it stays unbound.
    if (!isVisible) return

    setText(initialText)
    // The end icon starts visible only when the seeded text is non-blank.
    setEndIconVisible(!text.isNullOrBlank())
    setRequired(isFieldRequired)
    addTextChangedListener(textWatcher)
    // Re-renders on both gaining and losing focus, because isFieldFocused changes which errors may
    // show.
    setOnFocusChangeListener { _ ->
        updateWithValidationState(isValidState.value, eventDispatcher)
    }
    setClearFocusOnActionDone()

    // The collector runs in lifecycleScope, so it stops with that lifecycle.
    lifecycleScope.launchWhenCreated {
        // Updates are ignored while the field is blank, so an empty field shows no error or icon
        // from this collector.
        isValidState
            .dropFirstIfNotValid()
            .collect { validation ->
                if (!text.isNullOrBlank()) updateWithValidationState(validation, eventDispatcher)
            }
    }
}

fun FormTextField.doAfterTextChanged(
    text: Editable,
    textStateFlow: MutableStateFlow<String>,
    isValidState: StateFlow<ValidationState>,
    eventDispatcher: SimpleEventDispatcherViewModel
) {
    // The text is published first; the validation read below is whatever isValidState holds at
    // that moment.
    textStateFlow.value = text.toStringOrEmpty()
    // Emptying the field clears the error and hides the icon instead of validating, so wiping the
    // text does not show an error at once.
    if (text.isEmpty()) {
        clearError()
        setEndIconVisible(false)
    } else {
        updateWithValidationState(isValidState.value, eventDispatcher)
    }
}

/**
 * Uses the dispatcher's own pageName.
 */
fun FormTextField.updateWithValidationState(validation: ValidationState, eventDispatcher: SimpleEventDispatcherViewModel) {
    updateWithValidationState(validation, eventDispatcher.pageName, eventDispatcher)
}

fun FormTextField.updateWithValidationState(validation: ValidationState, pageName: PageName, eventDispatcher: AnalyticsDispatcher) {
    // While focused, both flags must be true; for example, shouldShowError true and
    // shouldShowErrorWhenFocused false keeps the error hidden until focus leaves.
    val shouldShowError = if (isFieldFocused) {
        validation.shouldShowError && validation.shouldShowErrorWhenFocused
    } else {
        validation.shouldShowError
    }
    // The icon shows for a valid or an erroring state, never for blank text.
    val shouldShowIcon = (validation.isValid() || shouldShowError) && !text.isNullOrBlank()
    setEndIconVisible(shouldShowIcon)
    if (shouldShowError) {
        // The message resource is formatted with the field's hint, lowercased, as its argument.
        val errorMessage = context.getString(getErrorMessageFor(validation), hint?.lowercase())
        setValidated(false)
        // showError, which gets the dispatcher and error type, is called only when an error first
        // appears or its text changes, so repeated identical validations don't repeat it.
        if (!isErrorVisible || errorMessage != this.errorMessage) {
            showError(pageName, eventDispatcher, errorMessage, pageName.asErrorType)
        }
    } else {
        clearError()
        // The validated look needs both a valid state and non-blank text; an error-free but
        // invalid state stays neutral.
        if (validation.isValid() && !text.isNullOrBlank()) setValidated(true)
    }
}
