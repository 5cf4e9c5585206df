/*
 * Declares an empty class with no fields or methods.
 */
package com.es.thirdparty.omniture.v4;

public class Omniture42Block {
}
