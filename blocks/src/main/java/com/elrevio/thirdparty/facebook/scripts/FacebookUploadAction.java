/*
 * Script action of type "facebook_upload" that posts the current image of one block as a photo.
 * exec starts a worker thread and returns true before any upload begins. The worker looks up the
 * block's image, then switches to the UI thread. There it builds a non-silent FacebookPost with
 * the caption and bitmap and calls FacebookMgr.uploadPhoto.
 */
package com.elrevio.thirdparty.facebook.scripts;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.elrevio.AppViewControllerActivity;
import com.elrevio.controllers.blocks.BlockViewController;
import com.elrevio.models.other.scripts.ESAction;
import com.elrevio.thirdparty.facebook.FacebookMgr;
import com.elrevio.thirdparty.facebook.models.FacebookPost;

public class FacebookUploadAction extends ESAction {

    @Override
    public String getType() {
        return "facebook_upload";
    }

    @Override
    public boolean exec(final Activity context, View v) {

        new Thread() {
            @Override
            public void run() {
                // The block lookup runs on the worker thread, not the UI thread.
                final Bitmap bitmap = getImage(context);

                // The post is built and uploaded on the UI thread, after the bitmap has been
                // fetched.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FacebookPost post = new FacebookPost(false, getReportingValue());

                        post.setDescription(getCaption());
                        post.setPhoto(bitmap);

                        FacebookMgr.uploadPhoto(context, post);
                    }
                });
            }
        }.start();

        return true;
    }

    private String getCaption() {
        return expandKey("caption");
    }

    private String getImageBlockId() {
        return expandKey("block");
    }

    private Bitmap getImage(Activity context) {
        Bitmap bitmap = null;

        // The cast requires the activity to be an AppViewControllerActivity; any other activity
        // throws inside the worker thread, and no upload happens.
        BlockViewController blockController = ((AppViewControllerActivity) context).getControllerForBlock(getImageBlockId());
        // If no controller matches the "block" id, the bitmap stays null and the post is still
        // uploaded with that null photo.
        if (blockController != null)
            bitmap = blockController.getCurrentImage();

        return bitmap;
    }

}
