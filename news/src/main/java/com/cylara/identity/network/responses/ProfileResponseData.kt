/*
 * A profile reply: the result and transaction reference, plus the profile, which is all defaults
 * when absent.
 */
package com.cylara.identity.network.responses

import kotlinx.serialization.Serializable

@Serializable
class ProfileResponseData(
    override val result: ServerResultData,
    override val idm_tx_ref: String = "",
    override val profile: Profile = Profile.empty(),
) : ProfileResponse
