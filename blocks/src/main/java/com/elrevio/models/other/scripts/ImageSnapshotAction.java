/*
 * Saves the current bitmap of a named block as a PNG in the app's temp directory and publishes the
 * file path under a dictionary key. exec first checks for storage and shows an alert if there is
 * none. Otherwise it finds the block's controller and hands its image to saveImage, which shows a
 * progress dialog and writes the file on a background thread. Success or failure is reported
 * through the "imageSaveSuccess" and "imageSaveFailure" app events.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.controllers.blocks.BlockViewController;
import com.elrevio.managers.DictMgr;
import com.elrevio.managers.LogMgr;
import com.elrevio.util.Util;

import java.io.File;
import java.io.FileOutputStream;

public class ImageSnapshotAction extends ESAction {

    private static final String CLASS_TAG = ImageSnapshotAction.class.getSimpleName();
    private static final int DIALOG_NO_STORAGE = 100;
    private static final int DIALOG_PROGRESS = 101;
    /**
     * Every snapshot is written to this one path, so each save overwrites the file from the
     * previous one.
     */
    protected static final String TMP_SNAPSHOT_PATH = AppResource.getTempDir() + "snapshot.png";

    /**
     * Set in exec before the background thread starts, because that thread removes the dialog and
     * checks isFinishing through it.
     */
    private Activity mContext;
    private boolean mIsSuccess;

    @Override
    public String getType() {
        return "image_snapshot";
    }

    @Override
    public boolean exec(Activity context, View view) {
        boolean result = false;
        mContext = context;
        mIsSuccess = true;

        if (!Util.hasStorage(true)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("Cannot Save Image")
                    .setMessage("SD Card is required for images to be saved. Please make sure it's mounted and try again.")
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            showDialog(context, DIALOG_NO_STORAGE, builder.create());
        } else {
            // The cast requires the host activity to be an AppViewControllerActivity, or a
            // ClassCastException is thrown.
            BlockViewController controller = ((AppViewControllerActivity) context).getControllerForBlock(getBlockId());

            if (controller == null) {
                // No controller for the block id means no save is attempted, and exec returns
                // false.
                AppResource.getInstance().handleAppEventUsingHandler("imageSaveFailure");
            } else {
                saveImage(controller.getCurrentImage());
                // This value is returned once the write has been started; a later failure on the
                // thread shows up only as the failure event.
                result = mIsSuccess;
            }
        }

        return result;
    }

    private String getBlockId() { return expandKey("block"); }

    private void saveImage(final Bitmap image) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        // The non-cancelable progress dialog keeps the user from acting until the thread removes
        // it.
        dialog.setCancelable(false);
        dialog.setMessage("Saving ...");
        showDialog(mContext, DIALOG_PROGRESS, dialog);
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = new File(TMP_SNAPSHOT_PATH);
                    Bitmap imageResult = image;
                    FileOutputStream out = new FileOutputStream(file);
                    // PNG is lossless, so the quality argument of 100 has no effect on the output.
                    imageResult.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                    // The progress dialog is removed on both the success and failure paths, before
                    // any event is raised.
                    mContext.removeDialog(DIALOG_PROGRESS);
                    // Events are skipped if the activity is already finishing.
                    if (!mContext.isFinishing()) {
                        AppResource.getInstance().handleAppEventUsingHandler("imageSaveSuccess");
                    }

                    // The path is stored only after a successful write; the key is blank when the
                    // imageLocationKey attribute is absent.
                    DictMgr.getInstance().setDictValue(getImageLocationKey(), TMP_SNAPSHOT_PATH);
                } catch (Exception e) {
                    LogMgr.error(CLASS_TAG, "exception while writing image", e);
                    mContext.removeDialog(DIALOG_PROGRESS);
                    if (!mContext.isFinishing()) {
                        AppResource.getInstance().handleAppEventUsingHandler("imageSaveFailure");
                    }
                } finally{
                    // The bitmap is recycled whether or not the write succeeded, so the
                    // controller's image can't be drawn again afterwards.
                    image.recycle();
                }
            }
        }.start();
    }

    protected String getImageLocationKey() { return Util.blankIfNull(expandKey("imageLocationKey")); }
}
