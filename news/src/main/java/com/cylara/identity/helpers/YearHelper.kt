package com.cylara.identity.helpers

// birth years for ages 18 to 99, newest first
fun getBirthYearOptionsAsList(currentYear: Int): List<Int> {
    // The range ascends from the oldest year, so it is sorted to put the newest first; e.g. 2000
    // gives 1982 down to 1901.
    return (currentYear - 99..currentYear - 18).sortedDescending()
}

/**
 * Same years as the list, for APIs that need an array.
 */
fun getBirthYearOptionsAsArray(currentYear: Int): Array<Int> {
    return getBirthYearOptionsAsList(currentYear).toTypedArray()
}
