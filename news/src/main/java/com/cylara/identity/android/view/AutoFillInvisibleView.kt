package com.cylara.identity.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.autofill.AutofillValue

/**
 * An invisible username field: it hands the account's email to autofill, so that a password saved
 * from a form without an email field is stored for that account.
 */
class AutoFillInvisibleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var value: String? = null

    init {
        setAutofillHints(AUTOFILL_HINT_USERNAME)
        importantForAutofill = IMPORTANT_FOR_AUTOFILL_YES
    }

    /**
     * With null, getAutofillValue returns null, so autofill receives no username.
     */
    fun setAutofillValue(value: String?) {
        this.value = value
    }

    /**
     * The text type must agree with AutofillValue.forText in getAutofillValue.
     */
    override fun getAutofillType(): Int = AUTOFILL_TYPE_TEXT

    override fun getAutofillValue(): AutofillValue? = value?.let { AutofillValue.forText(it) }
}
