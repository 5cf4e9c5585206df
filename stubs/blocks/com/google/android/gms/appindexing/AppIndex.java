// Stand-in for Google Play services App Indexing (com.google.android.gms.appindexing; no served
// version has it). API is an Api of the served play-services-basement whose client holds no
// connection of its own; the indexing service is not rebuilt, so AppIndexApi takes the actions
// and keeps nothing.
package com.google.android.gms.appindexing;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.zzf;
import com.google.android.gms.common.internal.zzp;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;

public final class AppIndex {
    private static final class Client implements Api.zzb {
        private boolean connected;

        /**
         * Reports success at once, without binding to Play services as a real client does.
         */
        public void zza(GoogleApiClient.zza callback) {
            connected = true;
            callback.zza(ConnectionResult.zzafB);
        }

        public void disconnect() { connected = false; }

        public boolean isConnected() { return connected; }

        public void zza(zzp accountAccessor, Set<Scope> scopes) {}

        public boolean zzmE() { return false; }

        public boolean zznb() { return false; }

        public Intent zznc() { return null; }

        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {}

        public IBinder zzoT() { return null; }
    }

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("AppIndex.API",
            new Api.zza<Client, Api.ApiOptions.NoOptions>() {
                @Override
                public Client zza(Context context, Looper looper, zzf settings, Api.ApiOptions.NoOptions options,
                                  GoogleApiClient.ConnectionCallbacks callbacks,
                                  GoogleApiClient.OnConnectionFailedListener failedListener) {
                    return new Client();
                }
            }, new Api.zzc<Client>());

    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    public static final class AppIndexApi {
        /**
         * Empty, and returns nothing, whereas Play services' start sends the action to its
         * indexing service and returns a PendingResult holding its Status.
         */
        public void start(GoogleApiClient client, Action action) {
        }

        public void end(GoogleApiClient client, Action action) {
        }
    }
}
