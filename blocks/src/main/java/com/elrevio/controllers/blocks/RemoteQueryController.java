/*
 * Runs a block's remote HTTP query and turns the reply into dictionary values and block events.
 * refreshView picks a request builder from the block's request method, adds the optional extra
 * header, wraps the request in a URLRequest held in mRequest and starts it in the background with
 * the shared delegate. The delegate writes the status code and reason under the dictionary keys
 * the block names and copies parsed output values into the dictionary. It then hides the busy view
 * on the UI thread and fires "success", "failure" or "noResponse" on the block. mRequest also
 * marks the request whose reply is still awaited.
 */
package com.elrevio.controllers.blocks;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.managers.DictMgr;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.blocks.Block;
import com.elrevio.models.blocks.RemoteQueryBlock;
import com.elrevio.models.other.settings.RemoteQuerySetting;
import com.elrevio.models.parsers.XmlDocument;
import com.elrevio.other.multipart.ByteArrayPartSource;
import com.elrevio.other.multipart.FilePart;
import com.elrevio.other.multipart.MultipartEntity;
import com.elrevio.other.multipart.Part;
import com.elrevio.other.multipart.StringPart;
import com.elrevio.util.HttpDeleteWithBody;
import com.elrevio.util.URLRequest;
import com.elrevio.util.URLRequestDelegate;
import com.elrevio.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.message.BasicNameValuePair;

public class RemoteQueryController extends BlockViewController {
	private static final String TAG = RemoteQueryController.class.getSimpleName();

	/**
	 * Root view built by getViewLayout; its concrete type depends on whether the block shows a
	 * loading indicator.
	 */
	private View layout;
	/**
	 * Request in flight. It is cleared when a reply or failure is handled, and finishWithData
	 * compares against it so that a reply from any other request is ignored.
	 */
	private URLRequest mRequest;
	
	public RemoteQueryController(Block block) {
		super(block);
	}
	
	@Override
	public View getViewLayout(AppViewControllerActivity context) {
		
		if(block.showsDataLoadingIndicator()) {
			layout = new RelativeLayout(context);
		} else {
			layout = new FrameLayout(context);
		}
		
		// assign background to layout;
		setLayoutBackground(context, layout, block);
		
		// Returning true consumes every touch, so taps on this block never reach views underneath
		// it.
		layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		return layout;
	}
	
	@Override
	public void refreshView() {
		
		// The busy view is shown before the request is built; it is hidden again either below,
		// when no request is held, or from the delegate.
		showBusyView(true);

        RemoteQueryBlock block = (RemoteQueryBlock)this.block;

        HttpRequest request = null;
        // Method names compare case-insensitively, and anything other than POST, PUT or DELETE
        // falls through to GET. POST switches to a multipart image upload when an image block ID
        // is set.
        if(block.getRequestMethod().equalsIgnoreCase("POST")) {

            if(!TextUtils.isEmpty(block.getImageBlockID())) {
                request = createPostRequestUploadImage(block);
            } else {
                request = createPostRequest(block);
            }

        } else if(block.getRequestMethod().equalsIgnoreCase("PUT")) {
            request = createPutRequest(block);

        } else if(block.getRequestMethod().equalsIgnoreCase("DELETE")) {
            request = createDeleteRequest(block);

        } else {
            request = createGetRequest(block);
                
        }

        if(request != null) {

            // At most one extra header is added; setHeader replaces any earlier header of that
            // name.
            Pair<String, String> extraHeaderField = block.getExtraHeader();
            if(extraHeaderField != null) {
                request.setHeader(extraHeaderField.first, extraHeaderField.second);
            }

            // URLRequest takes each request class separately, so the built request is cast back to
            // its concrete type; GET is the remaining case.
            if(request instanceof HttpPost) {
                mRequest = new URLRequest((HttpPost) request);
            } else if(request instanceof HttpPut) {
                mRequest = new URLRequest((HttpPut) request);
            } else if (request instanceof HttpDeleteWithBody) {
                mRequest = new URLRequest((HttpDeleteWithBody)request);
            } else {
                mRequest = new URLRequest((HttpGet) request);
            }
        }

        // A builder returns null when its body can't be made, for example an upload with no image.
        // When no request is held, the busy view is hidden and "failure" fires right away on the
        // calling thread rather than through the delegate.
        if (mRequest != null) {
        	mRequest.startInBackground(delegate);
        } else {
            showBusyView(false);
            this.block.handleEvent(mContext, "failure", null);
        }
	}
	
	/**
	 * Shared callback object for the requests this controller starts; the view changes it makes
	 * are posted through runOnUiThread.
	 */
	private URLRequestDelegate delegate = new URLRequestDelegate() {

		@Override
		public void failedWithError(URLRequest request, String error) {
			LogMgr.info(TAG, String.format("Url Request failedWithError: %s", error));

            RemoteQueryBlock block = (RemoteQueryBlock)RemoteQueryController.this.block;

            String statusCodeKey = block.getStatusCodeKey();
            String statusCodeReasonKey = block.getStatusCodeReasonKey();
            // 418 stays as the stored status code when no HTTP response exists, and the reason
            // stays empty.
            int statusCode = 418;
            String statusCodeReason = "";
            final String eventHandlerType;

            // A request with a response gives "failure" along with the server's status; a request
            // without one gives "noResponse"; a null request gives "failure" with the defaults.
            if(request != null) {
                HttpResponse response = request.getHttpResponse();
                if(response != null) {
                    statusCode = response.getStatusLine().getStatusCode();
                    statusCodeReason = response.getStatusLine().getReasonPhrase();

                    eventHandlerType = "failure";
                } else {
                    eventHandlerType = "noResponse";
                }
            } else {
                eventHandlerType = "failure";
            }

            // Both dictionary keys are optional; an empty or null key skips that write.
            if(!TextUtils.isEmpty(statusCodeKey)) {
                DictMgr.getInstance().setDictValue(statusCodeKey, Integer.toString(statusCode));
            }
            if(!TextUtils.isEmpty(statusCodeReasonKey)) {
                DictMgr.getInstance().setDictValue(statusCodeReasonKey, statusCodeReason);
            }

            handleFailure(eventHandlerType);
        }

        private void handleFailure(final String eventHandlerType) {

            // The work is posted to the UI thread because it touches views. Clearing mRequest
            // there lets a later refresh start fresh, and the block's layer is removed after its
            // event handler has run.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showBusyView(false);

                    mRequest = null;

                    RemoteQueryController.this.block.handleEvent(mContext, eventHandlerType, null);

                    mContext.removeLayerByBlock(RemoteQueryController.this.block);
                }
            });
        }

		@Override
		public void finishWithData(URLRequest request, StringBuilder data) {
			// Only the reply to the current request is handled. A reply whose request does not
			// match mRequest, or one that arrives after mRequest was cleared, is dropped and fires
			// no event.
			if(mRequest != null && mRequest.equals(request)) {

                String text = data.toString();
				LogMgr.info(TAG, String.format("Url Request finishWithData: %s", text));
                // Cleared before handling, so a second call with the same request fails the check
                // above.
                mRequest = null;

                final RemoteQueryBlock block = (RemoteQueryBlock)RemoteQueryController.this.block;

                String statusCodeKey = block.getStatusCodeKey();
                String statusCodeReasonKey = block.getStatusCodeReasonKey();
                int statusCode = 418;
                String statusCodeReason = "";

                if(request != null) {
                    HttpResponse response = request.getHttpResponse();
                    if(response != null) {
                        statusCode= response.getStatusLine().getStatusCode();
                        statusCodeReason = response.getStatusLine().getReasonPhrase();
                    }
                }

                if(!TextUtils.isEmpty(statusCodeKey)) {
                    DictMgr.getInstance().setDictValue(statusCodeKey, Integer.toString(statusCode));
                }
                if(!TextUtils.isEmpty(statusCodeReasonKey)) {
                    DictMgr.getInstance().setDictValue(statusCodeReasonKey, statusCodeReason);
                }

                // Output settings map values from the reply body to dictionary keys; with none,
                // only the status is stored.
                List<RemoteQuerySetting> settings = block.getOutputSettings();
                if(settings.size() > 0) {
                    XmlDocument doc = null;

                    // JSON and XML bodies are both parsed into an XmlDocument so they can be
                    // queried by XPath. Any other response type leaves doc null, and each path is
                    // then treated as a regular expression.
                    String responseType = block.getResponseType();
                    if(responseType.equalsIgnoreCase("JSON")) {
                        doc = new XmlDocument(text, true);

                    } else if(responseType.equalsIgnoreCase("XML")) {
                        doc = new XmlDocument(text);

                    }

                    for(RemoteQuerySetting setting: settings){
                        String key = setting.getKey();
                        String path = setting.getPath();
                        // Without a document only the first setting is applied, because of the
                        // break below.
                        if(doc == null) {

                            if(!TextUtils.isEmpty(path)) {


                                // The path is compiled as a regex and group 1 of the first match
                                // is stored, so the pattern needs a capturing group. Example: path
                                // "id=(\\d+)" on the body "id=42;ok" stores "42"; if nothing
                                // matches, the whole body is stored.
                                Pattern pattern = Pattern.compile(path);
                                Matcher myMatcher = pattern.matcher(text);
                                if(myMatcher.find()) {
                                    DictMgr.getInstance().setDictValue(key, myMatcher.group(1));
                                } else {
                                    //we didn't find any match so just set the return of the query
                                    DictMgr.getInstance().setDictValue(key, text);
                                }



                            } else {
                                DictMgr.getInstance().setDictValue(key, text);
                            }
                            break;
                        } else {
                            // Here each path is an XPath evaluated against the parsed reply, and
                            // the result is stored under the setting's key.
                            DictMgr.getInstance().setDictValue(setting.getKey(), doc.getStringForXPath(path));
                        }
                    }

                }
	            // Only statuses 200 through 299 count as success; a 3xx or 4xx status, or the 418
	            // default, fires "failure".
	            if(statusCode >= HttpStatus.SC_OK && statusCode < HttpStatus.SC_MULTIPLE_CHOICES) {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showBusyView(false);
                            block.handleEvent(mContext, "success", null);
                        }
                    });
                } else {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showBusyView(false);
                            block.handleEvent(mContext, "failure", null);
                        }
                    });
                }
			}
		}
		
		@Override
		public void finishWithFile(String path) {

		}
	};
	
	private HttpRequest createDeleteRequest(RemoteQueryBlock block) {

        String url = block.getUrl();
        Map<String, String> params = null;
        int index = url.indexOf("?");
        if(index != -1) {
            params = Util.getMapWithQueryString(url.substring(index + 1));
            url = url.substring(0, index);
        }

		HttpDeleteWithBody delRequest = new HttpDeleteWithBody(url);
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        for(RemoteQuerySetting setting : block.getInputSettings()) {
            nameValuePairs.add(new BasicNameValuePair(setting.getName(), setting.getValue()));
        }

        if(params != null) {
            for(String key : params.keySet()) {
                nameValuePairs.add(new BasicNameValuePair(key, params.get(key)));
            }
        }
		try {
			delRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			LogMgr.info(TAG, String.format("DELETE Url Requested: %s [Params: %s]", url, nameValuePairs.toString()));
		} catch (UnsupportedEncodingException e) {
			LogMgr.warn(TAG, e);
		}

		return delRequest;
	}
	
	/**
	 * Builds a GET with the input settings appended to the URL's query string; values are
	 * URL-encoded but names are not.
	 */
	private HttpRequest createGetRequest(RemoteQueryBlock block) {
		
        String url = block.getUrl();

        // Construct query string
        StringBuilder query = new StringBuilder(url);

        // Add key-value pairs for each parameter
        boolean specialCase = false;
        if(!url.contains("?")) {
            specialCase = true;
            query.append("?");
        }

        for(RemoteQuerySetting setting : block.getInputSettings()) {
            if(!specialCase) {
                query.append("&");
            } else {
                specialCase = false;
            }
            query.append(String.format("%s=%s", setting.getName(), URLEncoder.encode(setting.getValue())));
        }

        String urlStr = query.toString();
        LogMgr.info(TAG, String.format("Get Url Requested: %s", urlStr));

        // URI.create throws IllegalArgumentException for a malformed URL, and nothing here catches
        // it.
        HttpGet getRequest = new HttpGet(URI.create(urlStr));

        return getRequest;
	}
	
	/**
	 * Builds a multipart PUT from the input settings, the query parameters moved off the URL and,
	 * when the image block has an image, a PNG file part. Any exception while the body is built
	 * yields null.
	 */
	private HttpRequest createPutRequest(RemoteQueryBlock block) {

        String url = block.getUrl();
        Map<String, String> params = null;
        int index = url.indexOf("?");
        if(index != -1) {
            params = Util.getMapWithQueryString(url.substring(index + 1));
            url = url.substring(0, index);
        }

		HttpPut putRequest = new HttpPut(url);

		Bitmap bitmap = null;
		// When no controller or image is found, the file part is left out.
		BlockViewController controller = mContext.getControllerForBlock(block.getImageBlockID()); 

		if(controller != null) {
			bitmap = controller.getCurrentImage();
		}
		
		List<RemoteQuerySetting> settings = block.getInputSettings();

		// The parts array is sized exactly: one slot per setting, one per query parameter, and one
		// for the image if present, so the loops below fill every slot in that order. Example: 2
		// settings, 1 query parameter and an image give 4 parts.
		int size = (bitmap == null ? 0 : 1) + (params == null ? 0 : params.size()) + (settings == null ? 0: settings.size());
		Part[] parts = new Part[size];
		
		int i = 0;
		for(RemoteQuerySetting setting : settings) {
			parts[i++ ] = new StringPart(setting.getName(), setting.getValue());
		}

        if(params != null) {
            for(String key : params.keySet()) {
                parts[i++] = new StringPart(key, params.get(key));
            }
        }

		try {
			if(bitmap != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] data = baos.toByteArray();
 
                ByteArrayPartSource baps = new ByteArrayPartSource(block.getImageFilename(), data);

                FilePart file = new FilePart(block.getImageName(), baps, "image/png", null);
                parts[i++] = file; 
			}

			putRequest.setEntity(new MultipartEntity(parts, putRequest.getParams()));

            // The log lists only the input settings, and the list is built only when INFO logging
            // is enabled.
            if(LogMgr.isLoggable(Log.INFO)) {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                for(RemoteQuerySetting setting : settings) {
                    nameValuePairs.add(new BasicNameValuePair(setting.getName(), setting.getValue()));
                }
                LogMgr.info(TAG, String.format("PUT Url Requested: %s [Settings: %s]", url, nameValuePairs == null ? "" : nameValuePairs.toString()));
            }
		} catch (Exception e) {
			putRequest = null;
			LogMgr.warn(TAG, e);
		}

		return putRequest;
	}

	/**
	 * Builds a form-encoded POST the same way as the DELETE builder, but an unsupported encoding
	 * returns null instead of a request without a body.
	 */
	private HttpRequest createPostRequest(RemoteQueryBlock block) {

        String url = block.getUrl();
        Map<String, String> params = null;
        int index = url.indexOf("?");
        if(index != -1) {
            params = Util.getMapWithQueryString(url.substring(index + 1));
            url = url.substring(0, index);
        }

		HttpPost postRequest = new HttpPost(url);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		for(RemoteQuerySetting setting : block.getInputSettings()) {
			nameValuePairs.add(new BasicNameValuePair(setting.getName(), setting.getValue()));
		}

        if(params != null) {
            for(String key : params.keySet()) {
                nameValuePairs.add(new BasicNameValuePair(key, params.get(key)));
            }
        }

		try {
			postRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			LogMgr.info(TAG, String.format("POST Url Requested: %s [Params: %s]", url, nameValuePairs.toString()));
		} catch (UnsupportedEncodingException e) {
			LogMgr.warn(TAG, e);
			postRequest = null;
		}
		
		return postRequest;
	}
	
	/**
	 * Builds a multipart POST that uploads the image block's current image as a PNG part after the
	 * input settings. Unlike the other builders, it leaves the query string in the URL. A missing
	 * image or any exception yields null.
	 */
	private HttpRequest createPostRequestUploadImage(RemoteQueryBlock block) {

        HttpPost postRequest = new HttpPost(block.getUrl());
            
        try {

            Bitmap bitmap = null;
        	BlockViewController controller = mContext.getControllerForBlock(block.getImageBlockID()); 

        	if(controller != null) {
        		bitmap = controller.getCurrentImage();
        	}
        	
        	if(bitmap == null) {
        		LogMgr.warn(TAG, "No Image to Upload!");
        		postRequest = null;
        	} else {
        		List<RemoteQuerySetting> settings = block.getInputSettings();

        		int i = 0;
        		// One slot per setting plus one for the image, which is present in this branch.
        		Part[] parts = new Part[settings.size() + 1];

        		for(RemoteQuerySetting setting : settings) {
        			parts[i++ ] = new StringPart(setting.getName(), setting.getValue());
        		}

    			if(bitmap != null) {
    	            ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
    	            byte[] data = baos.toByteArray();

    	            ByteArrayPartSource baps = new ByteArrayPartSource(block.getImageFilename(), data);

    	            FilePart file = new FilePart(block.getImageName(), baps, "image/png", null);
    	            parts[i++] = file; 
    			}

    			postRequest.setEntity(new MultipartEntity(parts, postRequest.getParams()));
        	}
        		    
        } catch (Exception e) {
            LogMgr.error(TAG, e);
            postRequest = null;
        }
        
        
        return postRequest;
	}
}
