/*
 * Returns the current opt-in keys minus the remotely stored ones; a null view model or state gives
 * an empty list.
 */
package com.cylara.identity.ext

import com.cylara.identity.config.OptInsConfig
import com.cylara.identity.viewmodels.base.OptInsViewModel

internal fun OptInsViewModel?.getCurrentUserOptInsSelection(): List<String> = (this?.currentOptInsState
    ?.keys
    ?.toList() ?: emptyList())
    .filter {
        !OptInsConfig.REMOTELY_STORED_OPT_INS.contains(it)
    }
