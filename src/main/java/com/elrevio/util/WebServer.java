/*
 * Runs a small HTTP server on the device's loopback interface, port 8080, that serves bundled raw
 * resource pages and JSON views of the app's data sources, activity history, dictionary variables
 * and template expansion, and can stream colored logcat output. One instance, reached through
 * getInstance, owns the listening socket. start launches an accept loop that reads each connection
 * up to its GET line and passes that line to a new worker thread. The worker's handleRequest
 * parses path and query, picks a content-type header from the path extension, dispatches to a
 * single handler and writes header plus body. stop clears the shared running flag and closes the
 * socket, which ends both the accept loop and any log stream.
 */
package com.elrevio.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.R;
import com.elrevio.datasource.DataObject;
import com.elrevio.datasource.DataSource;
import com.elrevio.datasource.QueryMgr;
import com.elrevio.datasource.QueryResults;
import com.elrevio.datasource.local.LocalDataSource;
import com.elrevio.datasource.remote.RemoteDataSource;
import com.elrevio.managers.DictMgr;
import com.elrevio.managers.LogMgr;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebServer {
    private static final String TAG = WebServer.class.getSimpleName();
    /**
     * Resource IDs of the raw files that handleFileRequest maps request names onto; each value
     * comes from the generated R class.
     */
    private int top = R.raw.top, dList = R.raw.dslist, dataSourceList = R.raw.datasourcelist,
            dataSourceQuery = R.raw.datasourcequery, options = R.raw.options, historyStack = R.raw.historystack,
            variable = R.raw.variables, templateExpander = R.raw.templateexpander, dsQuery = R.raw.dsquery,
            dsQueryForm = R.raw.dsqueryform, index = R.raw.index, empty = R.raw.empty, favicon = R.raw.favicon;
    /**
     * Written by handleDataSourceQueryRequest with the current results of the query manager it is
     * reading; it is an instance field, so every worker thread writes the same slot.
     */
    private QueryResults mQueryResults;
    /**
     * Static flag set by the accept thread and cleared by stop; both the accept loop and tailLog
     * poll it, so clearing it also ends open log streams at their next line.
     */
    private static boolean isServerRunning;
    private static WebServer mInstance = null;
    /**
     * Request line most recently read by the accept loop; it is copied to a final local before the
     * worker thread starts because the next connection overwrites it.
     */
    private String input;
    /**
     * Volatile so that stop, called on another thread, sees the socket stored by the accept
     * thread.
     */
    private volatile ServerSocket mServerSocket;

    private WebServer() {
        // Exists to defeat instantiation.
    }

    /**
     * Double-checked creation: the outer test skips locking once the instance exists, and the
     * inner test stops two first callers that both passed the outer test from each building an
     * instance.
     */
    public static WebServer getInstance() {
        if (mInstance == null) {
            synchronized (WebServer.class) {
                if (mInstance == null) {
                    mInstance = new WebServer();
                }
            }
        }
        return mInstance;
    }

    /**
     * Does nothing while the running flag is set; the flag is only set once the new thread runs,
     * not on the calling thread.
     */
    public void start() {
        if (!isServerRunning) {
            Thread s = new Thread() {
                @Override
                public void run() {
                    isServerRunning = true;
                    LogMgr.info(TAG, "Web server starting up on port 8080");
                    ServerSocket s;
                    try {
                        // Binding to the loopback address means only processes on the same device
                        // can connect; 50 is the backlog of pending connections.
                        s = new ServerSocket(8080, 50, InetAddress.getLoopbackAddress());
                        mServerSocket = s;
                    } catch (Exception ex) {
                        LogMgr.error(TAG, "Binding Socket: Exception: " + Log.getStackTraceString(ex));
                        // If binding fails, for example because the port is taken, the thread ends
                        // and no requests are served.
                        return;
                    }
                    LogMgr.info(TAG, "Waiting for connection");
                    // stop closing the socket makes the blocked accept throw; the exception is
                    // logged and this condition then ends the loop.
                    while (isServerRunning && !s.isClosed()) {
                        try {
                            Socket remote = s.accept();
                            LogMgr.info(TAG, "Connection, sending data.");
                            BufferedReader in = new BufferedReader(
                                    new InputStreamReader(remote.getInputStream()));

                            // Skip request lines until the GET line is found
                            input = in.readLine();
                            // Header lines are discarded on the accept thread until one starts
                            // with GET. If the stream ends first, input is null, which
                            // handleRequest treats as a request for index.html.
                            while (input != null && input != null) {
                                if (input.startsWith("GET")) {
                                    break;
                                } else {
                                    input = in.readLine();
                                }
                            }
                            LogMgr.info(TAG, "Input: " + input);
                            final String request = input;

                            // Each connection gets its own thread so a long-running tail stream
                            // does not hold up accepting further connections.
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        PrintStream out = new PrintStream(remote.getOutputStream());
                                        handleRequest(request, out);
                                        out.flush();
                                        // Closing the socket marks the end of the body, since the
                                        // HTTP/1.0 header written here carries no Content-Length.
                                        remote.close();
                                    } catch (Exception ex) {
                                        LogMgr.error(TAG, ex);
                                    }
                                }
                            }.start();
                        } catch (Exception ex) {
                            LogMgr.error(TAG, "Exception: " + Log.getStackTraceString(ex));
                        }
                    }
                }
            };
            s.start();
        }
    }

    public void stop() {
        isServerRunning = false;
        ServerSocket socket = mServerSocket;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                LogMgr.error(TAG, e);
            }
        }
    }

    private void handleRequest(String request, PrintStream out) {
        String cmd = null;
        String arg = null;
        String result = "";
        // Group 1 is the path without its leading slash up to any '?', group 2 the query after it.
        // Only request lines ending in HTTP/1.1 match. Example: "GET
        // /dataSourceQuery.json?dataSourceName=A%20B&all=true HTTP/1.1" gives cmd
        // "dataSourceQuery.json" and arg "dataSourceName=A%20B&all=true".
        Pattern pattern = Pattern.compile("^GET /([^?]*)(?:\\?(.*))? HTTP/1.1");
        Matcher matcher;
        boolean matchFound;

        if (!TextUtils.isEmpty(request)) {
            matcher = pattern.matcher(request);
            matchFound = matcher.find();
            if (matchFound && matcher.groupCount() == 2) {
                cmd = matcher.group(1);
                arg = matcher.group(2);
            }
        }

        // An empty path ("GET / HTTP/1.1"), a non-matching line or a null request all fall back to
        // the index page.
        if (cmd == null || cmd.equals("")) cmd = "index.html";
        if (arg == null) arg = "";

        // The extension is the text after the last dot: "favicon.ico" yields "ico", "tail" yields
        // none. JSON names yield "json", which headerForContentType maps to text/plain.
        String[] cmdArr = cmd.split("\\.");
        boolean hasExtension = cmdArr.length > 1;
        String ext = hasExtension ? cmdArr[cmdArr.length - 1] : "";
        String htmlResponseHeader = headerForContentType(ext);

        // Any name ending in .html is checked first, so it always goes to the raw-file lookup
        // whatever else it matches.
        if (cmd.endsWith(".html")) {
            result = handleFileRequest(cmd);
        } else if (cmd.equalsIgnoreCase("history.json")) {
            result = handleHistoryRequest();
        } else if (cmd.equalsIgnoreCase("dataSourceList.json")) {
            result = handleDataSourceListRequest();
        } else if (cmd.equalsIgnoreCase("dataSourceQuery.json")) {
            result = handleDataSourceQueryRequest(arg);
        } else if (cmd.equalsIgnoreCase("variables.json")) {
            result = handleVariablesListRequest();
        } else if (cmd.equalsIgnoreCase("options.json")) {
            result = handleOptionsRequest();
        } else if (cmd.equalsIgnoreCase("file")) {
            result = handleFileRequest(cmd);
        } else if (cmd.equalsIgnoreCase("tail")) {
            // tail writes HTML markup, so its header is forced to text/html; it prints straight to
            // the stream and leaves result empty, so nothing more is printed after it.
            htmlResponseHeader = headerForContentType("html");
            handleTailRequest(htmlResponseHeader, out);
        } else if (cmd.equalsIgnoreCase("enable")) {
            result = handleEnableRequest();
        } else if (cmd.equalsIgnoreCase("disable")) {
            result = handleDisableRequest();
        } else if (cmd.equalsIgnoreCase("template")) {
            result = handleTemplateRequest(arg);
        } else {
            // Unknown paths also go to the file lookup, which returns the empty resource for names
            // it does not know.
            result = handleFileRequest(cmd);
        }

        // An empty body means no header is written either, so enable, disable and tail print
        // nothing here.
        if (result.length() > 0) {
            try {
                out.print(htmlResponseHeader + result);
            } catch (Exception e) {
                LogMgr.error(TAG, e);
            }
        }

    }

    /**
     * Only html, jpg, png and ico get a specific type; every other extension, including an empty
     * one, is served as text/plain, and every header here has status OK.
     */
    private String headerForContentType(String extension) {
        String result = "";

        if (extension.equals("html")) {
            result = headerWithContentType("OK", "text/html");
        } else if (extension.equals("jpg")) {
            result = headerWithContentType("OK", "image/jpeg");
        } else if (extension.equals("png") || extension.equals("ico"))
            result = headerWithContentType("OK", "image/png");
        else result = headerWithContentType("OK", "text/plain");

        return result;
    }

    /**
     * Any status other than OK becomes a 404 line in headerWithContentType.
     */
    private String headerForError() {
        return headerWithContentType("ERROR", "text/plain");
    }

    /**
     * Produces {"feature":[{"key":"logTemplates"}]}; the attributes object is built but never put
     * into the result.
     */
    private String handleOptionsRequest() {
        JSONObject jResult = new JSONObject();
        JSONArray features = new JSONArray();
        JSONObject feature = new JSONObject();
        JSONObject attributes;
        try {
            feature.put("key", "logTemplates");
            attributes = new JSONObject();
            attributes.put("description", "Template Expansion Logging");
            features.put(feature);
            jResult.put("feature", features);
        } catch (JSONException e) {
            LogMgr.error(TAG, "Error while handling options request", e);
        }
        return jResult.toString();
    }

    /**
     * Emits one JSON property per dictionary key, with the value from getDictValueForKey. If a put
     * throws, the loop stops and the keys already added are still returned.
     */
    private String handleVariablesListRequest() {
        JSONObject jResult = new JSONObject();
        try {
            Set<String> temp1 = DictMgr.getInstance().getDictKeys();
            for (String temp : temp1) {
                jResult.put(temp, DictMgr.getInstance().getDictValueForKey(temp));
            }
        } catch (JSONException e) {
            LogMgr.error(TAG, "Error at handleVariablesListRequest. Msg: " + e.getMessage());
        }
        return jResult.toString();
    }

    /**
     * Parameters are split on '&', found by substring match, and take the text after their first
     * '='; only dataSourceName is URL-decoded. offset and count stay -1 when absent. The mode is
     * chosen in order: all=true first, then offset with count, then cursor=true. The method
     * returns after the first query manager whose current results are non-null.
     */
    private String handleDataSourceQueryRequest(String tempQuery) {

        String action, tableName, datasourceName;
        boolean cursorQuery = false, listQuery = false;
        int offset = -1, count = -1;
        JSONObject jResult = new JSONObject();
        JSONArray rowArray = new JSONArray();
        datasourceName = null;
        String[] queryArr = tempQuery.split("&");
        for (int i = 0; i < queryArr.length; i++) {
            if (queryArr[i].contains("dataSourceName=")) {
                // Taking the text after the first '=' keeps later '=' signs in the value:
                // "dataSourceName=a=b" gives "a=b".
                datasourceName = queryArr[i].substring(queryArr[i].indexOf("=") + 1, queryArr[i].length());
                datasourceName = URLDecoder.decode(datasourceName);
            }
            if (queryArr[i].contains("tableName=")) {
                tableName = queryArr[i].substring(queryArr[i].indexOf("=") + 1, queryArr[i].length());
            }
            if (queryArr[i].contains("cursor=")) {
                action = queryArr[i].substring(queryArr[i].indexOf("=") + 1, queryArr[i].length());
                cursorQuery = Util.getBool(action);
            }
            if (queryArr[i].contains("all=")) {
                action = queryArr[i].substring(queryArr[i].indexOf("=") + 1, queryArr[i].length());
                listQuery = Util.getBool(action);
            }
            if (queryArr[i].contains("offset=")) {
                action = queryArr[i].substring(queryArr[i].indexOf("=") + 1, queryArr[i].length());
                offset = Util.zeroIfNotValid(action);
            }
            if (queryArr[i].contains("count=")) {
                action = queryArr[i].substring(queryArr[i].indexOf("=") + 1, queryArr[i].length());
                count = Util.zeroIfNotValid(action);
            }
        }
        // The source is looked up by the decoded name and its query managers are used directly.
        DataSource mDataSource_local = AppResource.getDataSourceByName(datasourceName);
        List<QueryMgr> mQueryMgrList = mDataSource_local.getAllQueryMgrs();
        for (QueryMgr listMgr : mQueryMgrList) {
            try {
                // Written for each manager visited, so the result names the manager that was read
                // last; "tableName" carries the data source ID, not the tableName parameter.
                jResult.put("dataSourceName", listMgr.getDatasource().getName());
                jResult.put("tableName", listMgr.getDatasource().getDataSourceID());
            } catch (JSONException e) {
                LogMgr.error(TAG, "Exception: " + Log.getStackTraceString(e));
            }
            mQueryResults = listMgr.getCurrentQueryResults();
            if (mQueryResults != null) {
                // Lists every row from 0 to getCount()-1, wrapping each as
                // {"index":k,"object":{...}}.
                if (listQuery) {
                    JSONObject temp;
                    try {
                        for (int k = 0; k < mQueryResults.getCount(); k++) {
                            // The cursor is moved to row k before getCurrentRow reads it, so after
                            // the loop the results stay positioned at the last listed row.
                            mQueryResults.setCursorIndex(k);
                            JSONObject rows = new JSONObject();
                            temp = new JSONObject();
                            temp.put("index", k);
                            DataObject data = mQueryResults.getCurrentRow();
                            HashMap<String, String> dataObjectMap = data.getDataObjectMap();
                            // Row keys come from the data object's map and each value is fetched
                            // through getObjectForKey.
                            for (String currentKey : dataObjectMap.keySet()) {
                                rows.put(currentKey, data.getObjectForKey(currentKey));
                            }
                            temp.put("object", rows);
                            rowArray.put(temp);
                        }
                        jResult.put("row", rowArray);
                    } catch (JSONException e) {
                        LogMgr.error(TAG, "Error at handleDataSourceQueryRequest. Msg: " + e.getMessage());
                    }
                    return jResult.toString();
                } else if (offset != -1 && count != -1) {
                    JSONObject temp;
                    try {
                        for (int k = offset; k <= (offset + count) - 1; k++) {
                            mQueryResults.setCursorIndex(k);
                            JSONObject rows = new JSONObject();
                            temp = new JSONObject();
                            temp.put("index", k);
                            DataObject data = mQueryResults.getCurrentRow();
                            HashMap<String, String> dataObjectMap = data.getDataObjectMap();
                            for (String currentKey : dataObjectMap.keySet()) {
                                rows.put(currentKey, data.getObjectForKey(currentKey));
                            }
                            temp.put("object", rows);
                            rowArray.put(temp);
                        }
                        jResult.put("row", rowArray);
                    } catch (JSONException e) {
                        LogMgr.error(TAG, "Error at handleDataSourceQueryRequest. Msg: " + e.getMessage());
                    }
                    return jResult.toString();
                } else if (cursorQuery) {
                    JSONObject temp;
                    temp = new JSONObject();
                    try {
                        temp.put("index", mQueryResults.getCursorIndex());
                        JSONObject rows = new JSONObject();
                        DataObject data = mQueryResults.getCurrentRow();
                        HashMap<String, String> dataObjectMap = data.getDataObjectMap();
                        for (String currentKey : dataObjectMap.keySet()) {
                            rows.put(currentKey, data.getObjectForKey(currentKey));
                        }
                        temp.put("object", rows);
                        rowArray.put(temp);
                        jResult.put("row", rowArray);
                    } catch (JSONException e) {
                        LogMgr.error(TAG, "Error at handleDataSourceQueryRequest. Msg: " + e.getMessage());
                    }
                    return jResult.toString();
                }

                // With no mode selected, only the data source name and ID are returned.
                return jResult.toString();
            }
        }

        // Reached when no manager has current results; with no managers at all the object is
        // empty.
        return jResult.toString();
    }

    /**
     * Builds {"dataSource":[...]} where each entry has a name and a primaryTable array of
     * {"name":...}; remote sources also get a secondaryTable array. Local sources come first, then
     * remote ones.
     */
    private String handleDataSourceListRequest() {
        ArrayList<LocalDataSource> dataSourcesLocal = AppResource.getLocalDataSources();
        ArrayList<RemoteDataSource> dataSourcesRemote = AppResource.getRemoteDataSource();
        JSONObject jResult = new JSONObject();
        JSONArray dataSource = new JSONArray();
        JSONArray primaryTable;
        JSONArray secondaryTable;
        // A JSONException for a local source silently drops that source from the list.
        for (LocalDataSource temp : dataSourcesLocal) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("name", temp.getName());
                Set<String> primaryTable_local = temp.getPrimaryTableNames();
                JSONObject temp1;
                primaryTable = new JSONArray();
                for (String tableName : primaryTable_local) {
                    temp1 = new JSONObject();
                    temp1.put("name", tableName);
                    primaryTable.put(temp1);
                }
                obj.put("primaryTable", primaryTable);
                dataSource.put(obj);
            } catch (JSONException e) {
            }
        }
        for (RemoteDataSource temp : dataSourcesRemote) {


            JSONObject obj = new JSONObject();
            try {
                obj.put("name", temp.getName());
                Set<String> primaryTableNames_remote = temp.getPrimaryTableNames();
                JSONObject temp1;
                primaryTable = new JSONArray();

                for (String tableName : primaryTableNames_remote) {
                    temp1 = new JSONObject();
                    temp1.put("name", tableName);
                    primaryTable.put(temp1);
                }

                obj.put("primaryTable", primaryTable);

                Set<String> secondaryTableNames_remote = temp.getSecondaryTableNames();
                secondaryTable = new JSONArray();
                for (String tableName : secondaryTableNames_remote) {
                    temp1 = new JSONObject();
                    temp1.put("name", tableName);
                    secondaryTable.put(temp1);
                }
                obj.put("secondaryTable", secondaryTable);
                dataSource.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        try {
            jResult.put("dataSource", dataSource);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jResult.toString();
    }

    /**
     * Returns {"historyEntry":[...]}, or one placeholder entry saying the app has no history when
     * AppResource reports none.
     */
    private String handleHistoryRequest() {
        JSONObject jResult = new JSONObject();
        JSONArray historyEntry = new JSONArray();
        if (AppResource.getInstance().hasHistory()) {
            Stack<Activity> history = AppResource.getInstance().getHistory();
            // Stack iteration runs from the bottom of the stack to the top; activities that are
            // not AppViewControllerActivity are skipped.
            for (Activity temp : history) {
                JSONObject viewName = new JSONObject();
                boolean isTop = false;
                if (temp instanceof AppViewControllerActivity) {
                    try {
                        // isTop is written as false for every entry.
                        viewName.put("isTop", isTop);
                        viewName.put("viewName", ((AppViewControllerActivity) temp)
                                .getCurrentViewReportingName());
                        historyEntry.put(viewName);
                    } catch (JSONException e) {
                        LogMgr.error(TAG, "Exception: " + Log.getStackTraceString(e));
                    }
                }
            }
            try {
                jResult.put("historyEntry", historyEntry);
            } catch (JSONException e) {
                LogMgr.error(TAG, "Exception: " + Log.getStackTraceString(e));
            }
        } else {
            try {
                JSONObject temp = new JSONObject();
                temp.put("viewName", "App Has No History");
                historyEntry.put(temp);
                jResult.put("historyEntry", historyEntry);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jResult.toString();
    }

    /**
     * Example: ("OK", "text/html") gives "HTTP/1.0 200 OK\r\nContent-Type: text/html\r\n\r\n"; the
     * blank line ends the headers so the body can follow directly.
     */
    private String headerWithContentType(String status, String contentType) {
        String result = "";

        if (status.equalsIgnoreCase("OK")) result = "HTTP/1.0 200 OK\r\n";
        else result = "HTTP/1.0 404 Not Found\r\n";

        return String.format("%sContent-Type: %s\r\n\r\n", result, contentType);
    }

    private String handleFileRequest(String cmd) {
        int response_resource = empty;

        // Names are matched case-insensitively; anything not listed, including "file", maps to the
        // empty resource.
        if (cmd.equalsIgnoreCase("index.html"))
            response_resource = index;
        else if (cmd.equalsIgnoreCase("top.html"))
            response_resource = top;
        else if (cmd.equalsIgnoreCase("dlist.html"))
            response_resource = dList;
        else if (cmd.equalsIgnoreCase("dataSourceList.html"))
            response_resource = dataSourceList;
        else if (cmd.equalsIgnoreCase("datasourcequery.html"))
            response_resource = dataSourceQuery;
        else if (cmd.equalsIgnoreCase("options.html"))
            response_resource = options;
        else if (cmd.equalsIgnoreCase("historystack.html"))
            response_resource = historyStack;
        else if (cmd.equalsIgnoreCase("variables.html"))
            response_resource = variable;
        else if (cmd.equalsIgnoreCase("templateexpander.html"))
            response_resource = templateExpander;
        else if (cmd.equalsIgnoreCase("dsquery.html"))
            response_resource = dsQuery;
        else if (cmd.equalsIgnoreCase("dsqueryform.html"))
            response_resource = dsQueryForm;
        else if (cmd.equalsIgnoreCase("empty.html"))
            response_resource = empty;
        else if (cmd.equalsIgnoreCase("favicon.ico"))
            response_resource = favicon;
        else
            response_resource = empty;

        // The chosen raw resource is read whole as a string by Util.
        return Util.getStringFromRawDirectoryFile(response_resource);
    }

    /**
     * The header goes out first because tailLog writes the body line by line until the stream
     * ends.
     */
    private void handleTailRequest(String htmlResponseHeader, PrintStream out) {
        out.print(htmlResponseHeader);
        tailLog(out);
    }

    /**
     * Returns an empty string, so handleRequest writes no response.
     */
    private String handleEnableRequest() {
        String result = "";
        return result;
    }

    private String handleDisableRequest() {
        String result = "";
        return result;
    }

    private String handleTemplateRequest(String arg) {
        String result = "";
        // The argument is wrapped as a [[...]] template before decoding. Example: arg
        // "user%2Ename" becomes "[[user.name]]" after decoding and is expanded by Template.
        String s = String.format("[[%s]]", arg);
        // The response is " = " followed by the expansion.
        result += String.format(" = %s", Template.expand(URLDecoder.decode(s)));
        return result;
    }

    /**
     * Streams logcat as colored HTML divs until stop clears the running flag, a write to the
     * client fails (checkError), or logcat's output ends.
     */
    private void tailLog(PrintStream out) {
        BufferedReader reader = null;
        try {
            Process mLogcatProcess = null;

            // The filter spec asks for every level from the app's log tag and warnings and above
            // from all other tags, in time format.
            mLogcatProcess = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time", LogMgr.APPLICATION_LOG_PREFIX + ":V *:W "});

            reader = new BufferedReader(new InputStreamReader(mLogcatProcess.getInputStream()));

            String line = reader.readLine();
            // checkError flushes and reports an earlier write failure, which is how a closed
            // browser tab ends this loop.
            while (isServerRunning && !out.checkError() && line != null) {
                String color = "black";

                // App lines are dark blue unless a level marker sets red, orange, green or black;
                // the text after the app prefix is wrapped in its own font tag with that color.
                if (line.contains(LogMgr.APPLICATION_LOG_PREFIX)) {
                    color = "darkblue";
                    if (line.contains("E/"))
                        color = "red";
                    else if (line.contains("W/")) color = "orange";
                    else if (line.contains("I/")) color = "green";
                    else if (line.contains("V/")) color = "black";
                    // end is the index just past the prefix, so the prefix stays outside the inner
                    // colored span.
                    int end = line.indexOf(LogMgr.APPLICATION_LOG_PREFIX)
                            + LogMgr.APPLICATION_LOG_PREFIX.length();

                    line = line.substring(0, end)
                            + String.format("<font color='%s'>%s</font></span>", color,
                            line.substring(end));
                } else if (line.contains("E/"))
                    color = "red";
                else if (line.contains("W/")) color = "orange";

                // Other lines are black unless they hold E/ (red) or W/ (orange), and each line
                // goes in its own div.
                out.print(String.format("<div><font color='%s'>", color));
                out.print(line);
                out.print("</font></div>");

                line = reader.readLine();
            }
        } catch (Exception e) {
            // Exceptions from starting logcat or from reading are logged as warnings rather than
            // passed up to the worker thread.
            LogMgr.warn(TAG, e);
        } finally {
            // The reader is closed whether streaming ended normally or by an exception.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
