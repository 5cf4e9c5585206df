package com.cylara.identity.ext

import com.cylara.identity.DeviceContext

/**
 * Dimensions are truncated to whole numbers, so 1080.7 becomes "1080".
 */
internal val DeviceContext.asMPArticleAttributes: Map<String, String>
    get() = mapOf(
        "Screen Width" to getScreenDimensions().first.toInt().toString(),
        "Screen Height" to getScreenDimensions().second.toInt().toString(),
        "Orientation" to getOrientation().name,
    )
