/*
 * Script action of type share: opens the system share chooser with the configured subject and body
 * text. When the block attribute names a block with a controller in the current
 * AppViewControllerActivity and that block has a current image, the image is attached too. The
 * image is first written to MediaStore, and its URI is kept in DictMgr under a fixed key so the
 * next share deletes it before recording its own. If the block or its image cannot be found, the
 * error is logged (and shown as a toast in ad-hoc builds) and the share goes ahead as text only.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.controllers.blocks.BlockViewController;
import com.elrevio.managers.DictMgr;
import com.elrevio.managers.LogMgr;
import com.elrevio.managers.TrackingMgr;
import com.elrevio.reporting.ReportingMgr;
import com.elrevio.util.Util;

public class ShareAction extends ESAction {

    @Override
    public String getType() {
        return "share";
    }

    @Override
    public boolean exec(Activity inContext, View inParentView) {
        // The share is logged as requested before any work, so it is recorded even when the image
        // lookup fails or the user dismisses the chooser.
        TrackingMgr.getInstance().logShare("share", getReportingValue(), ReportingMgr.ReportingLogResult.Requested);

        Bitmap tmpBitmap = null;

        try {
            String tmpBlockIdString = expandKey("block");

            // The block lookup needs an AppViewControllerActivity; from any other activity, or
            // with no block attribute, the share carries text only.
            if ((tmpBlockIdString != null) && (inContext instanceof AppViewControllerActivity)) {
                AppViewControllerActivity tmpAVCA = (AppViewControllerActivity)inContext;
                BlockViewController tmpBVC = tmpAVCA.getControllerForBlock(tmpBlockIdString);

                if (tmpBVC == null) {
                    if (AppResource.getInstance().isAdHocBuild()) {
                        Toast.makeText(inContext, "Only on-screen images may be shared", Toast.LENGTH_LONG).show();
                        LogMgr.error("Production Error?", "Trying to share an image that's not currently on-screen");
                    } else {
                        LogMgr.error("Production Error?", "Trying to share an image that's not currently on-screen or is not derived from a BlockViewController");
                    }
                } else {
                    tmpBitmap = tmpBVC.getCurrentImage();
                    if (tmpBitmap == null) {
                        if (AppResource.getInstance().isAdHocBuild()) {
                            Toast.makeText(inContext, "The chosen block doesn't appear to have an image available to share", Toast.LENGTH_LONG).show();
                            LogMgr.error("Production Error?", "Trying to share an object that doesn't have an image");
                        } else {
                            LogMgr.error("Production Error?", "Trying to share an object that doesn't have an image");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during the lookup is logged and swallowed; tmpBitmap stays null and
            // the text share still proceeds.
            LogMgr.error("EXCEPTION ES-4932: ", e.toString());
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getSubject());
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,    getBody());

        // If we got a valid bitmap image, set that to be the item we share (in combination with the other text elements)
        if (tmpBitmap != null) {
            // insertImage returns the stored image's content URI as a string, or null when storing
            // fails, which leaves the intent as text only.
            String path = MediaStore.Images.Media.insertImage(AppResource.getInstance().getContentResolver(), tmpBitmap, getSubject(), getBody());

            if (path == null) {
                if (AppResource.getInstance().isAdHocBuild()) {
                    Toast.makeText(inContext, "The image could not be stored to MediaStore.Images.Media", Toast.LENGTH_LONG).show();
                    LogMgr.error("SHARE ACTION ERROR", "Could not store image to temporary storage location using MediaStore");
                } else {
                    LogMgr.error("SHARE ACTION ERROR", "Could not store image to temporary storage location using MediaStore");
                }
            } else {
                shareIntent.setType("image/*");
                Uri uri = Uri.parse(path);
                String tmpUriAsString = DictMgr.getInstance().getDictValueForKey("__SHARE_SCRIPT_PreviouslySharedMediaUri__");

                // Before the new URI is recorded, the image from the previous share is deleted
                // through the content resolver and its key dropped, so only the latest shared
                // image stays tracked under this key.
                if (tmpUriAsString != null) {
                    LogMgr.info("Previously stored media exists for this app [" + tmpUriAsString + "]", "Initiating cleanup before saving new image to share");
                    Uri tmpUri = Uri.parse(tmpUriAsString);
                    AppResource.getInstance().getContentResolver().delete(tmpUri, null, null);
                    DictMgr.getInstance().removePreferenceForKey("__SHARE_SCRIPT_PreviouslySharedMediaUri__");
                }

                // Save a record of the newly stored image we want to share to be able to destroy it later once we're done with it
                DictMgr.getInstance().setDictValue("__SHARE_SCRIPT_PreviouslySharedMediaUri__", uri.toString());
                // The value is set in the dictionary first, and savePreferenceForKey is then
                // called for the same key so the saved entry holds the new URI.
                DictMgr.getInstance().savePreferenceForKey("__SHARE_SCRIPT_PreviouslySharedMediaUri__");

                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            }
        }

        // The chooser title comes from the title attribute, with Share via as the default.
        inContext.startActivity(Intent.createChooser(shareIntent, getChooserTitle()));

        return true;
    }

    private String getChooserTitle() {
        String title = expandKey("title");
        // Only a null title falls back; an empty string is passed to the chooser as is.
        if (title == null) {
            title = "Share via";
        }
        return title;
    }

    private String getSubject() {
        return Util.blankIfNull(expandKey("subject"));
    }

    private String getBody() {
        return Util.blankIfNull(expandKey("body"));
    }
}

/****

EXAMPLE JSON:

{ "type": "share", "title":"Share", "subject":"URL", "body":"http://youtube.com" }

*****/
