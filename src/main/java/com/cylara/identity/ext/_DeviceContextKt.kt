package com.cylara.identity.ext

import com.cylara.identity.DeviceContext

/**
 * Dimensions are truncated to whole numbers, so 1080.7 becomes "1080".
 */
internal val DeviceContext.asMPArticleAttributes: Map<String, String>
    get() = mapOf(
        "Screen Width" to screenDimensions.first.toInt().toString(),
        "Screen Height" to screenDimensions.second.toInt().toString(),
        "Orientation" to orientation.name,
    )
