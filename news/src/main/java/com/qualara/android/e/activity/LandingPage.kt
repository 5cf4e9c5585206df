/*
 * Names the app's main sections and explore sub-sections as values.
 */
package com.qualara.android.e.activity

enum class LandingPage {
    HOME, VIDEOS, PHOTOS, EXPLORE, EXPLORE_SEARCH, EXPLORE_TRENDING, EXPLORE_MY_NEWS, EXPLORE_TOP_STORIES, STREAM
}
