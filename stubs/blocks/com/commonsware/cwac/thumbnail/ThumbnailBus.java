/*
 * Stand-in for the CWAC thumbnail library (com.commonsware.cwac.thumbnail), which no registry
 * serves: a bus whose messages reach the receivers registered under the message's key.
 */
package com.commonsware.cwac.thumbnail;

import com.commonsware.cwac.bus.AbstractBus;

public class ThumbnailBus extends AbstractBus<ThumbnailMessage, String> {

	public ThumbnailMessage createMessage(String key) {
		return new ThumbnailMessage(key);
	}

	@Override
	protected boolean isMatch(ThumbnailMessage message, String filter) {
		return filter != null && filter.equals(message.getKey());
	}
}
