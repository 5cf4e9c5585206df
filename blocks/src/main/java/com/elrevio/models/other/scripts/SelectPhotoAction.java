/*
 * Lets the user pick a photo from the camera or the gallery, and stores a reference to it in the
 * shared dictionary under a configured key. exec offers a choice of source when the device has a
 * camera. startIntent launches the matching system activity and registers this action with the
 * activity as its results handler. saveImage handles the returned data in one of two ways: it
 * stores the returned URI directly, or, when a positive maximum dimension applies, it decodes a
 * downsampled image on a worker thread, writes it as a PNG temp file and stores that file's URI.
 * Success fires "selectPhotoDone", and a failed decode or write fires "selectPhotoCancel".
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.R;
import com.elrevio.controllers.blocks.BlockViewController;
import com.elrevio.managers.DictMgr;
import com.elrevio.managers.LogMgr;
import com.elrevio.util.Util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class SelectPhotoAction extends ESAction {
	
	/**
	 * These ids are handed to showDialog, so each dialog can later be removed by the same id
	 * through removeDialog.
	 */
	private final static int DIALOG_CHOICE = 89234;
	private final static int DIALOG_PROGRESS = 819023;
	private final static String TAG = SelectPhotoAction.class.getSimpleName();
	/**
	 * Scaled results are saved under this prefix plus a random number and ".png". The camera
	 * writes to the fixed path on the next line, and that file is deleted once it has been
	 * decoded.
	 */
	private final static String mTmpImgPath = AppResource.getTempPathForFile("photoFromGallery");
    private final static String mTmpImgPathCamera = AppResource.getTempDirSDCard() + "/photoFromCamera.png";
	
	private AppViewControllerActivity mContext;
	
	public String getType() {
		return "photo_select";
	}
	
	@Override
	public boolean exec(Activity context, View view) {
		// The cast is kept for startIntent and saveImage; it throws ClassCastException if the
		// activity is not an AppViewControllerActivity.
		mContext = (AppViewControllerActivity) context;
		if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			showChoiceDialog();
		} else {
			// 1236: photo library request
			startIntent(SELECT_PHOTO_REQUEST_CODE);
		}
		
		return true;
	}
	
	private void startIntent(int intentType) {
		Intent intent;
		
		// 1237: camera request
		if (intentType == CAPTURE_PICTURE_REQUEST_CODE) {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mTmpImgPathCamera)));
		} else {
			intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
		}

		// Registers this action with the activity as its results handler; saveImage must then
		// receive the same request code that was passed here.
		mContext.startActivityForResult(intent, intentType);
        mContext.setResultsHandleAction(this);
	}
	
	/**
	 * The requestCode argument is compared with the camera request code 1237, so the caller has to
	 * pass the request code here.
	 */
	public void saveImage(final Intent data, final int requestCode) {
		// The key and the size limit are read on the calling thread, before the worker thread
		// starts.
		final String photoKey = getSelectedPhotoKey();
		final int maxDimension = getMaxDimension();
		// A limit of zero or less skips decoding and stores data.getData() as returned, so that
		// branch needs an intent that carries a URI.
		if (maxDimension > 0) {
			
			String msg;
			if (CAPTURE_PICTURE_REQUEST_CODE == requestCode) {
				msg = "Saving image...";
			} else {
				msg = "Retrieving image...";
			}			
			
			final ProgressDialog dialog = new ProgressDialog(mContext);
			dialog.setCancelable(false);
			dialog.setMessage(msg);
			// The dialog cannot be cancelled, so it stays up until the worker removes it on the UI
			// thread, on success or on failure.
			showDialog(mContext, DIALOG_PROGRESS, dialog);

			new Thread(new Runnable() {
				public void run() {
					try {
						ContentResolver cr = mContext.getContentResolver();

						BitmapFactory.Options o = new BitmapFactory.Options();
						o.inPurgeable = true;
						o.inInputShareable = true;
						byte[] tmpBuffer = new byte[4096];
						o.inTempStorage = tmpBuffer;
						// This first pass reads only outWidth and outHeight, without allocating
						// pixels.
						o.inJustDecodeBounds = true;

						Uri selectedImage = null;
						File file = null;

						// Decode image dimensions only at first
						InputStream is;
						if (CAPTURE_PICTURE_REQUEST_CODE == requestCode) {
							file = new File(mTmpImgPathCamera);
							is = new FileInputStream(file);
						} else {
							selectedImage = data.getData();
							is = cr.openInputStream(selectedImage);
						}
						BitmapFactory.decodeStream(is, null, o);
						is.close();

						// Uses integer division per axis. For example, 4000x3000 with a 1280 limit
						// gives max(3, 2) = 3, so the image is sampled down by 3. A result of 0 or
						// 1 leaves inSampleSize at its default.
						int scale = Math.max(o.outWidth / maxDimension, o.outHeight / maxDimension);
						if (scale > 1) {
							o.inSampleSize = scale;
						}

						// Decode the full resolution
						o.inJustDecodeBounds = false;
						// The bounds pass consumed the stream, so it is reopened from the same
						// source.
						if (CAPTURE_PICTURE_REQUEST_CODE == requestCode) {
							is = new FileInputStream(file);
						} else {
							is = cr.openInputStream(selectedImage);
						}

						Bitmap bm = BitmapFactory.decodeStream(is, null, o);
						is.close();

						// Only the camera branch sets file, so only the camera's temp image is
						// deleted and gallery content is left alone.
						if (file != null) {
							file.delete();
						}

						if (bm == null) {
							// This exception goes to the catch below, which logs it and fires
							// "selectPhotoCancel".
							throw new IOException("Could not decode image");
						}

						// The suffix is a random number from 0 to 98, e.g. the prefix plus
						// "42.png".
						File tmpImgFile = new File(String.format("%s%d%s", mTmpImgPath, new Random().nextInt(99), ".png"));
						BufferedOutputStream outStream = new BufferedOutputStream(new FileOutputStream(tmpImgFile));
						// PNG is lossless, so the encoder ignores the quality value of 100.
						bm.compress(CompressFormat.PNG, 100, outStream);
						outStream.close();
						bm.recycle();
						
						// Stores a file URI string, while the unscaled branch stores the picker's
						// URI instead, so readers of this key get either form.
						DictMgr.getInstance().setDictValue(photoKey, Uri.fromFile(tmpImgFile).toString());

						// Dialog removal and the view event must run on the UI thread, so both are
						// posted there.
						mContext.runOnUiThread(new Runnable() {
							public void run() {
								mContext.removeDialog(DIALOG_PROGRESS);
								mContext.handleESViewEvent("selectPhotoDone");
							}
						});

					} catch (IOException e) {
						LogMgr.warn(TAG, e);
						mContext.runOnUiThread(new Runnable() {
							public void run() {
								mContext.removeDialog(DIALOG_PROGRESS);
								mContext.handleESViewEvent("selectPhotoCancel");
							}
						});
					}
				}
			}).start();
		} else {
			Uri selectedImage = data.getData();
			DictMgr.getInstance().setDictValue(photoKey, selectedImage.toString());
			mContext.handleESViewEvent("selectPhotoDone");
		}
	}
	
	private void showChoiceDialog() {
		
		final Dialog dialog = new Dialog(mContext);
		
		// The dialog is as wide as the widest block button, and its height wraps the content.
		dialog.getWindow().setLayout(BlockViewController.getMaxButtonWidth(), LayoutParams.WRAP_CONTENT);
		
		dialog.setTitle(R.string.selectPhotoSource);
		dialog.setContentView(R.layout.select_photo_dialog);

		dialog.findViewById(R.id.ButtonCamera).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each source button starts its intent and then cancels the dialog. Cancel only
				// closes it, so no event is fired and no results handler is registered.
				startIntent(CAPTURE_PICTURE_REQUEST_CODE);
				dialog.cancel();
			}
		});

		dialog.findViewById(R.id.ButtonPhotoGallery).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startIntent(SELECT_PHOTO_REQUEST_CODE);
				dialog.cancel();
			}
		});
		
		dialog.findViewById(R.id.ButtonCancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		showDialog(mContext, DIALOG_CHOICE, dialog);
	}
	
	private String getSelectedPhotoKey()
	{	
		return expandKey("selectedPhotoKey") ;
	}

    private int getMaxDimension() {
        // A missing or invalid "maxDimension" becomes 0, which falls back to the longer screen
        // side, e.g. 1920 on a 1080x1920 screen.
        int maxDim = Util.zeroIfNotValid(expandKey("maxDimension"));
        if (maxDim == 0) {
            maxDim = Math.max(AppResource.getInstance().getHeight(), AppResource.getInstance().getWidth());
        }

        return maxDim;
    }
}
