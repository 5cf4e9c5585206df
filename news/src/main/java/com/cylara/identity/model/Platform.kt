/*
 * Enumerates five platform values.
 */
package com.cylara.identity.model

/**
 * Operating system platforms.
 */
enum class Platform {
    ANDROID,
    IOS,
    TVOS,
    JS,
    JAVA;

    /**
     * Empty, but lets extension functions be called on the type name.
     */
    companion object
}
