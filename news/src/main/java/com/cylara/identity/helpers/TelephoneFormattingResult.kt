/*
 * Holds reformatted phone number text and the cursor index within it.
 */
package com.cylara.identity.helpers

class TelephoneFormattingResult(val text: String, val cursorPosition: Int)
