/*
 * Reformats a phone number field as the user types or deletes, keeps the cursor in place and
 * pushes each result through the field's validation. beforeTextChanged classifies the coming edit
 * and remembers where it happens. afterTextChanged then either rebuilds the text from the
 * pre-delete snapshot or reformats the typed text, using helper functions that return the new text
 * and cursor. selfChange is raised around the watcher's own setText calls so it ignores the edits
 * it causes.
 */
package com.cylara.identity.android.utils

import android.text.Editable
import android.text.TextWatcher

import com.cylara.identity.android.ext.doAfterTextChanged
import com.cylara.identity.android.view.FormTextField
import com.cylara.identity.helpers.getTextAndCursorPositionOnTelephoneDelete
import com.cylara.identity.helpers.getTextAndCursorPositionOnTelephoneEnter
import com.cylara.identity.validator.TelephoneNumberValidationState
import com.cylara.identity.validator.ValidationState
import com.cylara.identity.viewmodels.base.SimpleEventDispatcherViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

private const val FORMATTED_PHONE_LENGTH = 14

class PhoneNumberFormatTextWatcher(
    private val textField: FormTextField,
    private val textStateFlow: MutableStateFlow<String>,
    private val isValidState: StateFlow<ValidationState>,
    private val eventDispatcher: SimpleEventDispatcherViewModel,
) : TextWatcher {
    private var selfChange = false
    private var stopFormatting = false
    private var isDeleting = false
    private var lastCursorIndexWhileTyping = 0
    private var deletedCharIndex = -1

    private var textBeforeDelete: String = ""

    /** need to detect change very early in case deleting.  */
    override fun beforeTextChanged(sequence: CharSequence, start: Int, count: Int, after: Int) {
        // A delete is one character removed with no insertion; for example, backspace at index 5
        // gives start 5, count 1 and after 0, so deletedCharIndex is 5. Insertions into text that
        // is already 14 or more characters long are left unformatted.
        isDeleting = (after == 0 && count == 1 && sequence.length <= FORMATTED_PHONE_LENGTH)
        stopFormatting = (!isDeleting && sequence.length > FORMATTED_PHONE_LENGTH - 1)

        if (isDeleting) {
            textBeforeDelete = sequence.toString()
            deletedCharIndex = start + count - 1
        } else if (!selfChange) {
            // Index of the last inserted character: typing one digit at position 3 gives 3 + 1 - 1
            // = 3.
            lastCursorIndexWhileTyping = start + after - 1
        }
    }

    @Synchronized
    override fun afterTextChanged(editText: Editable) {
        if (selfChange) return
        if (isDeleting) {
            handleTelephoneDelete(editText)
        } else {
            textField.doAfterTextChanged(editText, textStateFlow, isValidState, eventDispatcher)

            if (stopFormatting) return
            val validationState = isValidState.value
            // Only text that is still short or already valid is reformatted; other invalid input
            // stays as typed.
            if (validationState is TelephoneNumberValidationState.UnderTenCharacters || validationState.isValid()) {
                handleTelephoneEnter(editText)
            } else {
                editText.toString()
            }
        }
    }

    private fun handleTelephoneEnter(editText: Editable) {
        selfChange = true
        val result = getTextAndCursorPositionOnTelephoneEnter(lastCursorIndexWhileTyping, editText.toString())
        textField.setText(result.text)
        // Cursor position should be within range
        val newCursorPosition = result.cursorPosition.coerceIn(0, result.text.length)
        // Update cursor position
        textField.setSelection(newCursorPosition)
        selfChange = false
    }

    private fun handleTelephoneDelete(editText: Editable) {
        selfChange = true
        val result = getTextAndCursorPositionOnTelephoneDelete(deletedCharIndex, textBeforeDelete)
        textField.setText(result.text)
        textField.setSelection(result.cursorPosition)
        selfChange = false
        // Unlike the typing path, validation here runs after the reformat rather than before it.
        textField.doAfterTextChanged(editText, textStateFlow, isValidState, eventDispatcher)
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

}
