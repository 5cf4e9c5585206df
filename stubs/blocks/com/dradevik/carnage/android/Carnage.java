// Stand-in for the core of the CMS client SDK under com.dradevik.carnage.android, whose core is
// absent and which no registry serves. It asks the CMS over HTTP, with the key pair given to init,
// at the base URL named by the manifest meta-data "com.dradevik.carnage.API_URL", and answers on
// the main thread. stubs.cms.CmsServer is a CMS that holds applications and collections.
package com.dradevik.carnage.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.dradevik.carnage.android.models.ApplicationModel;
import com.dradevik.carnage.android.models.CollectionModel;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class Carnage {
    public static final String API_URL_KEY = "com.dradevik.carnage.API_URL";
    private static Config config;

    public static void init(Config inConfig) {
        config = inConfig;
    }

    public abstract static class CustomRequest {
        public abstract void onSuccess(String response);

        public abstract void onFailure(Exception e);

        /** method 0 is GET, 1 is POST. */
        public void go(final Context context, final int method, final String path, final HashMap<String, String> headers,
                       final byte[] body) {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                public void run() {
                    try {
                        final String response = request(context, method, path, headers, body);
                        main.post(new Runnable() {
                            public void run() { onSuccess(response); }
                        });
                    } catch (final Exception e) {
                        main.post(new Runnable() {
                            public void run() { onFailure(e); }
                        });
                    }
                }
            }).start();
        }
    }

    static String request(Context context, int method, String path, HashMap<String, String> headers, byte[] body)
            throws IOException, PackageManager.NameNotFoundException {
        if (config == null) {
            throw new IllegalStateException("Carnage.init was not called");
        }
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        String base = info.metaData == null ? null : info.metaData.getString(API_URL_KEY);
        if (base == null) {
            throw new IllegalStateException("No " + API_URL_KEY + " meta-data in the manifest");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(base.replaceAll("/$", "") + path).openConnection();
        connection.setRequestMethod(method == 1 ? "POST" : "GET");
        connection.setRequestProperty("X-Api-Key", config.apiKey);
        connection.setRequestProperty("X-Api-Secret", config.apiSecret);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        int status = connection.getResponseCode();
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            String text = bytes.toString("UTF-8");
            if (status >= 400) {
                throw new IOException("CMS answered " + status + ": " + text);
            }
            return text;
        }
    }

    public static class Application {
        public abstract static class OnGetApplicationCallback {
            public abstract void onGetApplicationSuccess(ApplicationModel application);

            public abstract void onGetApplicationFailure(Exception e);

            public void go(Context context, String applicationId) {
                new CustomRequest() {
                    public void onSuccess(String response) {
                        try {
                            onGetApplicationSuccess(new ApplicationModel(new JSONObject(response)));
                        } catch (Exception e) {
                            onGetApplicationFailure(e);
                        }
                    }

                    public void onFailure(Exception e) {
                        onGetApplicationFailure(e);
                    }
                }.go(context, 0, "/applications/" + applicationId, null, null);
            }
        }
    }

    public static class Collection {
        public abstract static class OnGetCollectionCallback {
            public abstract void onGetCollectionSuccess(CollectionModel collection);

            public abstract void onGetCollectionFailure(Exception e);

            public void go(Context context, String collectionId) {
                new CustomRequest() {
                    public void onSuccess(String response) {
                        try {
                            onGetCollectionSuccess(new CollectionModel(new JSONObject(response)));
                        } catch (Exception e) {
                            onGetCollectionFailure(e);
                        }
                    }

                    public void onFailure(Exception e) {
                        onGetCollectionFailure(e);
                    }
                }.go(context, 0, "/collections/" + collectionId, null, null);
            }
        }
    }
}
