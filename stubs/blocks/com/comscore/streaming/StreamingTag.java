// Stand-in for comScore's streaming analytics tag (com.comscore.streaming, not served by any
// registry). A plain stand-in for the measurement service: it keeps the playback state that the
// calls report and sends nothing.
package com.comscore.streaming;

import java.util.HashMap;

public class StreamingTag {
    public enum State { STOPPED, ADVERTISEMENT, CONTENT }

    private State state = State.STOPPED;
    private HashMap<String, String> labels = new HashMap<>();

    public void playVideoAdvertisement() {
        state = State.ADVERTISEMENT;
    }

    public void playVideoContentPart(HashMap<String, String> contentLabels) {
        state = State.CONTENT;
        labels = new HashMap<>(contentLabels);
    }

    public void stop() {
        state = State.STOPPED;
    }

    public State getState() {
        return state;
    }

    public HashMap<String, String> getLabels() {
        return labels;
    }
}
