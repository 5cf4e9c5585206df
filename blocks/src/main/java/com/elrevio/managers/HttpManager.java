/*
 * Sends the app's HTTP calls through one lazily built, pooled CloseableHttpClient. Every execute
 * variant sets the connect, socket and pool-wait timeouts before sending. getRedirect uses a
 * client context to learn where a HEAD request ended up. HTTPS connections go through the nested
 * TlsSocketFactory, which layers platform TLS over a plain socket and checks the host name.
 */
package com.elrevio.managers;

import android.content.Context;

import com.elrevio.util.HttpDeleteWithBody;
import com.elrevio.util.VideoPojo;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

/**
 * One shared HTTP client for the app. Timeouts are given in seconds, or in milliseconds when the
 * value is 1000 or more.
 */
public class HttpManager {
	private static final String CLASS_TAG = HttpManager.class.getSimpleName();
	private static final int DEFAULT_TIMEOUT = 30;
	private static CloseableHttpClient sClient;

	private static synchronized CloseableHttpClient getClient() {
		if (sClient == null) {
			// The registry keeps httpclient off its own TLS factory, whose setup clashes with the
			// older org.apache.http classes that Android carries.
			PoolingHttpClientConnectionManager connMgr = new PoolingHttpClientConnectionManager(
					RegistryBuilder.<ConnectionSocketFactory>create()
							.register("http", PlainConnectionSocketFactory.getSocketFactory())
							.register("https", new TlsSocketFactory()).build());
			// At most 40 open connections in total and 20 on any one route; further requests wait,
			// up to the connection-request timeout, for a free one.
			connMgr.setMaxTotal(40);
			connMgr.setDefaultMaxPerRoute(20);
			sClient = HttpClientBuilder.create().setConnectionManager(connMgr).build();
		}
		return sClient;
	}

	private static int toMillis(int timeout) {
		// Worked examples: 30 becomes 30000, 999 becomes 999000, 1500 stays 1500, and 0 stays 0.
		return timeout >= 1000 ? timeout : timeout * 1000;
	}

	private static void setTimeout(HttpRequestBase request, int timeout) {
		int millis = toMillis(timeout);
		// One value covers connecting, waiting for data and waiting for a pooled connection, and
		// it replaces any config the request already had.
		request.setConfig(RequestConfig.custom().setConnectTimeout(millis).setSocketTimeout(millis)
				.setConnectionRequestTimeout(millis).build());
	}

	public static HttpResponse execute(HttpUriRequest request) throws IOException {
		// A request that already carries a RequestConfig keeps it; only requests without one get
		// the 30-second default.
		if (request instanceof HttpRequestBase && ((HttpRequestBase) request).getConfig() == null) {
			setTimeout((HttpRequestBase) request, DEFAULT_TIMEOUT);
		}
		return getClient().execute(request);
	}

	public static HttpResponse execute(HttpRequestBase request, int timeout) throws IOException {
		setTimeout(request, timeout);
		return getClient().execute(request);
	}

	public static HttpResponse executeGet(String url, int timeout) throws IOException {
		return execute(new HttpGet(URI.create(url)), timeout);
	}

	public static HttpResponse executeHead(String url) throws IOException {
		return execute(new HttpHead(URI.create(url)), DEFAULT_TIMEOUT);
	}

	public static HttpResponse executePost(HttpPost request, int timeout) throws IOException {
		return execute(request, timeout);
	}

	public static HttpResponse executePut(HttpPut request, int timeout) throws IOException {
		return execute(request, timeout);
	}

	public static HttpResponse executeDelete(HttpDeleteWithBody request) throws IOException {
		return execute(request, DEFAULT_TIMEOUT);
	}

	/**
	 * Follows the redirects of a media url and returns where it ends with the content type
	 * served there. On failure the url comes back as given, with no mime type.
	 */
	public static VideoPojo getRedirect(Context context, String url) {
		HttpHead head = null;
		// The context collects the redirect locations the client follows for this one request,
		// which the plain execute methods do not expose.
		HttpClientContext httpContext = HttpClientContext.create();
		try {
			head = new HttpHead(URI.create(url));
			setTimeout(head, DEFAULT_TIMEOUT);
			HttpResponse response = getClient().execute(head, httpContext);
			String finalUrl = url;
			List<URI> redirects = httpContext.getRedirectLocations();
			if (redirects != null && !redirects.isEmpty()) {
				// The last location is where the chain ended; with no redirects, the url stays as
				// given.
				finalUrl = redirects.get(redirects.size() - 1).toString();
			}
			Header contentType = response.getFirstHeader("Content-Type");
			// Parameters after ';' are dropped, so "video/mp4; codecs=x" gives "video/mp4".
			String mimeType = contentType == null ? null : contentType.getValue().split(";")[0].trim();
			return new VideoPojo(finalUrl, mimeType);
		} catch (Exception e) {
			LogMgr.warn(CLASS_TAG, "Redirect lookup failed for " + url + ": " + e);
			return new VideoPojo(url, null);
		} finally {
			if (head != null) {
				// Releasing in finally returns the pooled connection whether the lookup succeeded
				// or threw.
				head.releaseConnection();
			}
		}
	}

	/** TLS over the platform's socket factory, checking the host name as HttpsURLConnection does. */
	private static class TlsSocketFactory implements LayeredConnectionSocketFactory {
		public Socket createSocket(HttpContext context) {
			return new Socket();
		}

		public Socket connectSocket(int connectTimeout, Socket socket, org.apache.http.HttpHost host,
				InetSocketAddress remoteAddress, InetSocketAddress localAddress, HttpContext context) throws IOException {
			// The TCP connect happens first on a plain socket; TLS is then layered on using the
			// host name rather than the resolved address, so the name check has a name to compare.
			Socket sock = socket != null ? socket : createSocket(context);
			if (localAddress != null) {
				sock.bind(localAddress);
			}
			sock.connect(remoteAddress, connectTimeout);
			return createLayeredSocket(sock, host.getHostName(), remoteAddress.getPort(), context);
		}

		public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
			// The last argument, autoClose true, makes closing the TLS socket also close the plain
			// one beneath it; the handshake is forced here so the session exists for the check.
			SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, target, port, true);
			ssl.startHandshake();
			// A certificate that does not match the host closes the socket and fails the
			// connection with SSLPeerUnverifiedException, an IOException that callers of execute
			// receive.
			if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(target, ssl.getSession())) {
				ssl.close();
				throw new javax.net.ssl.SSLPeerUnverifiedException("Host name " + target + " not verified");
			}
			return ssl;
		}
	}
}
