/*
 * Records whether one password rule, named by its type, was met.
 */
package com.cylara.identity.helpers

public data class Condition(
    val type: ConditionType,
    val passed: Boolean
)
