/*
 * Converts between Gender and the UI. stringRes gives the title resource for each known gender and
 * null for UNKNOWN, and parse maps a selected menu item's id back to a Gender, with unrecognised
 * ids giving UNKNOWN.
 */
package com.cylara.identity.android.ext

import android.view.MenuItem
import com.cylara.identity.android.R
import com.cylara.identity.model.Gender

val Gender.stringRes: Int?
    get() = when (this) {
        Gender.MAN -> R.string.identity_gender_man_title
        Gender.WOMAN -> R.string.identity_gender_woman_title
        Gender.NON_BINARY -> R.string.identity_gender_non_binary_title
        Gender.PREFER_NOT_TO_SAY -> R.string.identity_gender_prefer_not_to_say
        Gender.UNKNOWN -> null
    }

fun Gender.Companion.parse(from: MenuItem): Gender {
    return when (from.itemId) {
        R.id.identity_gender_man -> Gender.MAN
        R.id.identity_gender_woman -> Gender.WOMAN
        R.id.identity_gender_non_binary -> Gender.NON_BINARY
        R.id.identity_gender_prefer_not_to_say -> Gender.PREFER_NOT_TO_SAY
        else -> Gender.UNKNOWN
    }
}
