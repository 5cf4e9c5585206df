/*
 * A serializable AdminProfileResponse; when the profile key is absent from the input, decoding
 * uses AdminProfile.empty(), so profile here is never null.
 */
package com.cylara.identity.network.responses

import kotlinx.serialization.Serializable

@Serializable
class AdminProfileResponseData(
    override val result: ServerResultData,
    override val idm_tx_ref: String,
    override val profile: AdminProfile = AdminProfile.empty()
) : AdminProfileResponse
