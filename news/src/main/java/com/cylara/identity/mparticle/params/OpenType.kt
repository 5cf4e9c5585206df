package com.cylara.identity.mparticle.params

/**
 * Options for value of event parameter OpenType
 * @param openTypeEventName User-friendly name of value
 */
enum class OpenType(
    val openTypeEventName: String,
) {
    /**
     * Sent values contain spaces, for example "Branch Link", so compare against openTypeEventName
     * rather than name.
     */
    BranchLink("Branch Link"),
    DeepLink  ("Deep Link"),
    Launch    ("Launch"),
    Open      ("Open"),
}
