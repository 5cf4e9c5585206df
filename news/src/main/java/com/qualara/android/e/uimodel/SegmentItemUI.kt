/*
 * A plain mutable holder for one display segment, with no logic of its own. It carries an id, an
 * optional payload object for each content kind and a set of text fields, so callers set whichever
 * fields apply and leave the rest at their defaults.
 */
package com.qualara.android.e.uimodel

import com.qualara.android.e.model.Ad
import com.qualara.android.e.model.FrontdoorItem
import com.qualara.android.e.model.Gallery
import com.qualara.android.e.model.Image
import com.qualara.android.e.model.NewsDetailsThumbnail
import com.qualara.android.e.model.Poll
import com.qualara.android.e.model.ProductOfferContent

class SegmentItemUI {
    var id: Int = 0
    var image: Image? = null
    var gallery: Gallery? = null
    var ad: Ad? = null
    var productOfferContent: ProductOfferContent? = null
    var thumbnail: NewsDetailsThumbnail? = null
    /**
     * The string fields are nullable but start as empty strings, so readers must handle both null
     * and "". Only position is non-null.
     */
    var contentUrl: String? = ""
    var header: String? = ""
    var text: String? = ""
    var html: String? = ""
    var textBlockType: String? = ""
    var link: String? = ""
    var paginationUri: String? = ""
    var position: String = ""
    var pageType: String? = ""
    var credits: String? = ""
    var title: String? = ""
    var summary: String? = ""
    var video: FrontdoorItem? = null
    var widgetItemUI: WidgetItemUI? = null
    var poll: Poll? = null
}
