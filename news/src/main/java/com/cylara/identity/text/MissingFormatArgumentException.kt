/*
 * Custom exception naming a format specifier that had no argument.
 */
package com.cylara.identity.text

class MissingFormatArgumentException(format: String) : Throwable("Format specifier '$format'")
