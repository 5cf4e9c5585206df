package com.cylara.identity.android.integration

/**
 * Indicator for how [IdentityActivity] was closed
 */
enum class CloseOrigin {
    /**
     * Default constants keep their order, so reordering changes each ordinal; check callers for
     * ordinal use before moving one.
     */
    AUTOMATIC,
    BACK_BUTTON,
    CLOSE_BUTTON,
    EXPLORE_BUTTON
}
