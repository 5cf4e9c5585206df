package com.mideno.plugin;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.dradevik.carnage.android.Carnage;
import com.dradevik.carnage.android.Config;
import com.dradevik.carnage.android.models.ApplicationModel;
import com.dradevik.carnage.android.models.AssetModel;
import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.managers.DictMgr;
import com.elrevio.managers.LogMgr;
import com.elrevio.models.other.scripts.ESAction;

import java.util.ArrayList;
import java.util.Map;

/**
 *  Retrieves the application assets from the Video IM360 CARNAGE CMS and stores them in our dictionary.
 */
public class VideoIM360CMSApplicationAssetRetrievalScript extends ESAction
{
  /**
   * Reads credentials, app id and a name-to-key mapping, then starts an asynchronous fetch;
   * returns before any asset is stored.
   */
  @Override public boolean exec(Context context, View view)
  {
    ////////////////////////////////////////////////////////////////////////////////////
    // Read in passed parameters:
    ////////////////////////////////////////////////////////////////////////////////////
    String tmpTokenId = expandKey("tokenId");
    String tmpTokenSecret = expandKey("tokenSecret");
    String tmpAppId = expandKey("appId");
    String tmpStringOfKVPs = expandKey("stringOfKVPs");

    // The access information (per your Video IM360 CMS account) is passed into this script as expanded values
    // and assigned to the corresponding temp variables.
    // The key value pairs map the names of CMS app assets to our dictionary keys.
    Map<String, String> tmpMapOfAppNamedObjectsToOurDictionaryKeys = VideoIM360Utilities.convertStringOfKvpsToMapOfKvps(tmpStringOfKVPs);
    // A null mapping is logged and the fetch is skipped.
    if (tmpMapOfAppNamedObjectsToOurDictionaryKeys == null)
    {
      LogMgr.error("Couldn't parse IM360 CMS keys from information in ACTION", "ERROR");

      // Toasts are created but show() is never called, so nothing appears on screen.
      if (AppResource.getInstance().isAdHocBuild())
      {

        Toast.makeText(AppResource.getInstance().getApplicationContext(),
                      "Couldn't parse IM360 CMS keys from information in ACTION",
                      Toast.LENGTH_LONG);
      }
      return true;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // Access the CMS
    ////////////////////////////////////////////////////////////////////////////////////
    im360CarnageCmsGetApplicationAssets(context, tmpAppId, tmpTokenId, tmpTokenSecret, tmpMapOfAppNamedObjectsToOurDictionaryKeys);

    return true;
  }

  /**
   * Accesses the IM360 CMS Carnage for application assets and places them inside our own dictionary (based on keys
   * passed in)
   *
   * @param inAppId                String
   * @param inTokenId              String
   * @param inTokenSecret          String
   * @param inAppNameToDictMgrKeys Map<String, String> -- an app name of an object on the IM360 CARNAGE CMS and the key we
   *                                                   want to store it in inside our own Elrevio dictionary
   */
  private void im360CarnageCmsGetApplicationAssets(final Context inContext, String inAppId, String inTokenId, String inTokenSecret,
      Map<String, String> inAppNameToDictMgrKeys)
  {
    // Carnage is initialised again on every run with the given credentials before the request.
    Config config = new Config().setApiKey(inTokenId).setApiSecret(inTokenSecret);

    Carnage.init(config);

    new Carnage.Application.OnGetApplicationCallback()
    {
      @Override public void onGetApplicationSuccess(ApplicationModel application)
      {
        ArrayList<AssetModel> tmpAppAssets = application.getAssets();

        // An empty or null asset list is treated as an error and nothing is written to the
        // dictionary.
        if (tmpAppAssets == null || tmpAppAssets.size() == 0)
        {
          if (AppResource.getInstance().isAdHocBuild())
          {
            Toast.makeText(AppResource.getInstance().getApplicationContext(),
                          "There was an error accessing App Assets from the IM360 CMS",
                          Toast.LENGTH_LONG);
          }
          LogMgr.error("ERROR accessing assets from the IM360 CMS",
              "no assets were returned");
          return;
        }

        // Each asset is checked against every mapping entry, so one asset name can fill several
        // dictionary keys.
        for (AssetModel tmpAsset : tmpAppAssets)
        {
          // Store the asset under each dictionary key mapped to its name
          for (Map.Entry<String, String> entry : inAppNameToDictMgrKeys.entrySet())
          {
            // Names are matched ignoring case; getName returning null would throw here.
            if (tmpAsset.getName().equalsIgnoreCase(entry.getKey()))
            {

              LogMgr.info("tmpAsset.getValue: " + tmpAsset.getValue(),
                  "tmpAsset.getFileUrl(): " + tmpAsset.getFileUrl() + "tmpAsset.getName(): " + tmpAsset.getName());

              // Assets default to their file URL; only plain text assets store their inline value
              // instead.
              String tmpValue = tmpAsset.getFileUrl();
              if (tmpAsset.getType().contains("text/plain"))
              {
                tmpValue = tmpAsset.getValue();
              }

              // Later matches overwrite earlier ones when two assets map to the same dictionary
              // key.
              DictMgr.getInstance().setDictValue(entry.getValue(), tmpValue);
              LogMgr.info("PARSING THROUGH IM360 CMS.  Found app asset from IM360 CMS named [" + entry.getKey()
                      + "], storing it in our dictionary as [" + entry.getValue() + "]",
                  "Value: " + tmpValue);
            }
          }
        }
        // The view that asked for the assets is redrawn from the dictionary.
        ((AppViewControllerActivity) inContext).refresh();
      }

      @Override public void onGetApplicationFailure(Exception e)
      {
        // Failure is only logged; dictionary keys keep whatever values they already held.
        LogMgr.error("<<<=>>>onGetApplicationFailure EXCEPTION-->", e.toString());
        if (AppResource.getInstance().isAdHocBuild())
        {
          Toast.makeText(AppResource.getInstance().getApplicationContext(),
              "onGetApplicationFailure: There was an error accessing App Assets from the IM360 CMS",
              Toast.LENGTH_LONG);
        }
        LogMgr.error("ERROR onGetApplicationFailure: accessing Application from the IM360 CMS",
            "no application was returned");
      }
    }.go(AppResource.getInstance().getApplicationContext(), inAppId);
  }
}
