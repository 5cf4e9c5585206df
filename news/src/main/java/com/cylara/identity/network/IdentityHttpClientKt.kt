/*
 * Adds two header helpers to the builder: one copies a whole map of headers, the other sets the
 * brand source header.
 */
package com.cylara.identity.network

fun IdentityHeadersBuilder.addAll(commonHeaders: Map<String, Any?>) {
    commonHeaders.forEach { (key, value) ->
        append(key, value.toString())
    }
}

fun IdentityHeadersBuilder.appendXIdmBrandSource(brand: String): IdentityHeadersBuilder = apply {
    append("X-IDM-Brand-Source", brand)
}
