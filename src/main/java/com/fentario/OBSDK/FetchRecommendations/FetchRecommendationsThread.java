/*
 * Runs one recommendations request on a worker thread. It builds a URL builder and a fetcher,
 * makes the HTTP call, and parses the body either as a result or as an error. On success it pushes
 * the result into shared services, then posts the outcome to the listener through a main-looper
 * Handler, so listener code runs on the UI thread. The static SESSION_ADS_PAGE_VIEW flag is shared
 * by all instances: a request with index 0 resets it, and each successful parse sets it from the
 * response settings.
 */
package com.fentario.OBSDK.FetchRecommendations;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fentario.OBSDK.CustomWebView.OBWebViewManager;
import com.fentario.OBSDK.Entities.OBError;
import com.fentario.OBSDK.Entities.OBLocalSettings;
import com.fentario.OBSDK.Entities.OBOperation;
import com.fentario.OBSDK.Entities.OBRecommendationsResponse;
import com.fentario.OBSDK.OBBaseRequestThread;
import com.fentario.OBSDK.OutbrainException;
import com.fentario.OBSDK.OutbrainService;
import com.fentario.OBSDK.Utilities.RecommendationsTokenHandler;
import com.fentario.OBSDK.Viewability.ViewabilityService;
import com.squareup.okhttp.Response;

public class FetchRecommendationsThread extends OBBaseRequestThread {

    private final RecommendationsListener recommendationsListener;

    private final OBRequest request;

    /**
     * Being static, this flag is the same value for every instance, and a later request overwrites
     * whatever an earlier one set.
     */
    public static boolean SESSION_ADS_PAGE_VIEW = false;

    private final Context applicationContext;
    private final RecommendationsTokenHandler recommendationsTokenHandler;
    private final OBLocalSettings localSettings;

    public OBRequest getRequest() {
        return this.request;
    }

    public FetchRecommendationsThread(Context applicationContext, OBRequest request, OBLocalSettings localSettings, RecommendationsListener listener, RecommendationsTokenHandler recommendationsTokenHandler) {
        super(applicationContext);
        this.request = request;
        this.localSettings = localSettings;

        this.recommendationsListener = listener;
        this.applicationContext = applicationContext;
        this.recommendationsTokenHandler = recommendationsTokenHandler;
    }

    @Override
    protected void handleRequest() {
        // Taken before the fetch and passed to the viewability report below, so the reported span
        // covers the network call and the parsing.
        long startTime = System.currentTimeMillis();

        RecommendationsUrlBuilder recommendationsUrlBuilder = new RecommendationsUrlBuilder(localSettings, recommendationsTokenHandler);
        RecommendationsFetcher recommendationsFetcher = new RecommendationsFetcher(httpClient, recommendationsUrlBuilder);

        try {

            // For index 0 the flag is cleared before fetching, so a failed fetch leaves it false
            // instead of keeping a value from an earlier response.
            if(request.getIdx() == 0) {
                SESSION_ADS_PAGE_VIEW = false;
            }
            final Response response =  recommendationsFetcher.fetch(applicationContext, request);
            // The body is read into a String once, because both the error parser and the success
            // parser need it and an OkHttp response body can be consumed only once.
            final String responseString = response.body().string();


            // isSuccessful is true only for status codes 200 to 299. A 404, for example, goes to
            // the error path.
            if (!response.isSuccessful()) {

                final OBError error = (OBError) RecommendationsParser.parseError(responseString);
                notifyRecommendationsFailed(error);

            } else {
                OBRecommendationsResponse recommendationsResponse = (OBRecommendationsResponse) RecommendationsParser.parse(responseString, request);
                // A null parse result leaves the flag unchanged.
                if(recommendationsResponse != null) {
                    SESSION_ADS_PAGE_VIEW = recommendationsResponse.getSettings().getApv();
                }

                // This runs before the success callback is posted, so the token handler already
                // holds this request and response pair when the listener runs.
                recommendationsTokenHandler.setTokenForResponse(new OBOperation(request,recommendationsResponse));

                //Reporting Viewability
                ViewabilityService.getInstance().reportRecsReceived(recommendationsResponse, startTime, applicationContext);

                //Configuring WebView
                OBWebViewManager.updateOBWebViewSettings(applicationContext, recommendationsResponse.getSettings());

                OutbrainService.getInstance().updateCookiesSettings(recommendationsResponse);


                // Posted last, after the token, viewability, WebView and cookie updates, so the
                // listener sees all shared state already updated.
                notifySuccessfullRecommendations(recommendationsResponse);

            }

        } catch (Exception ex) {
            // Any exception from the fetch, body read or parsing lands here. It is wrapped once
            // here and again in notifyGeneralException, so the listener gets a nested
            // OutbrainException.
            notifyGeneralException(new OutbrainException(ex));
        }
    }

    private void notifyGeneralException(final Exception ex) {
        // A new main-looper Handler is created for each call. post queues the Runnable, so the
        // callback runs later on the main thread rather than on this worker.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                recommendationsListener.onOutbrainRecommendationsFailure(new OutbrainException(ex));
            }
        });
    }

    private void notifyRecommendationsFailed(final OBError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The failure message is the parsed error's status content, sent through the same
                // failure callback used for general exceptions.
                recommendationsListener.onOutbrainRecommendationsFailure(new OutbrainException(error.status.getContent()));
            }
        });

    }

    private void notifySuccessfullRecommendations(final OBRecommendationsResponse recommendations) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The response object is handed to the listener as it is, on the main thread.
                recommendationsListener.onOutbrainRecommendationsSuccess(recommendations);
            }
        });
    }

}
