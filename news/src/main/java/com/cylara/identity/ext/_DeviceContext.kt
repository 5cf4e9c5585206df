/*
 * Exposes screen width, screen height and orientation name as string attributes keyed by readable
 * labels.
 */
package com.cylara.identity.ext

import com.cylara.identity.DeviceContext

internal val DeviceContext.asMPArticleAttributes: Map<String, String>
    get() = mapOf(
        "Screen Width" to getScreenDimensions().first.toString(),
        "Screen Height" to getScreenDimensions().second.toString(),
        "Orientation" to getOrientation().name,
    )
