/*
 * Declares an empty class with no fields or methods.
 */
package com.es.thirdparty.urbanairship;

public class UrbanAirshipBlock {
}
