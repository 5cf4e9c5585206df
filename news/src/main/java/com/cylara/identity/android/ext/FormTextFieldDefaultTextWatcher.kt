/*
 * Adapts a FormTextField to TextWatcher so that only the after-change callback does work. It hands
 * the edited text, together with the given text flow, validation state and event dispatcher, to
 * the field's doAfterTextChanged. The before and during callbacks do nothing.
 */
package com.cylara.identity.android.ext

import android.text.Editable
import android.text.TextWatcher
import com.cylara.identity.android.view.FormTextField
import com.cylara.identity.validator.ValidationState
import com.cylara.identity.viewmodels.base.SimpleEventDispatcherViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class FormTextFieldDefaultTextWatcher(
    private val formTextField: FormTextField,
    private val textStateFlow: MutableStateFlow<String>,
    private val isValidState: StateFlow<ValidationState>,
    private val eventDispatcherViewModel: SimpleEventDispatcherViewModel
) : TextWatcher {
    override fun beforeTextChanged(
        text: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) = Unit

    override fun onTextChanged(
        text: CharSequence,
        start: Int,
        before: Int,
        count: Int
    ) = Unit

    /**
     * Runs after the buffer has changed, so the text passed on is the result of the whole edit.
     */
    override fun afterTextChanged(text: Editable) {
        formTextField.doAfterTextChanged(text, textStateFlow, isValidState, eventDispatcherViewModel)
    }
}
