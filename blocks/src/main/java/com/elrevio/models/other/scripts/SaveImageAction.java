/*
 * Script action that saves the current image of a named block to the device's shared image store
 * as a PNG. exec checks storage, finds the block's controller, shows a progress dialog and hands
 * the bitmap to a background thread. That thread writes the bitmap through MediaStore, dismisses
 * the dialog on the UI thread and raises imageSaveSuccess or imageSaveFailure. The activity is
 * kept in mContext so the thread and the dialog helpers can reach it.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.controllers.blocks.BlockViewController;
import com.elrevio.managers.LogMgr;
import com.elrevio.util.Util;

import java.io.OutputStream;

public class SaveImageAction extends ESAction
{
	private static final String TAG = SaveImageAction.class.getSimpleName();
	/**
	 * These are the dialog ids passed to showDialog; DIALOG_PROGRESS is also the id later given to
	 * removeDialog.
	 */
	private static final int DIALOG_NO_STORAGE = 100;
	private static final int DIALOG_PROGRESS = 101;

	/**
	 * Set in exec before any helper runs; saveImage, the background thread and both dialog
	 * builders read it.
	 */
	private Activity mContext;

	@Override
	public String getType()
	{
		return "image_save";
	}

	@Override
	public boolean exec(Activity context, View view)
	{
		boolean success = false;
		if(context instanceof AppViewControllerActivity)
		{
			mContext = context;

			// Firstly we need SD card access for saving the image
			if (!Util.canWriteToStorage())
			{
				showSDRequiredDialog();
				// This early return skips the imageSaveFailure event below, so the user sees only
				// the alert.
				return false;
			}

			BlockViewController controller = ((AppViewControllerActivity)mContext).getControllerForBlock(getBlockId());

			if (controller != null)
			{
				showSavingDialog();
				saveImageInBackground(controller.getCurrentImage());
				success = true;
			}
		}

		// Reached when the context is not an AppViewControllerActivity or the block has no
		// controller on screen.
		if(!success)
		{
			AppResource.getInstance().handleAppEventUsingHandler("imageSaveFailure");
		}

		return success;
	}

	private String getBlockId()
	{
		return this.expandKey("block");
	}

	private boolean saveImage(Bitmap image)
	{
		boolean bSuccess = false;

		try
		{
			ContentValues cv = new ContentValues(1);
			cv.put(MediaStore.Images.Media.MIME_TYPE, "image/png");

			// A null uri leaves bSuccess false, and nothing is written.
			Uri uri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);

			if (uri != null)
			{
				// Write the image to the URI resource as a PNG
				OutputStream outStream = mContext.getContentResolver().openOutputStream(uri);

				if (outStream != null)
				{
					// Quality 100 has no effect on lossless PNG output; the result is whether
					// compress succeeded.
					bSuccess =  image.compress(Bitmap.CompressFormat.PNG, 100, outStream);
					outStream.close();
				}
			}
		}

		catch (Exception e)
		{
			LogMgr.error(TAG, "Failed when attempting to create a file to save the image on. ", e);
			return false;
		}

		finally
		{
			// The bitmap is recycled on every path, so the caller must not use it after handing it
			// over.
			image.recycle();
		}

		return bSuccess;
	}

	private void saveImageInBackground(final Bitmap image)
	{
		// The save runs on its own thread, so the UI thread shows the progress dialog meanwhile.
		new Thread(){
			@Override
			public void run() {
				// Save the image then present the image has finished saving
				boolean success = saveImage(image);

				// Take away progress dialog, on the UI thread that owns it
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mContext.removeDialog(DIALOG_PROGRESS);
					}
				});
				String appEvent = success ? "imageSaveSuccess" : "imageSaveFailure";

				// No app event is raised if the activity is already finishing when the save
				// completes.
				if(!mContext.isFinishing())
				{
					AppResource.getInstance().handleAppEventUsingHandler(appEvent);
				}
			}
		}.start();

	}

	private void showSDRequiredDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

		builder.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("Cannot Save Image")
				.setMessage("SD Card is required for images to be saved. Please make sure it's mounted and try again.")
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.cancel();
					}
				});

		AlertDialog alert = builder.create();

		showDialog(mContext, DIALOG_NO_STORAGE, alert);
	}

	private void showSavingDialog()
	{
		ProgressDialog progressDialog = new ProgressDialog(mContext);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Saving ...");

		showDialog(mContext, DIALOG_PROGRESS, progressDialog);
	}
}
