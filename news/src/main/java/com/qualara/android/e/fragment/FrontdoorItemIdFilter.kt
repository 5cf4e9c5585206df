/*
 * Predicate that returns true only when the item's id equals "-1"; a null item gives false.
 */
package com.qualara.android.e.fragment

import com.qualara.android.e.model.FrontdoorItem

internal object FrontdoorItemIdFilter: (FrontdoorItem?) -> Boolean {
    override operator fun invoke(item: FrontdoorItem?) = item?.id == "-1"
}
