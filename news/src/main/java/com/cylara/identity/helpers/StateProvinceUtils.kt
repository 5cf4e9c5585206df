package com.cylara.identity.helpers

/**
 * The state codes that the profile accepts, in the order of the state names resource; "N/A" stands
 * for a place outside the list.
 */
object StateProvinceUtils {
    val stateCodes: List<String> = listOf(
        "AK", "AL", "AR", "AZ", "CA", "CO", "CT", "DC", "DE", "FL", "GA", "HI", "IA", "ID", "IL", "IN", "KS",
        "KY", "LA", "MA", "MD", "ME", "MI", "MN", "MO", "MS", "MT", "NC", "ND", "NE", "NH", "NJ", "NM", "NV",
        "NY", "OH", "OK", "OR", "PA", "RI", "SC", "SD", "TN", "TX", "UT", "VA", "VT", "WA", "WI", "WV", "WY", "N/A",
    )

    /**
     * The match is exact and case-sensitive: "CA" and "N/A" match, but "ca" does not.
     */
    fun isStateCode(value: String): Boolean = value in stateCodes
}
