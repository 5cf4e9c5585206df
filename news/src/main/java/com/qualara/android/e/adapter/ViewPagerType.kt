/*
 * Selects which page fragment and item count ViewPagerAdapter uses.
 */
package com.qualara.android.e.adapter

enum class ViewPagerType {
    HomeENewsTrendingVideos,
    HomeENewsLargeTeaser,
    HomeENewsLiveStream,
    HomeENewsHeroVideo
}
