/*
 * Search result categories: ALL plus three content kinds.
 */
package com.qualara.android.e.fragment

enum class SearchFilter {
    ALL,
    NEWS,
    VIDEO,
    GALLERIES
}
