/*
 * Declares read and write access to a nullable session token and user profile.
 */
package com.cylara.identity.network

import com.cylara.identity.network.responses.ProfileModel

interface IdmStorage {
    var sessionToken: String?
    var profile: ProfileModel?
}
