package com.elrevio.other.listener;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elrevio.managers.LogMgr;
import com.elrevio.util.Util;

/**
 * Shows an OAuth authorization page in a WebView and reports the verifier, an error or a cancel to
 * an AuthorizationListener.
 */
public class AuthorizationDialog extends Dialog
{
	private static final String CLASS_TAG = AuthorizationDialog.class.getSimpleName();
	// Dimensions for portrait and landscape
	private static final float[] DIMENSIONS_PORTRAIT = { 290.0f, 420.0f };
	private static final float[] DIMENSIONS_LANDSCAPE = { 460.0f, 260.0f };
	/**
	 * Sizes are in dp and converted to pixels in onCreate; for example 290 dp at density 1.5 gives
	 * (int)(435.5) = 435 px.
	 */
	private static final FrameLayout.LayoutParams FILL = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);

	// URL the authorization page redirects to when it is done
	public static final String CALLBACK_URL = "http://www.oauth-host.example/oauth_callback";

	private String mUrl;
	private AuthorizationListener mListener;
	private ProgressDialog mSpinner;
	private WebView mWebView;
	private LinearLayout mContent;

	public AuthorizationDialog(Context context, String url, final AuthorizationListener delegate)
	{
		super(context);
		mUrl = url;
		mListener = delegate;
		// When the dialog is dismissed, the delegate is told the login was cancelled
		setOnDismissListener(new OnDismissListener() 
		{
			public void onDismiss(DialogInterface dialog)
			{
				// Dismiss fires however the dialog closes, so the delegate hears didCancelLogin
				// even after a success or error has been reported.
				delegate.didCancelLogin();
			}
		});
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The spinner must exist before the page loads, since onPageStarted and onPageFinished use
		// it.
		mSpinner = new ProgressDialog(getContext());
		mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSpinner.setMessage("Loading...");
		mContent = new LinearLayout(getContext());
		mContent.setOrientation(LinearLayout.VERTICAL);
		// The title feature is requested before addContentView, because window features cannot be
		// requested once content is added.
		setUpTitle();
		setUpWebView();
		// Let's figure out which view orientation we have
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		float scale = getContext().getResources().getDisplayMetrics().density;
		// Width below height selects the portrait size; a square display takes the landscape size.
		float[] dimensions = display.getWidth() < display.getHeight() ? DIMENSIONS_PORTRAIT : DIMENSIONS_LANDSCAPE;
		// Our dialog width and height depends on the current view orientation. We also take into account the Android device resolution
		addContentView(mContent, new FrameLayout.LayoutParams((int) (dimensions[0] * scale + 0.5f), (int) (dimensions[1] * scale + 0.5f)));
	}


	private void setUpTitle()
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}


	@SuppressLint("SetJavaScriptEnabled")
	private void setUpWebView()
	{
		mWebView = new WebView(getContext());
		Util.setLayerTypeSoftware(mWebView);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		// Custom client that reports load errors and intercepts the callback URL
		mWebView.setWebViewClient(new AuthorizationWebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl(mUrl);
		mWebView.setLayoutParams(FILL);
		mContent.addView(mWebView);
	}


	/*
	 * Our WebViewClient.
	 */
	private class AuthorizationWebViewClient extends WebViewClient 
	{
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			super.onReceivedError(view, errorCode, description, failingUrl);
			// The error string is description, code and URL joined by spaces.
			mListener.didFailWithError(description + " " + errorCode + " " + failingUrl);
		}


		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			LogMgr.debug(CLASS_TAG, "WebView: Webview onPageStarted URL " + url);
			// The callback page is never loaded or spun for; its query string is read as soon as
			// loading starts.
			if (url.startsWith(CALLBACK_URL)) 
			{
				view.stopLoading();
				handleCallbackUrl(url);
			} else 
			{
				super.onPageStarted(view, url, favicon);
				mSpinner.show();
			}
		}


		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			mSpinner.dismiss();
		}


		/*
		 * Retrieves the OAuth verifier from the URL and passes it to the
		 * delegate, or reports a failure when it is missing.
		 */
		private void handleCallbackUrl(String url) 
		{
			String verifier = Util.getMapWithQueryString(url).get("oauth_verifier");
			if (verifier != null) 
				mListener.didFinishWithOauthVerifier(verifier);
			else 
				mListener.didFailWithError(null);
		}
	}
}
