/*
 * Shortens a URL through the bit.ly v3 shorten endpoint. start sends a form-encoded POST with the
 * login and API key from private data, the long URL, and a request for an XML response. The
 * request runs in the background. The nested URLDelegate reads the shortened URL from the XML and
 * reports it to the caller's delegate, or reports a failure.
 */
package com.elrevio.urlshorteners;

import com.elrevio.managers.LogMgr;
import com.elrevio.models.other.scripts.ESPrivateData;
import com.elrevio.models.parsers.XmlDocument;
import com.elrevio.util.URLRequest;
import com.elrevio.util.URLRequestDelegate;
import com.elrevio.util.Util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class BitlyUrlShortener extends URLShortener {

    private static final String TAG = BitlyUrlShortener.class.getSimpleName();

    private static final String SERVICE_URL = "https://api.bit.ly/v3/shorten";

    @Override
    protected String getType() {
        return "bitly";
    }

    @Override
    public void start(URLShortenerDelegate shortenerDelegate) {

        // getUrl must already be set by setUrl; it goes in unencoded because UrlEncodedFormEntity
        // encodes every pair.
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("login", Util.getESPString(ESPrivateData.ESBitlyLogin)));
        nvps.add(new BasicNameValuePair("apiKey", Util.getESPString(ESPrivateData.ESBitlyApiKey)));
        nvps.add(new BasicNameValuePair("longUrl", getUrl()));
        nvps.add(new BasicNameValuePair("format", "xml"));

        try {
            HttpPost httpPost = new HttpPost(SERVICE_URL);

            // The form body is encoded as UTF-8, so non-ASCII characters in the long URL are
            // percent-encoded as UTF-8 bytes.
            httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
            // Turns off the Expect: 100-continue handshake, so the client sends the body at once
            // without waiting for an interim response from the server.
            httpPost.getParams().setBooleanParameter("http.protocol.expect-continue", false);

            new URLRequest(httpPost).startInBackground(new URLDelegate(shortenerDelegate));

        } catch (UnsupportedEncodingException e) {
            LogMgr.error(TAG, e);
        }
    }

    /**
     * Adapts URLRequest callbacks to URLShortenerDelegate callbacks; the wrapped delegate may be
     * null, and each call checks for it.
     */
    protected class URLDelegate implements URLRequestDelegate {

        private URLShortenerDelegate mDelegate;

        public URLDelegate(URLShortenerDelegate delegate) {
            mDelegate = delegate;
        }

        public void finishWithData(URLRequest request, StringBuilder data) {

            XmlDocument doc = new XmlDocument(data.toString());
            // Takes the text at /response/data/url from the XML response.
            String url = doc.getStringForXPath("/response/data/url");

            if (url.startsWith("http")) {
                if (mDelegate != null)
                    mDelegate.finishWithResult(url);
            } else
                if (mDelegate != null)
                    mDelegate.failedWithError(null);

        }

        /**
         * Transport failures are logged and their message is passed through unchanged, unlike
         * parse failures, which report null.
         */
        public void failedWithError(URLRequest request, String error) {
            LogMgr.error(TAG, "request failed with error "+error);
            if (mDelegate != null)
                mDelegate.failedWithError(error);
        }

        /**
         * File downloads are not used by this shortener.
         */
        public void finishWithFile(String filename) {

        }

    }

}
