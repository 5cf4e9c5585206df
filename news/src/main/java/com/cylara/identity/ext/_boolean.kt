/*
 * Function forms of && and ||; both arguments are evaluated before the call, so neither
 * short-circuits.
 */
package com.cylara.identity.ext

fun and(left: Boolean, right: Boolean): Boolean {
    return left && right
}

fun or(left: Boolean, right: Boolean): Boolean {
    return left || right
}
