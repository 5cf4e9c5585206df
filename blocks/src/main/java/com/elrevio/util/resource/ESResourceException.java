/*
 * Unchecked base for resource errors, which ESImageResource.load catches and logs.
 */
package com.elrevio.util.resource;

public abstract class ESResourceException extends RuntimeException {

	public ESResourceException(String detailMessage) {
		super(detailMessage);
	}
}
