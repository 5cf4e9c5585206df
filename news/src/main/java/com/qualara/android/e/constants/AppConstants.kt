package com.qualara.android.e.constants

/**
 * Lookups are exact and case-sensitive. "NEWS_HEADER" finds 1, but "news_header" finds nothing, so
 * server strings must match these keys character for character.
 */
object AppConstants {
    /**
     * View type of each article segment (textBlockType); segments of other types get 0.
     */
    val newsDetailsViewType = mapOf(
        "NEWS_HEADER" to 1,
        "videoWithText" to 2,
        "textOnly" to 3,
        "callToAction" to 4,
        "photoWithText" to 5,
        "verticalGalleryItem" to 6,
        "photoOnly" to 7,
        "tune-in" to 8,
        "poll" to 9,
        "htmlWithTextItem" to 10,
        "eCommerce" to 11,
        "ad" to 12,
        "TaboolaAd" to 13
    )

    /**
     * The ad targeting keys copied from an ad unit into its request.
     */
    val mpsAdTargeting = listOf(
        "cont", "slot", "dfpnetwork", "locale", "nohb", "pageid", "platform", "pos",
        "sect", "sub", "mainakw", "sz", "tile", "zoneid", "akw", "oop_pos"
    )
}
