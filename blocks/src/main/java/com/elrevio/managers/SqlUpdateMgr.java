/*
 * Downloads SQL text for each local data source whose update-after date has passed and applies it
 * to that source's database, one source at a time. queueUpdates fills a stack of due sources, and
 * startNextUpdate pops one and starts a worker thread that drains a shared statement queue into
 * the database. It then performs a blocking HTTP GET on the calling thread and splits the response
 * into lines that it queues. When the download ends, END; is queued and a timer polls until the
 * worker exits, then records the outcome on the source and starts the next pending one.
 */
package com.elrevio.managers;

import com.elrevio.AppResource;
import com.elrevio.Database.Database;
import com.elrevio.datasource.local.LocalDataSource;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public class SqlUpdateMgr
{
    /**
     * Lazily created single instance handed out by getInstance.
     */
    private static SqlUpdateMgr sharedMgr;  
    private static final String CLASS_TAG = SqlUpdateMgr.class.getSimpleName();
    /**
     * Passed to HttpManager.executeGet as the timeout for the GET request.
     */
    private static int SQL_DATA_CONNECTION_TIMEOUT_INTERVAL = 10000;    // timeout for getting sql data.
    /**
     * Period of the timer that polls whether the worker thread has exited; the first check runs
     * with no delay.
     */
    private static int SQL_QUEUE_TIMER_INTERVAL = 100;                  // timer to check for queue being empty and shutting down the sql queue thread.
    /**
     * Pause taken by the worker thread each time it finds the queue empty before END; has arrived.
     */
    private static int SQL_QUEUE_THREAD_SLEEP_INTERVAL = 100;           // time between checking for more items in the sql queue.
    /**
     * Outcome of a download; the finished, failed and out-of-space values decide which update
     * status the source gets once the worker thread exits.
     */
    private enum ESSqlDataState {ESSqlDataUnknown, ESSqlDataReceiving, ESSqlDataFinished, ESSqlDataFailed, ESSqlDataOutOfSpace};
    
    /**
     * Statements waiting for the worker thread, shared between the downloading thread and the
     * worker and guarded by synchronizing on the list itself; a fresh list is made for each source
     * and dropped once the worker exits.
     */
    private LinkedList<String>              mSqlQueue;
    /**
     * Sources due for update, filled by queueUpdates and popped last-in first-out, so the last
     * source found due is downloaded first.
     */
    private Stack<LocalDataSource>          mPendingDataSources = new Stack<LocalDataSource>();     
    private Thread                          mSqlQueueThread;
    private Timer                           mSqlQueueTimer;
    private ESSqlDataState                  mSqlDataState;
    private HttpResponse                    mHttpResponse;
    /**
     * Source currently being downloaded and applied; non-null from the pop in startNextUpdate
     * until the timer sees the worker thread exit.
     */
    private LocalDataSource                 mActiveDataSource;
    
    private SqlUpdateMgr() {}
    
    /**
     * Creates the shared instance on the first call and returns that same instance on every later
     * call.
     */
    public static SqlUpdateMgr getInstance() {
        if (sharedMgr == null) {
            sharedMgr = new SqlUpdateMgr();            
        }
        return sharedMgr;
    }
    
    public boolean isActive() {
        return (mActiveDataSource != null) ? true : false;
    }
    
    /**
     * Rebuilds the pending stack and returns whether any source is due; it starts no download, so
     * startNextUpdate must be called afterwards.
     */
    public boolean queueUpdates() {
        LogMgr.info(CLASS_TAG, "checking for sql updates");
        Date now = Calendar.getInstance().getTime();
        
        // Sources left from an earlier check are discarded so a source is not stacked twice.
        mPendingDataSources.clear();
        for (LocalDataSource ds : AppResource.getLocalDataSources()) {
            Date update = ds.getUpdateAfterDate();
            LogMgr.info(CLASS_TAG, "checking " + ds.getName() + " now=" + now + " update=" + update);
            if (update != null) {
                // Only a date strictly before now qualifies; a source with no date is never
                // queued.
                if (update.compareTo(now) < 0) {                             // if update after date is in the past
                    if (ds.getUpdateUrl().length() > 0) {
                        LogMgr.info(CLASS_TAG, "adding " + ds.getName() + " to updates");
                        mPendingDataSources.push(ds);
                    } else {
                        LogMgr.info(CLASS_TAG, "no updateUrl found for " + ds.getName());
                    }
                }
            }
        }        
        return (mPendingDataSources.size() > 0) ? true : false;
    }
    
    /**
     * Does nothing while another source is active or nothing is pending; otherwise the download
     * runs on the calling thread, which blocks until the response has been read or the request
     * fails.
     */
    public void startNextUpdate() {        
        if (!isActive() && mPendingDataSources.size() != 0) {
            mActiveDataSource = mPendingDataSources.pop();
            LogMgr.info(CLASS_TAG, "requesting sql for " + mActiveDataSource.getName());                          
            
            // The queue must exist before the worker starts because both threads lock on it;
            // BEGIN; is queued first so every statement from the response runs after it.
            mSqlQueue = new LinkedList<String>();
            queueSqlStatement("BEGIN;");

            mSqlQueueThread = new Thread() {
                public void run() {
                    processSqlCommands(mActiveDataSource.getDatabase());
                }
            };
            mSqlQueueThread.start();

            // Reset so a Failed value left by an earlier source cannot leak into the outcome
            // chosen below.
            mSqlDataState = ESSqlDataState.ESSqlDataUnknown;
            
            try {
                mHttpResponse = HttpManager.executeGet(mActiveDataSource.getUpdateUrl(), SQL_DATA_CONNECTION_TIMEOUT_INTERVAL);            
            } catch (IOException e) {
                didFailWithError(e.toString());
                return;
            }
            // Any status other than 200, or a 200 with no body, is a failure; a 200 becomes Failed
            // only if didReceiveData hits a read error.
            if ((mHttpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) && mHttpResponse.getEntity() != null) {
                didReceiveData();
                connectionEndedWithState((mSqlDataState == ESSqlDataState.ESSqlDataFailed) ? ESSqlDataState.ESSqlDataFailed : ESSqlDataState.ESSqlDataFinished);
                
            } else {
                didFailWithError("Http status " + mHttpResponse.getStatusLine().getStatusCode());
            }
        }
    }    
    
    private void didReceiveData() {
        BufferedReader reader = null;
        StringBuilder sqlData = null;
        // Reads up to 8192 characters per call, decoded as UTF-8; each chunk is appended to the
        // partial line left by the previous pass and split again.
        char buffer[] = new char[8 * 1024];
        int charsRead;
                
        try {
            reader = new BufferedReader(new InputStreamReader(mHttpResponse.getEntity().getContent(), "UTF-8"));
            while ((charsRead = reader.read(buffer)) > 0) {
                if (sqlData == null) {
                    sqlData = new StringBuilder();
                }
                sqlData.append(buffer, 0, charsRead);
                // parseSqlData queues the complete lines and returns the held-back last line, or
                // null, in which case the next chunk starts a new builder.
                sqlData = parseSqlData(sqlData);           // process line-by-line so not holding too much in memory            
            }            
        } catch (IOException e) {
            LogMgr.error(CLASS_TAG, e);
            // The failure is recorded here and startNextUpdate then reports Failed instead of
            // Finished; statements already queued still run.
            mSqlDataState = ESSqlDataState.ESSqlDataFailed;
        } finally {
            closeStream(reader);
        }
    }

    /**
     * Picks OutOfSpace when the error text contains the device-full message, otherwise Failed;
     * either way END; is queued so the worker thread stops.
     */
    private void didFailWithError(String errorMsg) {
        LogMgr.info(CLASS_TAG, "request for " + mActiveDataSource.getName() + " failed with error " + errorMsg);
        if (errorMsg.contains("No space left on device")) {
            connectionEndedWithState(ESSqlDataState.ESSqlDataOutOfSpace);
        } else {
            connectionEndedWithState(ESSqlDataState.ESSqlDataFailed);
        }        
    }
    
    /**
     * Splits the buffer on newlines, queues every line but the last and returns the last as a new
     * builder to be completed by the next chunk. For example, "INSERT 1;\nINSERT 2;\nINS" queues
     * the two INSERT lines and returns "INS". Because split drops trailing empty strings, a buffer
     * ending in a newline still holds back its final full line.
     */
    private StringBuilder parseSqlData(StringBuilder sqlData) {
        StringBuilder partialSqlData = null;
        String lines[];
        
        if (sqlData != null && sqlData.length() != 0) {
            lines = sqlData.toString().split("\n");
            if (lines.length != 0) {
                String lastLine = lines[lines.length-1];                // don't process the last line since it might not be complete 
                if (lastLine.length() != 0) {                
                    partialSqlData = new StringBuilder(lastLine);   
                    lines[lines.length-1] = null;
                }
                for (String line : lines) {
                    // BEGIN;, END; and VACUUM; lines from the response are dropped because the
                    // manager adds its own BEGIN; and END;, and an END; here would stop the worker
                    // early.
                    if (line != null && line.length() != 0 && !line.equals("BEGIN;") && !line.equals("END;") && !line.equals("VACUUM;")) {
                        queueSqlStatement(line);
                    }
                }
            }
        }
        return partialSqlData;
    }
    
    /**
     * Runs on the worker thread, executing queued statements in order against the database and
     * sleeping whenever the queue is empty.
     */
    private void processSqlCommands(Database database) {
        String sqlCommand;
        boolean isRunning = true;
                     
        while (isRunning) {
            while ((sqlCommand = dequeueSqlStatement()) != null) {
                database.executeSQL(sqlCommand);
                // END; is itself executed before the worker stops.
                if ("END;".equals(sqlCommand)) {             
                    isRunning = false;                
                    break;
                }
            }
            if (isRunning) {
                try {
                    Thread.sleep(SQL_QUEUE_THREAD_SLEEP_INTERVAL);              // wait before checking the queue again
                } catch (InterruptedException e) {
                    LogMgr.error(CLASS_TAG, e);
                }                
            }
        }
    }
    
    /**
     * Appends at the tail under the list's lock, so statements run in the order queued.
     */
    private void queueSqlStatement(String statement) {
        synchronized (mSqlQueue) {
            mSqlQueue.add(statement);
        }
    }
    
    /**
     * Removes and returns the head under the same lock, or null when the queue is empty.
     */
    private String dequeueSqlStatement() {
        String statement = null;
        
        synchronized (mSqlQueue) {
            if (mSqlQueue.size() != 0) {
                statement = mSqlQueue.getFirst();
                mSqlQueue.removeFirst();
            }
        }
        return statement;
    }
    
    /**
     * Queues END; behind the statements already waiting, stores the outcome, and starts a timer
     * whose first check runs at once and then every SQL_QUEUE_TIMER_INTERVAL.
     */
    private void connectionEndedWithState(ESSqlDataState state) {
        LogMgr.info(CLASS_TAG, "state = " +  state);
        queueSqlStatement("END;");
        mSqlDataState = state;
        
        // now start a timer to monitor the sql queue thread
        mSqlQueueTimer = new Timer();
        TimerTask timerTask = new TimerTask() {            
            public void run() {
                sqlQueueTimerFired();
            }            
        };
        mSqlQueueTimer.schedule(timerTask, 0, SQL_QUEUE_TIMER_INTERVAL);
    }
    
    /**
     * Runs on the timer's thread and acts only once the worker thread has exited; a Finished
     * outcome also stamps the source's updated-at date.
     */
    private void sqlQueueTimerFired() {
        if (!mSqlQueueThread.isAlive()) {
            LogMgr.info(CLASS_TAG, "sql queue thread finished");
            if (mSqlDataState == ESSqlDataState.ESSqlDataFinished) {
                mActiveDataSource.updateUpdatedAtDate();                              
                mActiveDataSource.setUpdateStatus(LocalDataSource.DataSourceUpdateStatus.SUCEEDED);                
                
            } else if (mSqlDataState == ESSqlDataState.ESSqlDataFailed) {
                mActiveDataSource.setUpdateStatus(LocalDataSource.DataSourceUpdateStatus.FAILED);                
                
            } else if (mSqlDataState == ESSqlDataState.ESSqlDataOutOfSpace) {
                mActiveDataSource.setUpdateStatus(LocalDataSource.DataSourceUpdateStatus.OUTOFSPACE);                
            }
                        
            // kill the timer and reset everything to get ready for the next source
            mSqlQueueTimer.cancel();
            mSqlQueueTimer.purge();
            mSqlQueue = null;
            mSqlQueueTimer = null;
            mSqlQueueThread = null;                                 
            mActiveDataSource = null;
            
            // Clearing the active source first lets startNextUpdate proceed, so the next download
            // runs on this timer thread.
            startNextUpdate();
        }
    }
    
    /**
     * Closes a possibly null stream and logs rather than rethrows a close failure, so it can run
     * inside a finally block.
     */
    private static void closeStream(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            LogMgr.error(CLASS_TAG, e);
        }
    }
}
