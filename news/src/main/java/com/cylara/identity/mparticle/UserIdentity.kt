/*
 * Holds the customer id and optional email that identify one user.
 */
package com.cylara.identity.mparticle

data class UserIdentity(
    val customerId: String,
    val email: String? = null
)
