/*
 * Compares major.minor version strings, and returns false when either one cannot be parsed.
 */
package com.cylara.identity.helpers

/**
 * The major numbers decide first and the minors only break a tie, so 7.1 against 7.0 is true and
 * 6.9 against 7.0 is false.
 */
public fun String.forgeRockVersionGreaterThanOrEqualTo(expectedVersionString: String): Boolean {
    val expectedVersion = expectedVersionString.asForgeRockVersion() ?: return false
    val version = this@forgeRockVersionGreaterThanOrEqualTo.asForgeRockVersion() ?: return false

    if (version.first > expectedVersion.first) {
        return true
    } else if (version.first < expectedVersion.first) {
        return false
    }

    return version.second >= expectedVersion.second
}

/**
 * Parts after the minor are ignored, so 7.0.2 reads as (7, 0).
 */
private fun String.asForgeRockVersion(): Pair<Int, Int>? {
    return try {
        val parts = this.split(".")
        val major = parts[0].toInt()
        val minor = parts[1].toInt()
        Pair(major, minor)
    } catch (e: Exception) {
        null
    }
}
