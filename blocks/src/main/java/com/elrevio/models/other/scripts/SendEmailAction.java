/*
 * Opens the system chooser with an email send intent built from the action's subject, body, single
 * recipient and optional image attachment, then logs the share as requested. When "html" is set,
 * the body first goes through swapImgSrc, which replaces each img tag with its src URL, and then
 * through Html.fromHtml. If storage is writable and the "block" id resolves to a controller, that
 * block's current image is written as a PNG temp file on a worker thread. exec waits for that
 * thread and then attaches the file URI.
 */
package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.text.Html;
import android.view.View;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.controllers.blocks.BlockViewController;
import com.elrevio.managers.LogMgr;
import com.elrevio.managers.TrackingMgr;
import com.elrevio.reporting.ReportingMgr;
import com.elrevio.util.Util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class SendEmailAction extends ESAction {
	
	private static final String TAG = SendEmailAction.class.getSimpleName();
	/**
	 * swapImgSrc splits on this marker, and the split is case-sensitive, so "<IMG" is left in
	 * place.
	 */
	private static final String IMG_TAG = "<img";
	
	public String getType() {
		return "email";
	}

	@Override
	public boolean exec(Activity context, View view) {
		
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		// The MIME type follows the same "html" flag that chooses the body format.
		sendIntent.setType(getMimeType());
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, getSubject());
		String body = getBody();
		if (isHtmlFormatting()) {
			sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(swapImgSrc(body)));
		} else {
			sendIntent.putExtra(Intent.EXTRA_TEXT, body);
		}
		
		String[] toAddresses = getToAddresses();
		// getToAddresses returns null or one entry, so the whole "to" string is passed as a single
		// address.
		if (toAddresses != null && toAddresses.length > 0) {
			sendIntent.putExtra(Intent.EXTRA_EMAIL, toAddresses);
		}

		if(Util.canWriteToStorage()&&Util.hasStorage()) {
			// only if we can write to the SDCard and we have an SDCard.
			BlockViewController controller = ((AppViewControllerActivity)context).getControllerForBlock(getImageBlockId());
			if (null != controller) {
				// For example, filename "chart" gives "chart-57.png", and with no filename set the
				// name is "attachment-57.png".
				final String fileName = getImageFileName() + new Random().nextInt(99) + ".png";
				final String url = AppResource.getTempDirSDCard() +"/" + fileName;
				final File file = new File(url);
				try {
					new File(AppResource.getTempDirSDCard()).mkdirs();
					// The empty file is created before the image is written, and deleteOnExit
					// schedules its removal when the VM exits.
					file.createNewFile();
					file.deleteOnExit();
					final BlockViewController controller1 = controller;
					// The PNG is written on a background thread, and the intent is sent only once
					// the write has finished.
					Thread thread = new Thread() {
						@Override
						public void run() {
							Bitmap image = controller1.getCurrentImage();
							if (null!=image) {
								try {
									BufferedOutputStream outStream = new BufferedOutputStream(new FileOutputStream(file),8096);
									image.compress(CompressFormat.PNG, 100, outStream);
									outStream.flush();
									outStream.close();
								} catch (IOException e) {
									LogMgr.warn(TAG, e);
									return;
								} finally {
									// The bitmap is recycled in finally, after either a successful
									// or a failed write.
									image.recycle();
								}
							}
						}
					};

					thread.start();
					try {
						// If the wait is interrupted, the interrupt flag is set again and
						// execution goes on to attach the URI.
						thread.join();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
					sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + url));			
				} catch (IOException e) {
					LogMgr.warn(TAG, e);
				}
			}
		}
		
		// Tracking is logged as soon as the chooser is launched, not when a message is actually
		// sent.
		context.startActivityForResult(Intent.createChooser(sendIntent, "Select email application."), EMAIL_REQUEST_CODE);		
		TrackingMgr.getInstance().logShare("email",getReportingValue(), ReportingMgr.ReportingLogResult.Requested );
		return true;
	}
	
	private String[] getToAddresses() {
		String[] addresses = null;
		String to = expandKey("to");
		if (to != null) {
			addresses = new String[] { to };
		}		
		return addresses;
	}

	private String getSubject() {
		return Util.blankIfNull(expandKey("subject"));
	}

	private String getBody() {
		return Util.blankIfNull(expandKey("body"));
	}
	
	private String getImageBlockId() {
		return Util.blankIfNull(expandKey("block"));
	}
	
	private boolean isHtmlFormatting() {
		return Util.getBool(expandKey("html"));
	}
	
	private String getMimeType() {
		return isHtmlFormatting() ? "text/html" : "message/rfc822";
	}
	
	/**
	 * The trailing dash separates the name from the random number added in exec.
	 */
	private String getImageFileName() {
		String filename = expandKey("filename");
		if (filename == null || filename.length() == 0) {
			filename = "attachment";
		}
		return filename+"-";
	}
	
	/**
	 * Splits the body on "<img" and rebuilds it. Segment 0 is kept as is. Each later segment
	 * containing "src=" is replaced by its src value plus the text after its first ">". For
	 * example, 'a<img src="x.png">b' splits into 'a' and ' src="x.png">b', which gives 'ax.pngb'.
	 * The quote character is whichever character follows "src=". A later segment without "src=" is
	 * appended without its "<img" prefix, and a body without "<img" is returned unchanged.
	 */
	public static String swapImgSrc( String body ) {
		// get the "<img " portions from the body and simply replace each with just that url.
		String[] imgArr = body.split(IMG_TAG);
		if ( 1 < imgArr.length ) {
			StringBuilder articleBuilder = new StringBuilder();
			boolean isFirst = true;
			for( int i=0; i<imgArr.length; ++i ) {
				String imgLine = imgArr[i];
				int srcIndex = imgLine.indexOf("src=");
				if ( isFirst || -1 == srcIndex ) {
					// either the first content (means no img tag preceded it or none found)
					articleBuilder.append(imgLine);
					isFirst = false;
				}
				else {
					srcIndex += 4;
					String quoteChar = imgLine.substring(srcIndex,srcIndex+1);
					String srcStr = imgLine.substring(srcIndex+1,imgLine.indexOf(quoteChar,srcIndex+1));
					int endIndex = imgLine.indexOf(">");
					articleBuilder.append(srcStr);
					String postString = imgLine.substring(endIndex+1);
					if ( 0<postString.length() ) {
						articleBuilder.append(postString);
					}
				}
			}
			body = articleBuilder.toString();
		}
		return body;
	}


}
