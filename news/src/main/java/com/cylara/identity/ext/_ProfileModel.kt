/*
 * Builds profile update operations by comparing two ProfileModels field by field, and copies a
 * ProfileModel into the Profile response type.
 */
package com.cylara.identity.ext

import com.cylara.identity.network.requests.UpdateProfileField
import com.cylara.identity.network.requests.UpdateProfileOperation
import com.cylara.identity.network.responses.Profile
import com.cylara.identity.network.responses.ProfileModel

/**
 * Update operations composed of the differences between our current profile
 * and our updated profile
 * @receiver the updated profile data
 */
internal fun ProfileModel.generateUpdateOperations(original: ProfileModel): List<UpdateProfileOperation> {
    // Yields at most one operation per UpdateProfileField entry, in entry order. Entries whose
    // compare returns null are dropped, so identical profiles give an empty list.
    return UpdateProfileField.entries.mapNotNull {
        // Arguments are passed as original first, then the receiver as the updated profile.
        it.compare(original, this)
    }
}

internal fun ProfileModel.toProfile(): Profile {
    // Copies each field as is, except a null emailVerified, which becomes false.
    return Profile(
        id = _id,
        rev = _rev,
        gender = gender,
        birthYear = birthYear,
        userName = userName,
        givenName = givenName,
        sn = sn,
        telephoneNumber = telephoneNumber,
        postalAddress = postalAddress,
        address2 = address2,
        city = city,
        serviceZip = serviceZip,
        episodeCount = episodeCount,
        mail = mail,
        stateProvince = stateProvince,
        emailVerified = emailVerified ?: false,
        appleId = appleId,
        facebookId = facebookId,
        googleId = googleId,
        episodeArray = episodeArray,
    )
}
