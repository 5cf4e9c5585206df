package com.es.core.expansionpacks.mgrs;

import android.os.Handler;
import android.os.Looper;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.managers.DictMgr;
import com.elrevio.managers.HttpManager;
import com.elrevio.managers.LogMgr;
import com.elrevio.util.Util;
import com.es.core.expansionpacks.ExpansionPackWrapper;
import com.es.core.expansionpacks.scripts.ExpansionPackScript;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The 'Expansion Packs' plug-in. A pack is a zip at the app's expansionPackBaseUrl; its files are
 * kept unpacked in the app's files dir (expansionpacks/), a later pack's file over an earlier one
 * of the same name, and are read from there through file:// paths.
 */
public class ExpansionPackMgr extends ExpansionPackWrapper {

    private static final String TAG = ExpansionPackMgr.class.getSimpleName();

    private static final String PACKS_DIR = "expansionpacks";

    /** Values of the request's status key. */
    private static final String STATUS_DOWNLOADING = "downloading";
    private static final String STATUS_DONE = "done";
    private static final String STATUS_FAILED = "failed";

    /**
     * Downloads on its own thread. The request's timer task puts the status, the total size and
     * the bytes received so far (sizes in bytes) into the dictionary on the main thread and redraws
     * the current view: every half second while the download runs, and once more at its end.
     */
    @Override
    public void downloadExpansionPack(final ExpansionPackScript.ExpansionPackRequest expansionPackRequest) {
        // One-element arrays let the download thread and the posted runnable share these values:
        // the download thread writes them and the main thread reads them.
        final String[] status = { STATUS_DOWNLOADING };
        final long[] sizes = { 0, 0 };
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        expansionPackRequest.setTimerTask(new TimerTask() {
            @Override
            public void run() {
                // The values are read when the main thread runs the post, so a post that a late
                // tick queued after the last one still shows the end.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DictMgr.getInstance().setDictValue(expansionPackRequest.getStatusKey(), status[0]);
                        DictMgr.getInstance().setDictValue(expansionPackRequest.getTotalSizeKey(), String.valueOf(sizes[0]));
                        DictMgr.getInstance().setDictValue(expansionPackRequest.getProgressKey(), String.valueOf(sizes[1]));
                        AppViewControllerActivity activity = AppResource.getInstance().getCurrentAppViewControllerActivity();
                        if (activity != null) {
                            activity.refresh();
                        }
                    }
                });
            }
        });
        final Timer timer = new Timer();
        // The first tick comes at once, then one every 500 ms.
        timer.schedule(expansionPackRequest.getTimerTask(), 0, 500);

        new Thread(new Runnable() {
            @Override
            public void run() {
                File packsDir = new File(AppResource.getDocumentsPathForFile(PACKS_DIR));
                File zipFile = null;
                try {
                    zipFile = File.createTempFile("expansionpack", ".zip", new File(AppResource.getTempDir()));
                    HttpResponse response = HttpManager.executeGet(expansionPackRequest.getDownloadUrl(), 60);
                    HttpEntity entity = response.getEntity();
                    InputStream in = entity == null ? null : entity.getContent();
                    // On any status other than 200 the body is closed and the request ends as
                    // failed.
                    if (response.getStatusLine().getStatusCode() != 200) {
                        if (in != null) {
                            in.close();
                        }
                        throw new Exception("Download of " + expansionPackRequest.getDownloadUrl() + " failed: " + response.getStatusLine());
                    }
                    // This may be -1 when the server gives no length.
                    sizes[0] = entity.getContentLength();
                    OutputStream out = new FileOutputStream(zipFile);
                    try {
                        byte[] buffer = new byte[8192];
                        for (int count; (count = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, count);
                            // This counts the bytes written so far and is the progress value.
                            sizes[1] += count;
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    // The length the server announced (-1 when it named none) gives way to what came.
                    sizes[0] = sizes[1];

                    // The pack's files are unpacked only once the whole zip has arrived.
                    ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile));
                    try {
                        for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                            if (entry.isDirectory()) {
                                continue;
                            }
                            File file = new File(packsDir, entry.getName());
                            // An entry whose canonical path leaves the packs dir, such as "../x",
                            // stops the unpack with a failure; entries written before it stay.
                            if (!file.getCanonicalPath().startsWith(packsDir.getCanonicalPath() + File.separator)) {
                                throw new Exception("Pack entry " + entry.getName() + " lies outside " + PACKS_DIR);
                            }
                            // Entry names may hold subdirectories.
                            file.getParentFile().mkdirs();
                            OutputStream fileOut = new FileOutputStream(file);
                            try {
                                // The zip stream is at this entry's data.
                                Util.copyInputStreamToOutputStream(zip, fileOut);
                            } finally {
                                fileOut.close();
                            }
                        }
                    } finally {
                        zip.close();
                    }
                    status[0] = STATUS_DONE;
                } catch (Exception e) {
                    LogMgr.error(TAG, "Expansion pack download failed", e);
                    status[0] = STATUS_FAILED;
                } finally {
                    if (zipFile != null) {
                        // The temporary zip is deleted whether the download worked or not.
                        zipFile.delete();
                    }
                }
                // Once the timer is cancelled no more ticks come, and running the task directly
                // posts the final status once more.
                timer.cancel();
                expansionPackRequest.getTimerTask().run();
            }
        }).start();
    }

    @Override
    public boolean containsFile(String s) {
        // s is a path relative to the packs dir.
        return new File(AppResource.getDocumentsPathForFile(PACKS_DIR), s).isFile();
    }

    @Override
    protected String getZipContentProviderUrl() {
        // %s takes the file's path within the packs dir.
        return "file://" + AppResource.getDocumentsPathForFile(PACKS_DIR) + "/%s";
    }

    @Override
    public boolean isExpansionPlugInInstalled() {
        return true;
    }

    @Override
    public void deleteExpansionPacks() {
        Util.deleteDir(new File(AppResource.getDocumentsPathForFile(PACKS_DIR)));
    }
}
