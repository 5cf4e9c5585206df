package com.mideno.plugin;

import android.content.Context;
import android.view.View;

import com.elrevio.managers.LogMgr;
import com.elrevio.models.other.scripts.ESAction;
import com.es.customblocks.vr.videoim360.v100.AmplitudeTracker;

import org.json.JSONObject;

/**
 * Script action that sends an Amplitude event whose type and properties come from expanded keys.
 */
public class AmplitudeTrackingScript extends ESAction
  {

    static String EVENT_TYPE = "event_type";
    static String MEDIA_ID = "media_id";
    static String CAMERA_ID = "camera_id";
    static String MEDIA_HASH = "amplitudeAnalyticsHash";

    @Override
    public boolean exec(Context context, View view)
      {
        // Media data attached to the Amplitude event
        JSONObject tmpJSO = getJSOForAmplitudeReporting();

        String tmpEventType = expandKey(EVENT_TYPE);

        AmplitudeTracker.trackEvent(tmpEventType, tmpJSO);

        // Always reports success; tracking failures are not passed back to the caller.
        return true;
      }

    /**
     * Create a JSONObject of the media, camera and hash values to attach to the Amplitude event.
     * 
     * @return JSONObject
     */
    JSONObject getJSOForAmplitudeReporting()
      {
        // Keys that expand to null are dropped by JSONObject.put, so missing values are simply
        // absent from the event.
        JSONObject tmpJSOnObject = new JSONObject();

        try
          {
            // NOTE: as we need more data to dissect analytics we can add it here
            tmpJSOnObject.put(MEDIA_ID, expandKey(MEDIA_ID));
            tmpJSOnObject.put(CAMERA_ID, expandKey(CAMERA_ID));
            tmpJSOnObject.put(MEDIA_HASH,expandKey(MEDIA_HASH));
          }
        catch (Exception e)
          {
            // On a failure the keys put so far stay in the returned object.
            LogMgr.error("getJSOForAmplitudeReporting()", "ERROR");
          }

        LogMgr.debug("getJSOForAmplitudeReporting()", "Created JSON for reporting to Amplitude: "
                + tmpJSOnObject.toString());

        return tmpJSOnObject;
      }
  }
