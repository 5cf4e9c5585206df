package com.cylara.identity.mparticle.params

/**
 * Options for values of event parameter Click Type
 * @param clickTypeEventName User-friendly name of value
 */
enum class ClickType(
    val clickTypeEventName: String,
) {
    /**
     * The displayed name is the value sent in the Click Type parameter.
     */
    @Suppress("SpellCheckingInspection")
    Fallback  ("Fallback"),
    Navigation("Navigation"),
    /**
     * The sent value has a space, "One Trust", unlike the constant name.
     */
    OneTrust  ("One Trust"),
    Vote      ("Vote"),
}
