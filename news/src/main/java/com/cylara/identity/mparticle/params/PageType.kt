package com.cylara.identity.mparticle.params

/**
 * Type of incoming page name.
 *
 * @param pageTypeEventName matches own name in event parameters.
 */
enum class PageType(
    val pageTypeEventName: String,
) {
    /**
     * Each PageName defaults to AUTH_FUNNEL unless it names another type.
     */
    AUTH_FUNNEL        ("Auth Funnel"),
    REGISTRATION_FUNNEL("Registration Funnel"),
    MANAGE_PROFILE     ("Manage Profile"),
    SETTINGS           ("Settings"),
}
