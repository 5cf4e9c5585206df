/*
 * Starts a system DownloadManager download of an expansion or patch obb file into the local path
 * given by ObbMgr, and reports the result to the splash screen's Handler. registerReceiver must
 * run before downloadObb, or the completion broadcast is missed. downloadObb keeps the id that the
 * completion receiver and queryStatus later query. On success the handler gets what 55, with arg1
 * set to 1 for a patch after UpdateMgr.updateVersion runs. On failure it gets what 53, with the
 * reason string under "msg". The patch flag is static, so every instance shares it and the most
 * recent downloadObb call wins.
 */
package com.elrevio.managers;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.elrevio.SplashScreenActivity;

import java.io.File;

public class DownloadMgr
{
	public static final int		NOTIFICATION_PROGRESS_DOWNLOAD_ID	= 123324;

	protected static final String TAG = DownloadMgr.class.getSimpleName();

	/**
	 * Local destination URI of the obb
	 */
	private static Uri			externalObbUrl;

	private DownloadManager		dm;
	/**
	 * Id returned by dm.enqueue, and the only download the receiver looks at. It is 0 until
	 * downloadObb runs, and a second downloadObb call on this instance replaces it.
	 */
	private long				enqueue;
	protected Handler splashScreenHandler;
	/**
	 * Read when the completion broadcast arrives, not when the download starts. A downloadObb call
	 * on any instance before then changes how an earlier download's completion is reported.
	 */
	protected static boolean isPatchDownload;						//Denotes whether the current download is a patch or expansion

	public DownloadMgr(Context context, Handler splashScreenHandler)
	{
		this.splashScreenHandler = splashScreenHandler;
		this.dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
	}

	/**
	 * Both receivers stay registered on the given context; nothing in this class unregisters them.
	 */
	public void registerReceiver(Context context)
	{
		context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		context.registerReceiver(onNotificationClick, new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED));
	}

	public void downloadObb(boolean isPatchDownload)
	{
		DownloadMgr.isPatchDownload = isPatchDownload;
		ObbMgr obbMgr = ObbMgr.getInstance();

		// The flag picks both the source URL and the destination file, so a patch never overwrites
		// the expansion path.
		String downloadUrl = (isPatchDownload) ? obbMgr.getPatchDownloadUrl() : obbMgr.getExpansionDownloadUrl();
		String localObbPatchPath = (isPatchDownload) ? obbMgr.getLocalObbPatchPath() :  obbMgr.getLocalObbPath();

		//If this is a patch download, we first want to clear out the current obb patch path, the new one will be
		//Downloaded in it's place
		if(isPatchDownload)
		{
			File oldObb = new File(localObbPatchPath);

			// The result of delete is ignored; the download is queued whether or not the old file
			// went away.
			if(oldObb.exists())
			{
				oldObb.delete();
			}
		}

		// DownloadManager takes its destination as a Uri, so the plain file path gets a file
		// scheme prefix.
		externalObbUrl = Uri.parse("file://" + localObbPatchPath);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
		request.setDestinationUri(externalObbUrl);
		enqueue = dm.enqueue(request);
	}

	/**
	 * Opens the system downloads list when the user taps the download's notification.
	 */
	BroadcastReceiver	onNotificationClick	= new BroadcastReceiver()
											{
												@Override
												public void onReceive(Context ctxt, Intent intent)
												{
													showDownload(ctxt);
												}
											};

	protected void showDownload(Context context)
	{
		Intent i = new Intent();
		i.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
		context.startActivity(i);
	}

	BroadcastReceiver receiver = new BroadcastReceiver()
	{

		public void onReceive(Context ctxt, Intent intent)
		{

			String action = intent.getAction();
			// Any finished download raises this broadcast, but the query is filtered to this
			// instance's id. If that download is still running, its status is neither successful
			// nor failed and no message is sent.
			if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action))
			{
				DownloadManager.Query q = new DownloadManager.Query();
				q.setFilterById(enqueue);
				Cursor c = dm.query(q);

				// An empty cursor sends nothing; the cursor is closed on every path after the
				// query.
				if (c.moveToFirst())
				{
					int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
					if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex))
					{
						Message msg = new Message();
						// The splash handler tells success apart by what 55. arg1 stays 0 for an
						// expansion download.
						msg.what = 55;

						//This was a patch download
						if(isPatchDownload)
						{
							//Mark the message as a patch download
							msg.arg1 = 1;

							// A failed version update is only logged; the success message is still
							// sent afterwards.
							try
							{
								UpdateMgr.getInstance().updateVersion(); //Update to the latest version
							}
							catch(Exception e)
							{
								LogMgr.error(TAG, e);
							}
						}

						splashScreenHandler.sendMessage(msg);
					}
					else if (DownloadManager.STATUS_FAILED == c.getInt(columnIndex))
					{
						// The reason column is read as a string, so the handler receives the
						// reason code as text.
						columnIndex = c.getColumnIndex(DownloadManager.COLUMN_REASON);
						String error = c.getString(columnIndex);

						LogMgr.error(TAG, String.format("Download of Expansion OBB failed: Reason [%s]", error));
						Message msg = new Message();

						Bundle bundle = new Bundle();
						bundle.putString("msg", error);
						msg.setData(bundle);
						msg.what = 53;
						splashScreenHandler.sendMessage(msg);
					}
				}
				c.close();
			}
		}
	};

	public static Intent getSplashIntentPostDownload(Context context)
	{
		Intent intent = getSplashIntent(context);
		// NEW_TASK together with CLEAR_TASK starts the splash screen in a fresh task with earlier
		// activities removed, and NO_ANIMATION suppresses the transition.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		return intent;
	}

	private static Intent getSplashIntent(Context context)
	{
		return new Intent(context, SplashScreenActivity.class);
	}

	protected void queryStatus(View v)
	{
		// Looks up the tracked download by id and writes its id, byte count, timestamp, local URI,
		// status and reason to the warning log.
		DownloadManager.Query q = new DownloadManager.Query().setFilterById(enqueue);
		Cursor c = dm.query(q);
		if (c == null)
		{
			Log.w(getClass().getName(), "Download not found!");
		}
		else
		{
			c.moveToFirst();
			Log.w(getClass().getName(), "COLUMN_ID: " + c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID)));
			Log.w(getClass().getName(), "COLUMN_BYTES_DOWNLOADED_SO_FAR: "
					+ c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)));
			Log.w(getClass().getName(), "COLUMN_LAST_MODIFIED_TIMESTAMP: "
					+ c.getLong(c.getColumnIndex(DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP)));
			Log.w(getClass().getName(),
					"COLUMN_LOCAL_URI: " + c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));
			Log.w(getClass().getName(), "COLUMN_STATUS: " + c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)));
			Log.w(getClass().getName(), "COLUMN_REASON: " + c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON)));
			c.close();
		}
	}
}
