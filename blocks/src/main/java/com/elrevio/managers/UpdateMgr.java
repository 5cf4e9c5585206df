/*
 * Keeps the app's local database files current. On a new app version it clears the documents
 * folder and extracts the bundled .db files, either from an expansion file or from zipped assets.
 * Updates run one data source at a time. The queue methods fill a shared stack of pending sources,
 * and startNextUpdate pops one and requests its metadata. The URLRequestDelegate callbacks then
 * fetch the database, check its size and store it under the new suffix before moving on to the
 * next source. The install methods later swap those files in, and a repeating timer drives
 * optional checks until none remain.
 */
package com.elrevio.managers;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.util.Log;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.elrevio.AppResource;
import com.elrevio.R;
import com.elrevio.datasource.local.LocalDataSource;
import com.elrevio.models.parsers.GenericParser;
import com.elrevio.util.URLRequest;
import com.elrevio.util.URLRequestDelegate;
import com.elrevio.util.Util;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Singleton that chains URLRequest callbacks; mActiveDataSource, mActiveRequest and
 * mActiveMetadata describe the single update in flight and are cleared together by
 * removeActiveDataSource.
 */
public class UpdateMgr implements URLRequestDelegate {
    ////////////////////////////////////////////////////////////////////////////
    // constants
    ////////////////////////////////////////////////////////////////////////////
    private static final String CLASS_TAG = UpdateMgr.class.getSimpleName();
    /**
     * Paths into the parsed metadata map, read with GenericParser.getStringAtPath: the server's
     * creation date, the database download URL and the expected byte count.
     */
    private static final String CREATED_AT_XML_PATH = "/dataSource/.createdAt";
    private static final String DATA_URL_XML_PATH = "/dataSource/.dataUrl";
    private static final String BYTE_SIZE_XML_PATH = "/dataSource/.byteSize";
    private static final int OPTIONAL_UPDATE_TIMER_INTERVAL = 1000 * 60 * 5; // fire every 5 minutes

    ////////////////////////////////////////////////////////////////////////////
    // singleton methods/vars
    ////////////////////////////////////////////////////////////////////////////
    private static UpdateMgr sharedMgr;

    /**
     * Lazily creates the shared instance; synchronized so that two concurrent first calls cannot
     * create two managers.
     */
    public static synchronized UpdateMgr getInstance() {
        if (null == sharedMgr) {
            sharedMgr = new UpdateMgr();
        }
        return sharedMgr;
    }

    private UpdateMgr() {
    }

    ////////////////////////////////////////////////////////////////////////////
    // member vars
    ////////////////////////////////////////////////////////////////////////////
    private Stack<LocalDataSource> mPendingDataSources = new Stack<LocalDataSource>();
    /**
     * The source whose metadata or database request is in flight; null means idle, which is what
     * isActive reports and what startNextUpdate requires before popping the next pending source.
     */
    private LocalDataSource mActiveDataSource;
    private URLRequest mActiveRequest;
    /**
     * Parsed metadata of the active source; it stays null until the metadata step succeeds, which
     * lets failedWithError tell a metadata failure from a database failure.
     */
    private HashMap mActiveMetadata;
    /**
     * Created on demand by startOptionalUpdateTimer, then cancelled and set back to null once no
     * optional update is left.
     */
    private Timer mOptionalUpdateTimer;

    ////////////////////////////////////////////////////////////////////////////
    // public methods
    ////////////////////////////////////////////////////////////////////////////
    /** is there any active update request
     * @return true if data update in progress
     */
    public boolean isActive() {
        return (null != mActiveDataSource);
    }
    
    /**
     * Prepares for a fresh copy of the bundled data: every file in the documents folder is deleted
     * except the two names kept below, then the packaged .db files are extracted.
     */
    public void updateVersion() throws IOException {
    	File dbDir = new File(AppResource.getDatabasePath());
    	if (!dbDir.exists()) dbDir.mkdir();
    	
    	String dbDirStr = AppResource.getDocumentsAppDir();
    	File documentsDir = new File(dbDirStr);
    	if (documentsDir.exists()) {
    		File[] f = documentsDir.listFiles();
    		if (f != null) {
    			for (File delFile : f) {
    				// delete all but the updates/extras files
    				if (!delFile.getCanonicalPath().endsWith("19093.db") && !delFile.getCanonicalPath().endsWith("extra-fields.db")) {
    					delFile.delete();
    				}
    			}
    		}
    	} else {
    		documentsDir.mkdir();
    	}
    	
        // copy any files from applications compressed resources
    	try {
    		// Bundled databases come from the expansion file when the app uses one, otherwise from
    		// the zipped asset folder; the boolean results of both calls are not used here.
    		if (AppResource.getInstance().getApp().usesExpansionFile()) {
    			copyDbsFromOBB(dbDirStr);
    		} else {
    			copyAndUnzipDbsFromAssetFolder(dbDirStr, true);
    		}
    	} catch (IOException e) {
    		// Only a full device is passed on to the caller, recognized by that text anywhere in
    		// the stack trace; any other IOException is logged and the method returns normally.
    		if (Log.getStackTraceString(e).contains("No space left on device")) {
    			throw e;
    		} else {
    			LogMgr.error(CLASS_TAG, e);
    		}
    	}

    }

    /**
     * Swaps in every downloaded file named <id>.db plus the new suffix, found by scanning the
     * documents folder; unlike installRequiredUpdates it does not close or reopen any database.
     */
    public void installOptionalUpdates() {
        // install every downloaded db file carrying the "new" suffix
        String suffix = ".db" + AppResource.getInstance().getString(R.string.new_suffix);
        File dir = new File(AppResource.getDocumentsAppDir());
        String[] fileNames = dir.list();
        if (null != fileNames) {
        	for (String fileName : fileNames) {
        		if (fileName.endsWith(suffix)) {
        			// Example: a file named abc.db followed by the new suffix yields the ID abc,
        			// giving paths ending in abc.db plus the new suffix, abc.db plus the old
        			// suffix, and plain abc.db.
        			String dataSourceID = fileName.substring(0, fileName.length() - suffix.length());
        			String newPath = getPathForDataSourceID(dataSourceID, AppResource.getInstance().getString(R.string.new_suffix));
        			String oldPath = getPathForDataSourceID(dataSourceID, AppResource.getInstance().getString(R.string.old_suffix));
        			String origPath = getPathForDataSourceID(dataSourceID, null);

        			// the update is done in three stage
        			// move existing file to 'old'
        			// move new file to active
        			// delete old file
        			// if moving the new file fails, move the old file back
        			LogMgr.info(CLASS_TAG, "Installing optional update for " + dataSourceID);
        			File oldFile = new File(oldPath);
        			File fileToMove = new File(origPath);
        			// The result of this first rename is not checked, so when no active file
        			// exists the sequence still goes on to move the new file.
        			fileToMove.renameTo(oldFile);
        			fileToMove = new File(newPath);
        			if (!fileToMove.renameTo(new File(origPath))) {
        				LogMgr.error(CLASS_TAG, "Error moving " + dataSourceID);
        				oldFile.renameTo(new File(origPath));
        			} else {
        				// The old copy is removed only once the new file has taken the active
        				// path.
        				oldFile.delete();
        			}
        		}
        	}
        }
    }

    /**
     * Same three-step swap as installOptionalUpdates, but driven by the registered data sources
     * instead of a directory scan; each database is closed before its file moves and reopened
     * afterwards, whether or not the move succeeded.
     */
    public void installRequiredUpdates() {
        for (LocalDataSource dataSource : AppResource.getLocalDataSources()) {
            if (new File(getPathForDataSourceID(dataSource.getDataSourceID(), AppResource.getInstance().getString(R.string.new_suffix))).exists()) {
                // the update is done in three stage
                // move existing file to 'old'
                // move new file to active
                // delete old file
                // if moving the new file fails, move the old file back
                String dataSourceID = dataSource.getDataSourceID();
                String newPath = getPathForDataSourceID(dataSourceID, AppResource.getInstance().getString(R.string.new_suffix));
                String oldPath = getPathForDataSourceID(dataSourceID, AppResource.getInstance().getString(R.string.old_suffix));
                String origPath = getPathForDataSourceID(dataSourceID, null);
                LogMgr.info(CLASS_TAG, "installing update for " + dataSource.getName());
                dataSource.closeDatabase();
                File oldFile = new File(oldPath);
                File fileToMove = new File(origPath);
                fileToMove.renameTo(oldFile);
                fileToMove = new File(newPath);
                if (!fileToMove.renameTo(new File(origPath))) {
                    LogMgr.error(CLASS_TAG, "Error moving " + dataSourceID);
                    oldFile.renameTo(new File(origPath));
                } else {
                    oldFile.delete();
                }
                dataSource.openDatabase();
            }
        }
    }

    /**
     * Queues every registered source whose database file is missing and that has a metadata URL,
     * returning true if any was queued; the pending stack is cleared first, so anything queued
     * earlier but not yet started is dropped.
     */
    public boolean queueRequiredDownloads() {
    	LogMgr.info(CLASS_TAG, "Checking for required updates");
    	
    	mPendingDataSources.clear();
    	for (LocalDataSource dataSource : AppResource.getLocalDataSources()) {
    		LogMgr.info(CLASS_TAG, "checking " + dataSource.getName());
    		if (!(new File(dataSource.getDatabasePath())).exists()) {
    			if (0 < dataSource.getMetaUrl().length()) {
    				LogMgr.info(CLASS_TAG, "adding " + dataSource.getName() + " to required downloads ");
    				// The stack is last-in first-out, so the source pushed last is downloaded
    				// first.
    				mPendingDataSources.push(dataSource);
    			} else {
    				LogMgr.info(CLASS_TAG, "no metaUrl found for " + dataSource.getName());
    			}
    		}
    	}
    	return (0 < mPendingDataSources.size());
    }
    
    /**
     * Queues sources whose refuse-after date has passed and whose status is still NONE; like the
     * other queue methods it clears the stack first.
     */
    public boolean queueRequiredUpdates() {
        LogMgr.info(CLASS_TAG, "Checking for required updates");
        Date now = Calendar.getInstance().getTime();

        mPendingDataSources.clear();
        for (LocalDataSource dataSource : AppResource.getLocalDataSources()) {
            Date d = dataSource.getRefuseAfterDate();
            LogMgr.info(CLASS_TAG, "checking " + dataSource.getName() + " now=" + now + " refuse=" + d);
            // A negative compareTo means d is before now, and a null date never qualifies.
            // Example: a refuse-after date of yesterday with status NONE queues the source, while
            // FAILED or UNCHAGED from an earlier attempt keeps it out.
            if ((null != d) && (0 > d.compareTo(now)) && (LocalDataSource.DataSourceUpdateStatus.NONE == dataSource.getUpdateStatus())) {
                if (0 < dataSource.getMetaUrl().length()) {
                    LogMgr.warn(CLASS_TAG, "adding " + dataSource.getName() + " to required updates");
                    mPendingDataSources.push(dataSource);
                } else {
                    LogMgr.info(CLASS_TAG, "no metaUrl found for " + dataSource.getName());
                }
            }
        }

        return (0 < mPendingDataSources.size());
    }

    /**
     * Starts at most one request and does nothing while a source is active or the stack is empty.
     * finishWithData on rejected metadata, finishWithFile, and failedWithError on errors other
     * than a full disk all call this again to continue the chain.
     */
    public void startNextUpdate() {
        if (!isActive() && (0 != mPendingDataSources.size())) {
            mActiveDataSource = mPendingDataSources.pop();
            LogMgr.info(CLASS_TAG, "requesting metadata for " + mActiveDataSource.getName());
            mActiveRequest = new URLRequest(mActiveDataSource.getMetaUrl());
            mActiveRequest.start(this);
        }
    }

    /**
     * Schedules optionalUpdateTimerFired on the Timer's own background thread, first at once
     * (delay 0) and then at the fixed interval; each call adds another task to the existing timer.
     */
    public void startOptionalUpdateTimer() {
        if (null == mOptionalUpdateTimer) {
            mOptionalUpdateTimer = new Timer();
        }

        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                optionalUpdateTimerFired();
            }
        };

        mOptionalUpdateTimer.scheduleAtFixedRate(tt, 0, OPTIONAL_UPDATE_TIMER_INTERVAL);
    }

    /**
     * Copies every .db entry of the expansion zip into the documents app folder, overwriting
     * existing files. It returns true without copying when a file named after the app's
     * versionName already exists, and false when the package info cannot be read.
     */
    public static boolean copyDbsFromOBB(String dbDirStr) throws IOException {
        boolean success = true;
        try {
            AppResource resSvc = AppResource.getInstance();
            PackageInfo info = resSvc.getPackageManager().getPackageInfo(
                    resSvc.getPackageName(), 0);
            File file = new File(AppResource.getDocumentsPathForFile(info.versionName));
            if (file.exists())
            {
                //db version file exists, db already unziped
                LogMgr.debug(CLASS_TAG, "DB Version File Exists: " + info.versionName);
                return success;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogMgr.error(CLASS_TAG, e.toString());
            return false;
        }
        
        
        File dbDir = new File(dbDirStr);
        if (!dbDir.exists())
        {
            dbDir.mkdirs();
        }

        ZipResourceFile expansionFile = ObbMgr.getInstance().getAPKExpasionZipFile();
        ZipResourceFile.ZipEntryRO[] files = expansionFile.getAllEntries();
        int len = 0;
        byte[] buf = new byte[4096];
        for (int index = 0; index < files.length; index++)
        {
            ZipResourceFile.ZipEntryRO zipEntry = files[index];
            String fileName = zipEntry.mFileName;
            if (fileName.endsWith(".db"))
            {
                File f = new File(AppResource.getDocumentsAppPathForFile(fileName));
                FileOutputStream fos = new FileOutputStream(f);
                BufferedInputStream bis = new BufferedInputStream(expansionFile.getInputStream(fileName));

                // read returns -1 at the end of the entry, which ends the loop.
                while ((len = bis.read(buf)) >= 0)
                {
                    fos.write(buf, 0, len);
                }
                fos.flush();
                fos.close();
                bis.close();
            }
            
        }
        
        return success;
    }
    
    /** copy over any data sources found in the applications asset directory. The compressed
     * (possibly split) archive is unzipped and the resulting sizes are checked against dbinfo.info.
     */
    public static boolean copyAndUnzipDbsFromAssetFolder(String dbDirStr, boolean firstTry) throws IOException {
        boolean success = true;
        try {
            AppResource resSvc = AppResource.getInstance();
            PackageInfo info = resSvc.getPackageManager().getPackageInfo(
                    resSvc.getPackageName(), 0);
            // A file named after versionName marks this version's databases as already extracted;
            // this method only checks for that file and never writes it.
            File file = new File(AppResource.getDocumentsPathForFile(info.versionName));
            if (file.exists()) {
                //db version file exists, db already unzipped
                LogMgr.debug(CLASS_TAG, "DB Version File Exists: " + info.versionName);
                return success;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogMgr.error(CLASS_TAG, e.toString());
            return false;
        }

        final ZipInputStream zipStream;
        InputStream dbStream;
        byte[] buffer = new byte[8192];

        AssetManager assets = AppResource.getInstance().getResources().getAssets();
        // The number of entries under assets/db picks the layout. More than two means a split
        // archive; exactly two opens db/dbsCompressed.zip; fewer leaves dbStream null, so the
        // method returns true without extracting.
        String[] dbSplitList = assets.list("db");

        dbStream = null;
        if (dbSplitList.length > 2) {
            Vector theStreams = new Vector();
            // Every part except dbinfo.info is chained in the order AssetManager.list returns, so
            // the joined bytes form one zip only if that order matches the split order. Example:
            // dbinfo.info plus two parts gives three entries and a two-stream sequence.
            for (String dbPartFileName : dbSplitList) {
                if (!"dbinfo.info".equalsIgnoreCase(dbPartFileName)) {
                    theStreams.addElement(assets.open("db/" + dbPartFileName));
                }
            }
            dbStream = new SequenceInputStream (theStreams.elements());
        }
        else if (dbSplitList.length > 1) {
            dbStream = assets.open("db/dbsCompressed.zip");
        }

        if (dbStream != null) {
            zipStream = new ZipInputStream(dbStream);

            File dbDir = new File(dbDirStr);
            if (!dbDir.exists()) {
                dbDir.mkdirs();
            }

            // Files that already exist are skipped, so a retry re-extracts only files that were
            // deleted.
            for (ZipEntry fileZip = zipStream.getNextEntry();
                 fileZip != null;
                 fileZip = zipStream.getNextEntry()) {
                File dbFile = new File(AppResource.getDocumentsAppPathForFile(fileZip.getName()));
                if (!dbFile.exists()) {
                    FileOutputStream fileOutStream = new FileOutputStream(dbFile);
                    DataOutputStream finalOut = new DataOutputStream(fileOutStream);

                    // ZipInputStream.read returns -1 at the end of the current entry, which stops
                    // the copy for that entry.
                    for (int count; (count = zipStream.read(buffer)) > 0; ) {
                        finalOut.write(buffer, 0, count);
                    }
                    finalOut.close();
                }
            }

            // dbinfo.info is read whole and split on CRLF. The first row is a header, and each
            // later row with exactly two comma-separated fields gives a file name and its expected
            // byte length.
            String dbInfo = "";
            BufferedInputStream bufStream = new BufferedInputStream(assets.open("db/dbinfo.info"));
            for (int count; (count = bufStream.read(buffer)) > 0; ) {
                dbInfo += new String(buffer, 0, count);
            }
            bufStream.close();

            String[] dbParts = dbInfo.split("\r\n");
            boolean headerRow = true;
            for (String dbRow : dbParts) {
                if (!headerRow) {
                    String[] dbRowParts = dbRow.split(",");
                    if (2 == dbRowParts.length) {
                        String dbName = dbRowParts[0];
                        if (!dbName.equals("19093.db")) {
                            // parseInt throws NumberFormatException for a non-numeric size, and it
                            // is not caught in this method.
                            int dbSize = Integer.parseInt(dbRowParts[1]);
                            File dbFile = new File(AppResource.getDocumentsAppPathForFile(dbName));
                            // On the first pass, a mismatch deletes only that file and reruns the
                            // whole method with firstTry false, which rewrites just that file; a
                            // second mismatch returns false. Example: for the row x.db,1000, a
                            // 900-byte x.db is deleted and extracted again.
                            if (dbSize != dbFile.length()) {
                                if (firstTry) {
                                    dbFile.delete();
                                    success = copyAndUnzipDbsFromAssetFolder(dbDirStr, false);
                                    return success;
                                }
                                LogMgr.error(CLASS_TAG, "THIS SHOULD NOT HAPPEN!! BUT IT DID. UNZIPPED DB SIZE DOES NOT MATCH WHAT'S IN FILE: " + dbName + dbSize + "-" + dbFile.length());
                                return false;
                            }
                        }
                    }
                }
                headerRow = false;
            }
        }
        return success;
    }

    ////////////////////////////////////////////////////////////////////////////
    // URLRequestDelegate implementation - receive metadata or db for update
    ////////////////////////////////////////////////////////////////////////////
    public void finishWithData(URLRequest request, StringBuilder data) {
        mActiveMetadata = handleMetadataResult(data);
        if (null != mActiveMetadata) {
            LogMgr.info(CLASS_TAG, "got metadata for " + mActiveDataSource.getName() + ", requesting database");
            String dataUrl = GenericParser.getStringAtPath(DATA_URL_XML_PATH, mActiveMetadata);
            // This second request also uses this object as delegate; its outcome arrives through
            // finishWithFile or failedWithError.
            mActiveRequest = new URLRequest(dataUrl, null, true);
            mActiveRequest.start(this);
        } else {
            removeActiveDataSource();
            startNextUpdate();
        }
    }

    /**
     * Database step: checks and stores the downloaded file at path, then frees the active slot and
     * starts the next queued source.
     */
    public void finishWithFile(String path) {
        LogMgr.info(CLASS_TAG, "got database for " + mActiveDataSource.getName());
        handleDatabaseResult(path);
        removeActiveDataSource();
        startNextUpdate();
    }

    public void failedWithError(URLRequest request, String error) {
        if (null == mActiveMetadata) {
            LogMgr.warn(CLASS_TAG, "metadata request for " + mActiveDataSource.getName() + " failed with error " + error);
        } else {
            LogMgr.warn(CLASS_TAG, "database request for " + mActiveDataSource.getName() + " failed with error " + error);
        }

        // A full device marks the source OUTOFSPACE, sets the app-wide out-of-space flag and stops
        // the chain; the remaining pending sources stay on the stack and nothing new starts.
        if (error.contains("No space left on device")) {
        	mActiveDataSource.setUpdateStatus(LocalDataSource.DataSourceUpdateStatus.OUTOFSPACE);
        	removeActiveDataSource();
        	AppResource.getInstance().setIsOutOfSpace(true);
        } else { //handle all other errors as FAILED
		    // FAILED sources are left out by queueRequiredUpdates but retried by
		    // queueOptionalUpdates.
		    mActiveDataSource.setUpdateStatus(LocalDataSource.DataSourceUpdateStatus.FAILED);
		    removeActiveDataSource();
		    startNextUpdate();
		}
    }

    ////////////////////////////////////////////////////////////////////////////
    // private methods
    ////////////////////////////////////////////////////////////////////////////
    private boolean queueOptionalUpdates() {
        LogMgr.info(CLASS_TAG, "checking for optional updates");
        Date now = Calendar.getInstance().getTime();

        mPendingDataSources.clear();
        for (LocalDataSource dataSource : AppResource.getLocalDataSources()) {
            // A waiting new file means an update was already fetched and only needs installing, so
            // it is not downloaded again.
            boolean hasUpdate = (new File(getPathForDataSourceID(dataSource.getDataSourceID(), AppResource.getInstance().getString(R.string.new_suffix))).exists());
            Date d = dataSource.getCheckAfterDate();
            LogMgr.info(CLASS_TAG, "checking " + dataSource.getName() + " now=" + now + " check=" + d + " hasUpdate=" + hasUpdate);
            if (!hasUpdate && (null != d) && (0 > d.compareTo(now)) && ((LocalDataSource.DataSourceUpdateStatus.NONE == dataSource.getUpdateStatus()) || (LocalDataSource.DataSourceUpdateStatus.FAILED == dataSource.getUpdateStatus()))) {
                if (0 < dataSource.getMetaUrl().length()) {
                    LogMgr.info(CLASS_TAG, "adding " + dataSource.getName() + " to optinal updates");
                    mPendingDataSources.push(dataSource);
                } else {
                    LogMgr.info(CLASS_TAG, "no metaUrl found for " + dataSource.getName());
                }
            }
        }

        return (0 < mPendingDataSources.size());
    }

    /**
     * Clears the three active fields together, which makes isActive false and lets startNextUpdate
     * begin another source.
     */
    private void removeActiveDataSource() {
        mActiveDataSource = null;
        mActiveRequest = null;
        mActiveMetadata = null;
    }

    /**
     * Returns the parsed metadata map, or null to reject it when the XML cannot be parsed, has no
     * createdAt value, has a date that cannot be parsed, or is older than the local data; only
     * that last case changes the source's status.
     */
    private HashMap handleMetadataResult(StringBuilder data) {
        HashMap dict = GenericParser.parseXml(data.toString());
        if (null == dict) {
            LogMgr.info(CLASS_TAG, "invalid metadata for " + mActiveDataSource.getName() + ":\n" + data.toString());
            dict = null;
        } else {
            String createdAtStr = GenericParser.getStringAtPath(CREATED_AT_XML_PATH, dict);
            if (null == createdAtStr) {
                LogMgr.info(CLASS_TAG, "no dataUrl in metadata for " + mActiveDataSource.getName());
                dict = null;
            } else {
                Date createdAt = Util.parseDate(createdAtStr);
                if (null == createdAt) {
                    LogMgr.info(CLASS_TAG, "invalid createdAt in metadata for " + mActiveDataSource.getName() + ":" + createdAtStr);
                    dict = null;
                } else {
                    Date dateFromDataSource = mActiveDataSource.getCreatedAtDate();
                    // Only a strictly newer local date blocks the download. Example: a local
                    // createdAt later than the server date gives a positive compareTo and status
                    // UNCHAGED, while equal dates give zero and the database is still fetched.
                    if ((null != dateFromDataSource) && (0 < dateFromDataSource.compareTo(createdAt))) {
                        // don't update when the local data source is newer than the server data
                        LogMgr.info(CLASS_TAG, "no new data for " + mActiveDataSource.getName());
                        mActiveDataSource.setUpdateStatus(LocalDataSource.DataSourceUpdateStatus.UNCHAGED);
                        dict = null;
                    }
                }
            }
        }

        return dict;
    }

    /**
     * Accepts the download only when its length equals the byteSize in the metadata; the file is
     * then renamed to <id>.db plus the new suffix for the install methods, and the status becomes
     * SUCEEDED. A size mismatch or a failed rename deletes the file and leaves the status
     * unchanged.
     */
    private void handleDatabaseResult(String path) {
        // compare size of file downloaded with size reported by the server
        int byteSize = Integer.parseInt(GenericParser.getStringAtPath(BYTE_SIZE_XML_PATH, mActiveMetadata));
        File f = new File(path);
        long receivedByteSize = f.length();
        if (receivedByteSize == byteSize) {
            File newLocation = new File(getPathForDataSourceID(mActiveDataSource.getDataSourceID(), AppResource.getInstance().getString(R.string.new_suffix)));
            if (f.renameTo(newLocation)) {
                mActiveDataSource.setUpdateStatus(LocalDataSource.DataSourceUpdateStatus.SUCEEDED);
            } else {
                LogMgr.info(CLASS_TAG, "move failed for " + mActiveDataSource.getName() + " with error");
                f.delete();
            }
        } else {
            LogMgr.info(CLASS_TAG, "invalid size " + receivedByteSize + " for " + mActiveDataSource.getName());
            f.delete();
        }
    }

    /**
     * Builds the documents app path for the ID, then .db, then the suffix; a null suffix gives the
     * active file. Example: ID abc with a null suffix yields a path ending in abc.db.
     */
    private String getPathForDataSourceID(String dataSourceID, String suffix) {
        if (null == suffix) {
            suffix = "";
        }
        String path = AppResource.getDocumentsAppPathForFile(dataSourceID);
        return path + ".db" + suffix;
    }

    /**
     * Runs on the timer thread. A tick is skipped while an update is active; when nothing
     * qualifies, the timer is cancelled and set to null, so startOptionalUpdateTimer must be
     * called again to resume checks.
     */
    private void optionalUpdateTimerFired() {
        if (!isActive()) {
            if (queueOptionalUpdates()) {
                startNextUpdate();
            } else {
                mOptionalUpdateTimer.cancel();
                mOptionalUpdateTimer = null;
                LogMgr.info(CLASS_TAG, "no more optional updates");
            }
        }
    }
}
