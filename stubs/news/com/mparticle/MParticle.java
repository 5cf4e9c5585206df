/* Stand-in for mParticle's MParticle (analytics SDK, not served by a registry): start() makes the
 * instance, runs the initial identify of the options, and keeps the logged events in memory. */
package com.mparticle;

import com.mparticle.identity.IdentityApi;
import java.util.ArrayList;
import java.util.List;

public class MParticle {
    public enum EventType { Navigation, Location, Search, Transaction, UserContent, UserPreference, Social, Other, Media }

    public enum IdentityType { Other, CustomerId, Facebook, Twitter, Google, Microsoft, Yahoo, Email, Alias, FacebookCustomAudienceId, Other2, Other3, Other4, MobileNumber }

    private static MParticle instance;
    private final IdentityApi identityApi = new IdentityApi();
    private final List<MPEvent> events = new ArrayList<>();

    public static void start(MParticleOptions options) {
        MParticle started = new MParticle();
        instance = started;
        if (options.identifyRequest != null) {
            MParticleTask<com.mparticle.identity.IdentityApiResult> task = started.identityApi.identify(options.identifyRequest);
            if (options.identifyTask != null) options.identifyTask.take(task);
        }
    }

    public static MParticle getInstance() {
        return instance;
    }

    public IdentityApi Identity() {
        return identityApi;
    }

    public void logEvent(MPEvent event) {
        events.add(event);
    }

    /** The events logged since start, oldest first. */
    public List<MPEvent> getLoggedEvents() {
        return events;
    }
}
