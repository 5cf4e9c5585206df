/*
 * Links each editable profile field to its profile JSON name and to a reader of its value on a
 * ProfileModel. Two profiles can then be compared field by field into update operations. compare
 * reads both profiles with the field's reader and picks no operation, a removal, or an Int or
 * string replacement.
 */
package com.cylara.identity.network.requests

import com.cylara.identity.network.responses.PROFILE_JSNAME_ADDRESS2
import com.cylara.identity.network.responses.PROFILE_JSNAME_BIRTH_YEAR
import com.cylara.identity.network.responses.PROFILE_JSNAME_CITY
import com.cylara.identity.network.responses.PROFILE_JSNAME_GENDER
import com.cylara.identity.network.responses.PROFILE_JSNAME_GIVEN_NAME
import com.cylara.identity.network.responses.PROFILE_JSNAME_LAST_NAME
import com.cylara.identity.network.responses.PROFILE_JSNAME_POSTED_ADDRESS
import com.cylara.identity.network.responses.PROFILE_JSNAME_SERVICE_ZIP
import com.cylara.identity.network.responses.PROFILE_JSNAME_STATE
import com.cylara.identity.network.responses.PROFILE_JSNAME_TELEPHONE_NUMBER
import com.cylara.identity.network.responses.ProfileModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The profile fields an update can change, serialized as their profile JSON names.
 */
@Serializable
enum class UpdateProfileField(private val read: ((ProfileModel) -> Any?)?) {
    @SerialName(PROFILE_JSNAME_GIVEN_NAME) FIRST_NAME({ it.givenName }),
    /**
     * The last name is read from the profile's sn.
     */
    @SerialName(PROFILE_JSNAME_LAST_NAME) LAST_NAME({ it.sn }),
    @SerialName(PROFILE_JSNAME_GENDER) GENDER({ it.gender }),
    /**
     * On Profile, birthYear is an Int?, so a changed, non-null year takes the IntOperation branch
     * of compare.
     */
    @SerialName(PROFILE_JSNAME_BIRTH_YEAR) BIRTH_YEAR({ it.birthYear }),
    @SerialName(PROFILE_JSNAME_TELEPHONE_NUMBER) TELEPHONE_NUMBER({ it.telephoneNumber }),
    @SerialName(PROFILE_JSNAME_POSTED_ADDRESS) POSTAL_ADDRESS({ it.postalAddress }),
    @SerialName(PROFILE_JSNAME_ADDRESS2) ADDRESS2({ it.address2 }),
    @SerialName(PROFILE_JSNAME_STATE) STATE({ it.stateProvince }),
    @SerialName(PROFILE_JSNAME_CITY) CITY({ it.city }),
    @SerialName(PROFILE_JSNAME_SERVICE_ZIP) ZIP_CODE({ it.serviceZip }),
    /**
     * With no reader, compare always returns null for PASSWORD: a password change is never found
     * by comparing profiles.
     */
    @SerialName("password") PASSWORD(null);

    /**
     * The operation that turns [original]'s value of this field into [updated]'s: null when they
     * are equal, a removal when the new value is empty, else a replacement.
     */
    internal fun compare(original: ProfileModel, updated: ProfileModel): UpdateProfileOperation? {
        // PASSWORD stops here.
        val read = read ?: return null
        val old = read(original)
        val new = read(updated)
        return when {
            // The comparison uses ==, so "Lee" against "Lee" gives no operation. Null against ""
            // counts as a change and falls to the removal below.
            old == new -> null
            // Null and the empty string both mean removal: an old "Lee" with a new "" gives
            // DeleteOperation(LAST_NAME).
            new == null || new == "" -> UpdateProfileOperation.DeleteOperation(this)
            // An old 1980 and a new 1990 give IntOperation(REPLACE, BIRTH_YEAR, 1990). Any other
            // non-Int value is sent through toString as a StringOperation.
            new is Int -> UpdateProfileOperation.IntOperation(UpdateProfileOperationType.REPLACE, this, new)
            else -> UpdateProfileOperation.StringOperation(UpdateProfileOperationType.REPLACE, this, new.toString())
        }
    }
}
