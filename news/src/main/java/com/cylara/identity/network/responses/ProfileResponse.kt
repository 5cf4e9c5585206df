/*
 * Server response that carries a user profile through ProfileModel.
 */
package com.cylara.identity.network.responses

interface ProfileResponse : ServerResponse {
    val profile: ProfileModel
}
