/*
 * Common contract for field states: validity, error display, and whether errors show while
 * focused.
 */
package com.cylara.identity.validator

abstract class ValidationState {
    abstract fun isValid(): Boolean

    abstract val shouldShowError: Boolean

    open val shouldShowErrorWhenFocused = true
}
