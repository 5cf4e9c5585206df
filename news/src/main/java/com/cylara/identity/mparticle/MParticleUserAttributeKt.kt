@file:JvmName("MParticleUserAttributeKt")

package com.cylara.identity.mparticle

/**
 * Resolves the keys and values of mParticle user attribute defaults
 *
 * @param currentAttributes which will be used to filter out any
 * attributes that are already present.  Note, even if the key is present,
 * the value may be null in the current attributes map and will be ignored.
 */
internal fun getDefaultMParticleUserAttributes(currentAttributes: Map<String, Any?>?): Map<String, String> {
    // Keeps an entry only when it has a default and its name is not a key in currentAttributes; a
    // null map yields every default, and a key mapped to null still counts as present.
    return MParticleUserAttribute.entries
        .filterNot { MParticleUserAttribute.attributesWithoutDefault.contains(it) }
        .filterNot { currentAttributes?.containsKey(it.attributeName) ?: false }
        .associate { it.attributeName to it.defaultValue() }
}

/**
 * These mirror the literals in MParticleUserAttribute.defaultValue but nothing in this file reads
 * them.
 */
private const val NONE = "None"
private const val UNAUTHENTICATED = "Unauthenticated"
private const val FALSE_STR = "False"
