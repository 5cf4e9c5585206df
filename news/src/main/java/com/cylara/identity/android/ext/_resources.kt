package com.cylara.identity.android.ext

import android.content.res.Resources
import com.cylara.identity.android.R
import com.cylara.identity.helpers.StateProvinceUtils

/**
 * States sorted by name, with the "N/A" entry moved to the end.
 */
val Resources.dataInputStates: List<DynamicMenuItem>
    get() {
        val stateCodes = StateProvinceUtils.stateCodes
        val stateNames = getStringArray(R.array.identity_data_input_state_names)

        // combines code/names into the dynamic item list
        // losing state countries in the fallback strings.xml
        // if their code/name entry is not present
        val stateList = stateCodes.zip(stateNames) { code, name ->
            DynamicMenuItem(value = code, title = name)
        }

        // pull out unknown state/others and append to the end of the list
        return stateList.partition { it.value == "N/A" }
            .let { (otherStates, statesAndProvinces) ->
                statesAndProvinces.sortedBy { it.title } + otherStates
            }
    }
