package com.cylara.identity.ext

import com.cylara.identity.network.IdentityHttpResponse
import com.cylara.identity.network.exceptions.ApiException
import com.cylara.identity.network.exceptions.ParseException
import com.cylara.identity.network.parser.decodeFromString
import com.cylara.identity.network.responses.ServerResponse
import kotlinx.serialization.serializer

/**
 *  Unpack data from forgerock's request.
 *
 * This function returns a [BASE] instance on a successful request. On a successful request the resulting
 * code is 200. The body is decoded as [DATA]. When the request is rejected, we can still fetch
 * code and status from the response and other metadata variables.
 *
 * When a request is rejected we throw an [ApiException] with structured data, which is the received json parsed into
 * a [ServerResponse] instance.
 *
 * @throws ApiException Request parsed but rejected.
 * @throws ParseException Failed to parse the received data into [DATA].
 * */
internal inline fun <reified BASE : ServerResponse, reified DATA : BASE> IdentityHttpResponse.decodeForgeRockBody(): BASE {
    // A missing body is treated as a parse failure, not an API rejection.
    val b = body ?: throw ParseException(body)
    val data: BASE = try {
        // The body is decoded as DATA but returned as its supertype BASE.
        decodeFromString(serializer<DATA>(), b)
    } catch (e: Throwable) {
        // Any decoding failure is wrapped with the raw body for diagnosis.
        throw ParseException(b, e)
    }
    // Only result code 200 counts as success; every other code is thrown as an ApiException.
    if (data.result.code == 200) {
        return data
    } else {
        throw ApiException.from(data)
    }
}
