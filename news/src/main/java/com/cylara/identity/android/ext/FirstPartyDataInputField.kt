/*
 * Maps first-party data input fields to the string resources used as their hints. Fields without a
 * listed hint map to null, so callers must handle a missing label.
 */
package com.cylara.identity.android.ext

import com.cylara.identity.android.R
import com.cylara.identity.model.FirstPartyDataInputField

val FirstPartyDataInputField.internationalizedName: Int?
    get() =
        when (this) {
            FirstPartyDataInputField.TELEPHONE_NUMBER -> R.string.identity_telephone_number_field_hint
            FirstPartyDataInputField.ZIPCODE -> R.string.identity_zip_code_field_hint
            FirstPartyDataInputField.GENDER -> R.string.identity_gender_field_hint
            FirstPartyDataInputField.STATE -> R.string.identity_state_field_hint
            FirstPartyDataInputField.BIRTH_YEAR -> R.string.identity_birth_year_field_hint
            FirstPartyDataInputField.LAST_NAME -> R.string.identity_last_name_field_hint
            FirstPartyDataInputField.FIRST_NAME -> R.string.identity_first_name_field_hint
            else -> null
        }
