/*
 * Callback for a shortening request: it receives either the short URL or an error, and the error
 * may be null.
 */
package com.elrevio.urlshorteners;

public interface URLShortenerDelegate {
    public void finishWithResult(String url);
    public void failedWithError(String error);
}
