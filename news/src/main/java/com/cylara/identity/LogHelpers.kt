/*
 * Prefixes log tag names with the shared SDK version; baseTag is the default.
 */
package com.cylara.identity

public object LogHelpers {
    public fun buildTag(name: String): String = "[IDM-${SharedIdentitySDK.version}] $name"
    public val baseTag: String = buildTag("IdentitySDK")
}
