/*
 * Enumerates the five identity journeys, from login to profile creation and management.
 */
package com.cylara.identity.model

enum class IdentityFlow {
    COMPLETE_PROFILE,
    CREATE_PROFILE,
    CREATE_PROFILE_EMAIL_ONLY,
    LOGIN,
    MANAGE_PROFILE
}
