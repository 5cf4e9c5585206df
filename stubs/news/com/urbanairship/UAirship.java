// Stand-in for the push SDK's entry point (com.urbanairship.UAirship): a channel whose subscription
// lists are kept on the device; no push service is reached.
package com.urbanairship;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class UAirship {
    private static UAirship instance;
    private final Channel channel;

    private UAirship(Context context) {
        channel = new Channel(context.getSharedPreferences("airship", Context.MODE_PRIVATE));
    }

    public static void takeOff(Context context) {
        instance = new UAirship(context);
    }

    /**
     * Gives null before takeOff here; the Airship SDK throws IllegalStateException instead.
     */
    public static UAirship shared() {
        return instance;
    }

    public Channel getChannel() {
        return channel;
    }

    public interface ResultCallback<T> {
        void onResult(T result);
    }

    public static class PendingResult<T> {
        private final T result;

        PendingResult(T result) {
            this.result = result;
        }

        /**
         * Calls back at once on the caller's thread; Airship's PendingResult calls back only once
         * its result is ready, usually later.
         */
        public void addResultCallback(ResultCallback<T> callback) {
            callback.onResult(result);
        }
    }

    public static class Channel {
        private final SharedPreferences prefs;

        Channel(SharedPreferences prefs) {
            this.prefs = prefs;
            // The id is made locally at once; Airship's stays null until the channel is created
            // with its service.
            if (!prefs.contains("id")) prefs.edit().putString("id", UUID.randomUUID().toString()).apply();
        }

        public String getId() {
            return prefs.getString("id", null);
        }

        public PendingResult<Set<String>> fetchSubscriptionListsPendingResult() {
            return new PendingResult<>(new HashSet<>(prefs.getStringSet("lists", new HashSet<>())));
        }

        public Editor editSubscriptionLists() {
            return new Editor(this);
        }
    }

    public static class Editor {
        private final Channel channel;
        private final Set<String> lists;

        Editor(Channel channel) {
            this.channel = channel;
            lists = new HashSet<>(channel.prefs.getStringSet("lists", new HashSet<>()));
        }

        public Editor subscribe(String id) {
            lists.add(id);
            return this;
        }

        public Editor unsubscribe(String id) {
            lists.remove(id);
            return this;
        }

        public void apply() {
            channel.prefs.edit().putStringSet("lists", lists).apply();
        }
    }
}
