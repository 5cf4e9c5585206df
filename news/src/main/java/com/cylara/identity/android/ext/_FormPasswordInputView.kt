/*
 * Applies a password validation state to a FormPasswordInputView. It decides whether an error
 * shows, toggles the end icon and the validated flag, and reports shown errors through an
 * analytics dispatcher. The shorter overload takes the page name from the dispatcher view model.
 */
package com.cylara.identity.android.ext

import com.cylara.identity.analytics.AnalyticsDispatcher
import com.cylara.identity.android.view.FormPasswordInputView
import com.cylara.identity.ext.asErrorType
import com.cylara.identity.mparticle.params.PageName
import com.cylara.identity.validator.PasswordValidationState
import com.cylara.identity.viewmodels.base.SimpleEventDispatcherViewModel

fun FormPasswordInputView.updateWithValidationState(
    validation: PasswordValidationState,
    eventDispatcher: SimpleEventDispatcherViewModel
) {
    updateWithValidationState(
        validation,
        eventDispatcher.pageName,
        eventDispatcher
    )
}

fun FormPasswordInputView.updateWithValidationState(
    validation: PasswordValidationState,
    pageName: PageName,
    eventDispatcher: AnalyticsDispatcher
) {
    passwordValidation = validation

    // While the field is focused, both flags must be true; when unfocused, shouldShowError alone
    // decides.
    val shouldShowError: Boolean =
        if (isFieldFocused) {
            validation.shouldShowError && validation.shouldShowErrorWhenFocused
        } else {
            validation.shouldShowError
        }

    // The icon shows for non-blank text that is valid or has a visible error. It stays hidden for
    // blank text and for invalid text whose error is suppressed.
    isEndIconVisible = (validation.isValid() || shouldShowError) && !text.isNullOrBlank()

    if (shouldShowError) {
        val errorMessage = context.getString(
            getErrorMessageFor(validation),
            hint?.lowercase()
        )
        isValidated = false

        // Returns early when the same message is already visible, so showError and its analytics
        // report are not repeated for an unchanged error.
        if (isErrorVisible && errorMessage == this.errorMessage) return
        showError(
            eventDispatcher = eventDispatcher,
            pageName = pageName,
            errorMessage = errorMessage,
            errorType = pageName.asErrorType
        )
    } else {
        clearError()
        // isValidated becomes true only for valid, non-blank text; otherwise it keeps its earlier
        // value.
        if (validation.isValid() && !text.isNullOrBlank()) isValidated = true
    }
}
