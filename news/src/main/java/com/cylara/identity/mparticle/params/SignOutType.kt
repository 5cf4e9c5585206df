/*
 * Lists the ways a sign-out can happen, each with the readable name the event reports.
 */
package com.cylara.identity.mparticle.params

enum class SignOutType(val signOutEventName: String) {
    Automatic("Automatic"),
    CrossAuthentication("Cross Authentication"),
    Manual("Manual"),
    MissingRequiredFields("Missing Required Fields")
}
