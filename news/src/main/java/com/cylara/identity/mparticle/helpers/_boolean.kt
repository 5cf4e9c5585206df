/*
 * Maps Boolean values to fixed strings: asEventBoolean yields TRUE_STR or FALSE_STR,
 * asEventAuthentication yields AUTHENTICATED_STR or UNAUTHENTICATED_STR.
 */
package com.cylara.identity.mparticle.helpers

const val TRUE_STR = "True"
const val FALSE_STR = "False"

const val AUTHENTICATED_STR = "Free"
const val UNAUTHENTICATED_STR = "Unauthenticated"

val Boolean.asEventBoolean get() = when (this) {
    true  -> TRUE_STR
    false -> FALSE_STR
}

val Boolean.asEventAuthentication get() = when (this) {
    true -> AUTHENTICATED_STR
    else -> UNAUTHENTICATED_STR
}
