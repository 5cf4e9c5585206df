/*
 * Flow that the screen deciders branch on; NONE is neither login nor registration.
 */
package com.cylara.identity.model

enum class AuthenticationFlow {
    LOGIN,
    REGISTRATION,
    NONE
}
