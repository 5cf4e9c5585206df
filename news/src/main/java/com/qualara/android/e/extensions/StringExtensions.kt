/*
 * Independent String helpers for whitespace removal, number checks, hashing, hyphenated slugs,
 * header splitting, build-name checks, capitalisation and neutralising inline HTML styles.
 */
package com.qualara.android.e.extensions

import java.util.Locale

fun String?.removeSpace(): String {
    return this?.replace("\\s".toRegex(),"")?:""
}

/**
 * "-3.5" matches; ".5", "1e3" and "+2" do not.
 */
fun String.isNumeric() = matches("-?\\d+(\\.\\d+)?".toRegex())

fun String?.positiveHashCode(): Int {
    var hashCode = this?.hashCode()?:0
    if (hashCode < 0) {
        hashCode = -hashCode
    }
    return hashCode
}

/**
 * Converts a string to a lowercase trimmed string with whitespaces and underscores replaced by hyphens.
 */
fun String?.convertToOmnitureString(): String? = this?.lowercase(Locale.getDefault())?.trim()?.replace(" ","-")?.replace("_","-")

fun String?.getHeaderPart1And2(): List<String>? {
    val header=mutableListOf("","")
    // Splits on single spaces, so runs of spaces give empty words that joinToString and trim
    // absorb.
    val names = this?.trim()?.split(" ")?.toMutableList()?: mutableListOf()
    if (names.isNotEmpty()) {
        header[0]=names[0].trim() + " "
    }
    if (names.size > 1) {
        names.removeAt(0)
        header[1]=names.joinToString(" ").trim() + " "
    }
    // Null, blank or leading-space input yields null instead of a header.
    if(header[0].trim().isEmpty()) return null
    return header
}

fun String?.isPlayStoreApp()=this == "playStoreRelease"
fun String?.isDebugInfoBuild()=this == "releaseProdDebugInfo" || this?.contains("debug")==true

// All caps only when no word has more than one uppercase letter
fun String?.shouldAllBeCaps(): Boolean {
    // "NASA launch" gives false because NASA has four capitals; null gives true.
    return this?.let{
        it.split(" ").forEach { word ->
            if(word.chars().filter{c-> Character.isUpperCase(c) }.count()> 1){
                return false
            }
        }
        return true
    }?: true
}

fun String?.getWebText(): String? {
    // Renamed CSS properties are unknown to the browser and ignored, e.g. "color: #fff" becomes
    // "color-disabled: #fff".
    return this?.replace("color: #","color-disabled: #")?.replace("font-size:","font-size-disabled:")?.replace("font-weight:","font-weight-disabled:")
}
