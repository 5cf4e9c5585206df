/*
 * A text field that opens a dropdown instead of typing. Its end icon is forced visible, the soft
 * keyboard is suppressed, and gaining focus clears that focus and then runs the presenter set
 * through setDropdownPresenter. Setting non-null text clears any error, and changing the theme
 * reapplies that theme's dropdown icon.
 */
package com.cylara.identity.android.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.cylara.identity.android.ext.clearError

class FormDropdownInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FormTextField(context, attrs, defStyleAttr) {

    /**
     * Does nothing by default, so focus gained before setDropdownPresenter is called opens
     * nothing.
     */
    private var dropDownPresenter: () -> Unit = {}

    /**
     * @return NO-OP. Cannot manually set the [isEndIconVisible] for a [FormDropdownInputView].
     */
    override var isEndIconVisible
        get() = super.isEndIconVisible
        set(value) {
            // no-op, end icon will always be visible
        }

    /**
     * @return NO-OP. Cannot manually set the [isValidated] for a [FormDropdownInputView].
     */
    override var isValidated
        get() = super.isValidated
        set(value) {
            // no-op
        }

    override var text
        get() = super.text
        set(value) {
            super.text = value
            if (value != null) clearError()
        }

    override var theme: FormTextFieldTheme
        get() = super.theme
        set(value) {
            super.theme = value
            super.setEndIconDrawable(ContextCompat.getDrawable(context, value.dropDownIcon))
        }

    init {
        // Writes through super because this class's own setter ignores every assignment.
        super.isEndIconVisible = true
        binding.editText.showSoftInputOnFocus = false
        setOnFocusChangeListener { hasFocus: Boolean ->
            if (hasFocus) {
                openDropDown()
            }
        }
    }

    fun onDropDownClosed() {
        super.setEndIconDrawable(ContextCompat.getDrawable(context, theme.dropDownIcon))
    }

    private fun openDropDown() {
        // Dropping focus lets the next focus gain fire the listener again and reopen the dropdown.
        binding.editText.clearFocus()
        super.setEndIconDrawable(ContextCompat.getDrawable(context, theme.dropDownIcon))
        dropDownPresenter.invoke()
    }

    fun setDropdownPresenter(block: () -> Unit) {
        dropDownPresenter = block
    }
}
