/*
 * Fetches a collection from the CMS through the Carnage client and copies one stream's camera data
 * into the app dictionary. exec reads credentials, a collection id, a stream id and a key prefix
 * from the action's expanded keys, starts the request and returns at once. The result arrives
 * later in a callback. On success, each stream with a matching id is written under prefixed keys,
 * and the calling activity is refreshed so its views read the new values. On failure, the
 * exception is logged and the dictionary is left unchanged.
 */
package com.mideno.plugin;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.dradevik.carnage.android.Carnage;
import com.dradevik.carnage.android.Config;
import com.dradevik.carnage.android.models.CameraModel;
import com.dradevik.carnage.android.models.CollectionModel;
import com.dradevik.carnage.android.models.StreamMediaModel;
import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.managers.DictMgr;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.other.scripts.ESAction;

import java.util.ArrayList;

public class VideoIM360CMSCollectionAssetRetrievalScript extends ESAction
{
  @Override
  public boolean exec(Context context, View view)
  {
    // Each parameter comes from expanding the action's own keys and is passed unchanged to the
    // request.
    String tmpTokenId = expandKey("tokenId");
    String tmpTokenSecret = expandKey("tokenSecret");
    String tmpCollectionId = expandKey("collectionId");
    String tmpStreamId = expandKey("streamId");
    String tmpVarNamePrefix = expandKey("variableNamePrefix");

    // Returns true without waiting, so the dictionary keys exist only after the success callback
    // has run.
    im360CarnageCmsGetCollectionAssets(context, tmpTokenId, tmpTokenSecret, tmpCollectionId, tmpStreamId, tmpVarNamePrefix);
    return true;
  }

  private void im360CarnageCmsGetCollectionAssets(final Context inContext, String inTokenId, String inTokenSecret, String inCollectionId, String inStreamId, String inVarNamePrefix)
    {


        /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        //   CALL CARNAGE to access collection
        /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        Config config = new Config().setApiKey(inTokenId).setApiSecret(inTokenSecret);
        // Credentials are set on the client before each request is started.
        Carnage.init(config);
        // The callback object is created and started at once through go, using the application
        // context and the collection id.
        new Carnage.Collection.OnGetCollectionCallback()
        {
            // The context passed to exec must be an AppViewControllerActivity, because the success
            // path casts it in order to refresh.
            @Override
            public void onGetCollectionSuccess(CollectionModel inCollectionModel)
            {
                ArrayList<StreamMediaModel> streams = inCollectionModel.getStreams();
                // A null or empty stream list skips every write, but the activity is still
                // refreshed.
                if (streams != null && streams.size() > 0)
                {
                  LogMgr.info("Collection name: [" + inCollectionModel.getName() + "] id: [" + inCollectionModel.getId() + "]", "Has [" + streams.size() + "] streams");
                    for (int i = 0; i < streams.size(); i++)
                    {
                      StreamMediaModel s = streams.get(i);
                      // Stream ids are compared without regard to case. If several streams match,
                      // the keys of the last match win.
                      if (s.getId().equalsIgnoreCase(inStreamId)) {
                        // A missing camera list is only reported. The stream-level keys below are
                        // still written, and EXTRA_CAMERAS becomes 0.
                        if (s.getCameras() == null) {
                          LogMgr.error("No cameras for collection id: [" + inCollectionId + "] in Stream: [" + s.getId() + "]!  BAD!", "ERROR");
                          if (AppResource.getInstance().isAdHocBuild())
                            {
                                Toast.makeText(AppResource.getInstance().getApplicationContext(),
                                    "No Cameras found for this collection & stream",
                                    Toast.LENGTH_LONG);
                            }
                        }


                        ArrayList<CameraModel> cameras = s.getCameras();


                        // The stream itself counts as camera 0. With the prefix "P", its origin
                        // goes to "PCAM0_", its camera name to "PNAMEOFCAM0_" and its id to
                        // "PIDOFCAM0_".
                        DictMgr.getInstance().setDictValue(inVarNamePrefix + "CAM0_", s.getOrigin());
                        DictMgr.getInstance().setDictValue(inVarNamePrefix + "NAMEOFCAM0_", s.getCameraName());
                        DictMgr.getInstance().setDictValue(inVarNamePrefix + "IDOFCAM0_", s.getId());
                        DictMgr.getInstance().setDictValue(inVarNamePrefix + "HASHOFSTREAM_", s.getHash());
                        DictMgr.getInstance().setDictValue(inVarNamePrefix + "NAMEOFSTREAM_", s.getName());
                        // Number of cameras besides camera 0, which tells readers how many
                        // numbered camera keys follow.
                        DictMgr.getInstance().setDictValue(inVarNamePrefix + "EXTRA_CAMERAS", cameras != null ? cameras.size() : 0);
                        for (int j = 0; cameras != null && j<cameras.size(); j++) {
                          // Camera j is stored as number j+1. For example, with the prefix "P" and
                          // two cameras, the keys are PCAM1_, PNAMEOFCAM1_ and PIDOFCAM1_, then
                          // PCAM2_, PNAMEOFCAM2_ and PIDOFCAM2_.
                          String key = inVarNamePrefix + "CAM" + (j + 1) + "_";
                          String val = cameras.get(j).getOrigin();
                          LogMgr.info("Setting elrevio DictMgr Value: [" + key + "] to [" + val + "]", "This is for Camera: [" + cameras.get(j).getName() + "]");
                          DictMgr.getInstance().setDictValue(key, val);

                          key = inVarNamePrefix + "NAMEOFCAM" + (j + 1) + "_";
                          val = cameras.get(j).getName();
                          LogMgr.info("Setting elrevio DictMgr Value: [" + key + "] to [" + val + "]", "This is for Camera: [" + cameras.get(j).getName() + "]");
                          DictMgr.getInstance().setDictValue(key, val);

                          key = inVarNamePrefix + "IDOFCAM" + (j + 1) + "_";
                          val = cameras.get(j).getId();
                          LogMgr.info("Setting elrevio DictMgr Value: [" + key + "] to [" + val + "]", "This is for Camera: [" + cameras.get(j).getName() + "]");
                          DictMgr.getInstance().setDictValue(key, val);
                        }



                      }

                    }

                }
                // The view that asked for the stream is redrawn from the dictionary.
                ((AppViewControllerActivity) inContext).refresh();
            }

            @Override
            public void onGetCollectionFailure(Exception e)
            {
                // Failure does not refresh the activity, so views keep whatever values the
                // dictionary already held.
                LogMgr.error("<<<=>>>onGetCollectionFailure EXCEPTION-->", e.toString());
                if (AppResource.getInstance().isAdHocBuild())
                {
                    String tmpString = "onGetCollectionFailure called: Cannot connect to the" +
                                             " IM360 CARNAGE CMS";
                    Toast.makeText(AppResource.getInstance().getApplicationContext(), tmpString,Toast.LENGTH_LONG);
                }
            }


        }.go(AppResource.getInstance().getApplicationContext(), inCollectionId);

    }
}
