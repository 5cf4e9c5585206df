/*
 * Exception thrown by Base64Helper for input it cannot decode.
 */
package com.cylara.identity.jwt

class Base64Exception : Exception()
