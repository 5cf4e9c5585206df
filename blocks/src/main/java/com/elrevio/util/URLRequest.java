package com.elrevio.util;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.elrevio.AppResource;
import com.elrevio.managers.HttpManager;
import com.elrevio.managers.LogMgr;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;

/**
 * A class that holds onto one url request.
 *
 */
public class URLRequest {

	/**
	 * The CLASS_TAG used for logging.
	 */
	private static String CLASS_TAG = URLRequest.class.getSimpleName();
	/**
	 * Whether or not the request has been started.
	 */
	private boolean mIsStarted;
	/**
	 * The url of the request as a string.
	 */
	private String mUrl;

	/**
	 * Whether or not the request saves to a file.
	 */
	private boolean mSavesToFile;

	/**
	 * The path (if it saves to a file) of the file holding the data.
	 */
	private String mFilePath;

	/**
	 * The file handle of the file we are saving the request to.
	 */
	private File mFileHandle;

	/**
	 * The http get request.
	 */
	private HttpGet mHttpGet;
	
	/**
	 * The http post request.
	 */
	private HttpPost mHttpPost;
	
	/**
	 * The http delete request.
	 */
	private HttpDeleteWithBody mHttpDelete;
	
	/**
	 * The http put request.
	 */
	private HttpPut mHttpPut;

	/**
	 * The http response in a string.
	 */
	private StringBuilder mData;
	/**
	 * The http response.
	 */
	private HttpResponse mHttpResponse;

	/**
	 * The socket timeout. The default is 30.
	 */
	private int mSocketTimeout = 30;

	/**
	 * Use this constructor if you are not sending any object param data to the
	 * server. (GET)
	 * 
	 * @param pUrl
	 */
	public URLRequest(String pUrl) {
		this(pUrl, null, false);
	}

	/**
	 * Use this constructor with a specific timeout.
	 * 
	 * @param pUrl
	 * @param timeout
	 */
	public URLRequest(String pUrl, int timeout) {
		// This sets the timeout after the delegated constructor has run, so the value given here
		// overrides the default of 30.
		this(pUrl, null, false);
		mSocketTimeout = timeout;
	}

	public URLRequest(String pUrl, List<NameValuePair> pPostData) {
		this(pUrl, pPostData, false);
	}

	/**
	 * Use this constructor if you are sending data to the server. (POST)
	 * 
	 * @param pUrl
	 * @param pPostData
	 * @param pSavesToFile
	 */
	public URLRequest(String pUrl, List<NameValuePair> pPostData,
			boolean pSavesToFile) {
		if (pSavesToFile) {
			mSavesToFile = true;
			mFileHandle = createTmpFile();
		}
		// Non-null post data makes this a POST and leaves mUrl null. Null post data makes it a
		// plain GET on pUrl.
		if (pPostData != null) {
			mHttpPost = new HttpPost(pUrl);
			try {
				// If encoding fails, the error is only logged and the POST is sent without a body.
				mHttpPost.setEntity(new UrlEncodedFormEntity(pPostData));
			} catch (UnsupportedEncodingException e) {
				LogMgr.error(CLASS_TAG, e);
			}
		} else {
			mUrl = pUrl;
		}
	}

	/**
	 * Use this constructor if you have a http post object. (POST)
	 * 
	 * @param pHttpPost
	 */
	public URLRequest(HttpPost pHttpPost) {
		// Requests built from a prepared POST or PUT use a 10 second timeout; GET and DELETE use
		// 30.
		mSocketTimeout = 10;
		mHttpPost = pHttpPost;
	}
	
	public URLRequest(HttpPut pHttpPut) {
		mSocketTimeout = 10;
		mHttpPut = pHttpPut;
	}

	/**
	 * Use this constructor if you have a http get object. (GET)
	 * 
	 * @param pHttpGet
	 */
	public URLRequest(HttpGet pHttpGet) {		
		mSocketTimeout = 30;
		mHttpGet = pHttpGet;
	}

	/**
	 * Use this constructor if you have a http delete object. (DELETE)
	 * 
	 * @param pHttpDelete
	 */
	public URLRequest(HttpDeleteWithBody pHttpDelete) {
		mSocketTimeout = 30;
		mHttpDelete = pHttpDelete;
	}

	/**
	 * Starts the request in the background.
	 * 
	 * @param pDelegate
	 *            The delegate to receive URLRequest updates.
	 */
	public void startInBackground(final URLRequestDelegate pDelegate) {
		// Each call starts a new thread. Delegate callbacks therefore arrive on that thread, not
		// on the caller's.
		Thread thread = new Thread() {
			public void run() {
				URLRequest.this.start(pDelegate);
			}
		};
		thread.start();
	}

	/**
	 * mUrl wins, then get, post, delete and put in that order. An empty string is returned when
	 * none is set.
	 */
	public String getUrl() {
		if (mUrl != null) {
			return mUrl;
		} else if (mHttpGet != null) {
			return mHttpGet.getURI().toString();
		} else if (mHttpPost != null) {
			return mHttpPost.getURI().toString();
		} else if (mHttpDelete != null) {
			return mHttpDelete.getURI().toString();
		} else if (mHttpPut != null) {
			return mHttpPut.getURI().toString();
		}
		return "";
	}

	/**
	 * Starts the request on the calling thread.
	 * 
	 * @param pDelegate
	 *            The delegate to receive URLRequest updates.
	 */
	public void start(final URLRequestDelegate pDelegate) {
		if (!mIsStarted) {
			// Only a request built from a URL string is checked here; a prepared HttpGet,
			// HttpPost, HttpPut or HttpDelete skips the check. A null, empty or malformed URL, or
			// one still holding "[[", fails before any network call.
			if (mHttpGet == null
					&& mHttpPost == null
					&& mHttpPut == null
					&& mHttpDelete == null
					&& (TextUtils.isEmpty(mUrl) || !URLUtil.isValidUrl(mUrl) || mUrl
							.contains("[["))) {
				didFailWithError(pDelegate, "Url: " + mUrl
						+ " - Not valid url");
			} else {
				try {
					// The request is marked started before it executes, so a second start() call
					// does nothing even when this attempt fails.
					mIsStarted = true;
					if (mUrl != null) {
						mHttpResponse = HttpManager.executeGet(mUrl,
								mSocketTimeout);
					} else if (mHttpGet != null) {
						mHttpResponse = HttpManager.execute(mHttpGet,
								mSocketTimeout);
					} else if (mHttpPost != null){
						mHttpResponse = HttpManager.executePost(mHttpPost,
								mSocketTimeout);
					} else if ( mHttpDelete != null ) {
						// Unlike the other methods, the delete call is not passed mSocketTimeout.
						mHttpResponse = HttpManager.executeDelete(mHttpDelete);
					} else {
						mHttpResponse = HttpManager.executePut(mHttpPut,
								mSocketTimeout);
					}
				} catch (Exception e) {
					didFailWithError(pDelegate, "Url: " + mUrl + " - "
							+ e.getCause());
					return;
				}
				// A missing response, body or status line counts as failure. A non-2xx status with
				// a body still goes on to the success path and is only logged as a warning.
				if (mHttpResponse == null || mHttpResponse.getEntity() == null
						|| mHttpResponse.getStatusLine() == null) {
					String aFullUrl;
					if (mUrl != null) {
						aFullUrl = mUrl;
					} else {
						aFullUrl = getUrl();
					}
					String responseStatus = "";
					if (mHttpResponse != null
							&& mHttpResponse.getStatusLine() != null) {
						responseStatus = mHttpResponse.getStatusLine()
								.toString();
					}
					didFailWithError(pDelegate, "Url: " + aFullUrl
							+ " - NOT OK status code: " + responseStatus);
				} else {
					if (mSavesToFile) {
						writeDataToFile(pDelegate);
					} else {
						saveDataToString(pDelegate);
					}
				}
			}
		}
	}

	/**
	 * Logs a warning if the response status is not in the 2xx range.
	 * 
	 * @param responseBody
	 *            (optional) The response body if we had read from string.
	 */
	private void writeErrorStatusIfNeeded(String responseBody) {
		// This dereferences the status line, so it may only run after start() has checked that the
		// status line is non-null.
		if (mHttpResponse.getStatusLine().getStatusCode() < 200
				|| mHttpResponse.getStatusLine().getStatusCode() >= 300) {
			LogMgr.warn(
					CLASS_TAG,
					String.format("Status:[%s] ResponseBody:[%s]", mHttpResponse
							.getStatusLine().toString(),
							Util.blankIfNull(responseBody)));
		}
	}

	/**
	 * Deletes the temporary file if the request has started and saves to a
	 * file.
	 */
	public void cancel() {
		// The temp file is deleted only after a response has arrived. Before that, cancel() leaves
		// the file in place and does not stop the request.
		if (mIsStarted && mHttpResponse != null && mSavesToFile) {
			mFileHandle.delete();
			mFileHandle = null;
		}
	}

	/**
	 * Returns the HttpResponse.
	 * 
	 * @return
	 */
	public HttpResponse getHttpResponse() {
		return mHttpResponse;
	}

	/**
	 * Save the data to the string stream.
	 * 
	 * @param pDelegate
	 */
	private void saveDataToString(final URLRequestDelegate pDelegate) {
		BufferedReader reader = null;
		try {
			char[] buf = new char[8192];
			mData = new StringBuilder();
			reader = new BufferedReader(new InputStreamReader(mHttpResponse
					.getEntity().getContent(), "UTF-8"));
			int read;
			// The loop reads until read() returns -1; a read of 0 chars also ends it.
			while ((read = reader.read(buf)) > 0) {
				mData.append(buf, 0, read);
			}
			writeErrorStatusIfNeeded(mData.toString());
			if (pDelegate != null) {
				pDelegate.finishWithData(this, mData);
			}
		} catch (EOFException e) {
			writeErrorStatusIfNeeded(mData.toString());		
			if (pDelegate != null) {
				pDelegate.finishWithData(this, mData);
			}
		} catch (IOException e) {
			didFailWithError(pDelegate, Log.getStackTraceString(e));
		} finally {
			closeStream(reader);
		}
	}

	/**
	 * Write the data received to the file.
	 * 
	 * @param pDelegate
	 */
	private void writeDataToFile(final URLRequestDelegate pDelegate) {
		OutputStream output = null;
		BufferedInputStream input = null;
		if (mFileHandle != null) {
			try {
				// The status is logged before the body is streamed, so no body text goes in the
				// warning.
				writeErrorStatusIfNeeded(null);
				input = new BufferedInputStream(mHttpResponse.getEntity()
						.getContent());
				// The buffer size here is 8096, the same as the read buffer, and not 8192.
				output = new BufferedOutputStream(new FileOutputStream(
						mFileHandle), 8096);
				mFilePath = mFileHandle.getAbsolutePath();
				byte data[] = new byte[8096];
				int count;
				while ((count = input.read(data)) != -1) {
					output.write(data, 0, count);
				}
				output.flush();
				if (pDelegate != null) {
					// finishWithFile receives only the path. The file is kept; only the failure
					// path deletes it.
					pDelegate.finishWithFile(mFilePath);
				}
			} catch (IOException e) {
				didFailWithError(pDelegate, Log.getStackTraceString(e));
			} finally {
				closeStream(input);
				closeStream(output);
			}
		} else {
			// With no file handle, the delegate gets a null error message.
			didFailWithError(pDelegate, null);
		}

	}

	/**
	 * Close the stream.
	 * 
	 * @param pStream
	 */
	private static void closeStream(Closeable pStream) {
		if (pStream != null) {
			try {
				pStream.close();
			} catch (IOException e) {
				LogMgr.error(CLASS_TAG, e);
			}
		}
	}

	/**
	 * Method that runs the delegate error and deletes the file if needed.
	 * 
	 * @param pDelegate
	 * @param pErrorMessage
	 */
	private void didFailWithError(URLRequestDelegate pDelegate,
			String pErrorMessage) {
		if (pDelegate != null) {
			pDelegate.failedWithError(this, pErrorMessage);
		}
		// Any partial download is deleted on failure, and the handle is cleared so later calls
		// cannot touch it.
		if (mSavesToFile && mFileHandle != null) {
			mFileHandle.delete();
			mFileHandle = null;
		}
	}

	/**
	 * Create the temporary file.
	 * 
	 * @return
	 */
	private File createTmpFile() {
		// The random UUID name keeps concurrent downloads in the shared temp dir apart.
		UUID uuid = UUID.randomUUID();
		File tempDir = new File(AppResource.getTempDir());
		if (!tempDir.exists()) {
			tempDir.mkdirs();
		}
		File tmpFile = new File(AppResource.getTempPathForFile(uuid.toString()
				+ ".tmp"));
		try {
			boolean created = tmpFile.createNewFile();
			// A failed create is only logged. The File is still returned, and writing to it later
			// can fail with an IOException.
			if (!created) {
				LogMgr.error(CLASS_TAG, "Couldn't create temp file: "
						+ tmpFile.getAbsolutePath());
			}
		} catch (IOException e) {
			LogMgr.error(CLASS_TAG, e);
		}
		return tmpFile;
	}
}
