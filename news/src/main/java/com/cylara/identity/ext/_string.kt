/*
 * Helpers that turn blank strings into null and null into a placeholder.
 */
package com.cylara.identity.ext

public fun String.nullIfEmpty(): String? = if (isBlank()) null else this

public fun String?.orNone(): String = this ?: NONE

public const val NONE: String = "None"
