/*
 * Decodes a standard Base64 string into text with one char per byte, and returns null on any
 * failure. Trailing padding is stripped. Each character becomes its six-bit index written as a
 * binary digit string. The joined bits are cut into eight-bit groups, and each full group becomes
 * one char.
 */
package com.cylara.identity.jwt

import kotlin.math.pow

object Base64Helper {
    private val conversionMap: List<Char>

    /**
     * A character's index in this list is its six-bit value: A-Z are 0-25, a-z are 26-51, digits
     * are 52-61, then + and / are 62 and 63.
     */
    init {
        conversionMap = buildList {
            ('A'..'Z').forEach(::add)
            ('a'..'z').forEach(::add)
            ('0'..'9').forEach(::add)
            add('+')
            add('/')
        }
    }

    fun decode(base64String: String): String? = try {
        base64String
            .removePadding()
            .decodeBase64ToAscii()
    } catch (e: Exception) {
        // Any exception ends as null, including Base64Exception for an unmapped character such as
        // '-' or '_'.
        null
    }

    private fun String.decodeBase64ToAscii(): String {
        var binaryRepresentation = ""
        for (char in this) {
            val binaryCode = char.base64CharToBinary()
            binaryRepresentation += binaryCode;
        }

        // Example: "TQ" gives "010011" + "010000". The trailing four-bit chunk is dropped, and
        // "01001101" becomes 'M' (77).
        return binaryRepresentation.chunked(8)
            .mapNotNull { binaryString ->
                if (binaryString.length == 8) {
                    binaryString.binaryToAsciiChar()
                } else {
                    null
                }
            }
            .toCharArray()
            .concatToString()
    }

    private fun Char.base64CharToBinary(): String {
        return conversionMap.indexOf(this)
            .takeIf { it != -1 }
            ?.toBinary() ?: throw Base64Exception()
    }

    private fun String.binaryToAsciiChar(): Char {
        val decimalValue = this.toInt().toDecimal()
        return decimalValue.toChar()
    }

    private fun String.removePadding(): String {
        for (i in lastIndex downTo 0) {
            if (this[i] != '=') {
                return this.substring(0, i + 1)
            }
        }
        return ""
    }
}

private fun Int.toBinary() = this.toString(2).padStart(6, '0')

// Reads the decimal digits of this number as binary digits.
private fun Int.toDecimal(): Int {
    if (this < 0) throw Base64Exception()
    var decimalCode = this
    var decimalValue = 0
    var powerVal = 0

    while (decimalCode != 0) {
        val lastDigit = decimalCode % 10
        decimalCode /= 10
        decimalValue += lastDigit * 2.0.pow(powerVal.toDouble()).toInt()
        ++powerVal
    }

    return decimalValue
}
