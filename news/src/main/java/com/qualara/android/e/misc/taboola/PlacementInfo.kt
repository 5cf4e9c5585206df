/*
 * Resolves the Taboola placement name, page type and mode for three kinds of page from the ad
 * configuration in AppData.adDetails. Each subclass reads its three values from a different entry
 * under pages: articleInline, frontDoorLanding or categoryLanding. If any link in that chain is
 * null, the value falls back to an empty string. The companion factories build a new instance on
 * every call, so each call picks up the configuration as it stands at that moment.
 */
package com.qualara.android.e.misc.taboola

import com.qualara.android.e.model.ADs
import com.qualara.android.e.model.ArticleInline
import com.qualara.android.e.model.CategoryLanding
import com.qualara.android.e.model.FrontDoorLanding
import com.qualara.android.e.model.Pages
import com.qualara.android.e.model.Taboola
import com.qualara.android.e.utils.AppData

class PlacementInfo {

    companion object {

        fun feedProperties() = FeedProperties()

        fun frontDoorFeedProperties() = FrontDoorFeedProperties()

        fun categoryLandingFeedProperties() = CategoryLandingFeedProperties()
    }

    /**
     * All three defaults are empty strings, and each subclass below overrides all three.
     */
    abstract class Properties {
        open val placementName: String = ""
        open val pageType: String = ""
        open val mode: String = ""
    }

    class FeedProperties : Properties() {
        /**
         * These initializers run once, when the object is constructed, so an instance keeps its
         * values even if AppData.adDetails changes later.
         */
        override val placementName : String = AppData.adDetails?.pages?.articleInline?.taboola?.placement ?: ""
        override val pageType : String = AppData.adDetails?.pages?.articleInline?.taboola?.pageType ?: ""
        override val mode : String = AppData.adDetails?.pages?.articleInline?.taboola?.mode ?: ""
    }

    class FrontDoorFeedProperties : Properties() {
        override val placementName: String = AppData.adDetails?.pages?.frontDoorLanding?.taboola?.placement ?: ""
        override val pageType: String = AppData.adDetails?.pages?.frontDoorLanding?.taboola?.pageType ?: ""
        override val mode: String = AppData.adDetails?.pages?.frontDoorLanding?.taboola?.mode ?: ""
    }

    class CategoryLandingFeedProperties : Properties() {
        override val placementName: String = AppData.adDetails?.pages?.categoryLanding?.taboola?.placement ?: ""
        override val pageType: String = AppData.adDetails?.pages?.categoryLanding?.taboola?.pageType ?: ""
        override val mode: String = AppData.adDetails?.pages?.categoryLanding?.taboola?.mode ?: ""
    }
}
