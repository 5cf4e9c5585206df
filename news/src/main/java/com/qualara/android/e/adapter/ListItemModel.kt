/*
 * Row contract: layoutId selects the inflated layout, bindingVariable receives this item.
 */
package com.qualara.android.e.adapter

import com.qualara.android.e.model.ContentData

interface ListItemModel {
    val layoutId: Int
    val bindingVariable: Int
    val exploreItem: String?
    val contentDataForThis: ContentData?
    val widgetTypeForThis: String?
}
