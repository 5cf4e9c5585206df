/*
 * Wraps an email string in an inline value class, giving it its own type.
 */
package com.cylara.identity.coordinators.auth

@JvmInline
internal value class Email(public val value: String)
