/*
 * The kind of an update operation as written in the request: "replace" or "remove".
 */
package com.cylara.identity.network.requests

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class UpdateProfileOperationType {
    @SerialName("replace")
    REPLACE,
    @SerialName("remove")
    REMOVE,
}
