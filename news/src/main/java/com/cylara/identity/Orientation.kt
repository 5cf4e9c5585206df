package com.cylara.identity

/**
 *  Enum representing an orientation
 */
public enum class Orientation {
    /**
     * None covers cases where neither orientation applies.
     */
    Portrait,
    Landscape,
    None
}
