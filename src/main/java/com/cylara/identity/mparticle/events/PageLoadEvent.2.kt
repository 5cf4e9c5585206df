package com.cylara.identity.mparticle.events

/**
 * Merges the maps in list order so the first map to supply a key wins; later maps only fill keys
 * still missing. Insertion order is kept.
 */
internal fun List<Map<String, String>>.combineIgnoringNullValues(): Map<String, String> =
    linkedMapOf<String, String>().apply {
        forEach { templateWithSources ->
            templateWithSources.forEach { nameToSource ->
                val destinationValue = this[nameToSource.key]
                val sourceValue = nameToSource.value

                // Skips a null source value, so a later map can still fill that key.
                if (destinationValue == null && sourceValue != null)
                    this[nameToSource.key] = sourceValue
            }
        }
    }
