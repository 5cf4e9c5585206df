/*
 * Shortens a URL through TinyURL's api-create endpoint. It sends a GET request with the long URL
 * as a query parameter, in the background. It treats the whole response body as the short URL.
 */
package com.elrevio.urlshorteners;

import com.elrevio.managers.LogMgr;
import com.elrevio.util.URLRequest;
import com.elrevio.util.URLRequestDelegate;

import java.net.URLEncoder;

public class TinyUrlShortener extends URLShortener {

    private static final String TAG = TinyUrlShortener.class.getSimpleName();

    private static final String SERVICE_URL = "https://tinyurl.com/api-create.php?url=%s";

    @Override
    protected String getType() {
        return "tiny";
    }

    @Override
    public void start(URLShortenerDelegate shortenerDelegate) {

        // The one-argument URLEncoder.encode uses the platform default charset and form encoding;
        // for example, "a b&c" becomes "a+b%26c" before it is put into the query.
        String url = String.format(SERVICE_URL, URLEncoder.encode(getUrl()));

        new URLRequest(url).startInBackground(new URLDelegate(shortenerDelegate));
    }

    protected class URLDelegate implements URLRequestDelegate {

        private URLShortenerDelegate mDelegate;

        public URLDelegate(URLShortenerDelegate delegate) {
            mDelegate = delegate;
        }

        public void finishWithData(URLRequest request, StringBuilder data) {
            // The plain-text response is used as it is, with no trimming.
            String url = data.toString();

            // A body starting with "http" counts as success; anything else is reported as
            // failedWithError(null).
            if (url.startsWith("http")) {
                if (mDelegate != null)
                    mDelegate.finishWithResult(url);
            } else
                if (mDelegate != null)
                    mDelegate.failedWithError(null);

        }

        public void failedWithError(URLRequest request, String error) {
            // Transport errors are logged and passed through to the caller's delegate with their
            // message.
            LogMgr.error(TAG, "request failed with error "+error);
            if (mDelegate != null)
                mDelegate.failedWithError(error);
        }

        public void finishWithFile(String filename) {

        }

    }

}
