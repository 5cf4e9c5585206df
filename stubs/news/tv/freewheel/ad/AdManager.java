// Stand-in for the video ad SDK (FreeWheel): no ad server is reached; each requested temporal slot
// comes back without ads, so a preroll ends as soon as it is played and the content follows.
package tv.freewheel.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.ISlot;

public class AdManager {
    private static AdManager instance;
    private String server;
    private int network;

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) instance = new AdManager();
        return instance;
    }

    public void setServer(String server) { this.server = server; }

    public void setNetwork(int network) { this.network = network; }

    public IAdContext newContext() {
        return new AdContext();
    }

    private static class AdContext implements IAdContext {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final List<ISlot> requested = new ArrayList<>();
        private final List<ISlot> answered = new ArrayList<>();
        private IConstants.ActivityState activityState = IConstants.ActivityState.RESUMED;

        @Override public void setProfile(String profile) {}
        @Override public void setSiteSection(String siteSection) {}
        @Override public void setVideoAsset(String assetId, double duration) {}
        @Override public void addKeyValue(String key, String value) {}

        @Override public void addTemporalSlot(String customId, String adUnit, double timePosition) {
            requested.add(new EmptySlot(handler));
        }

        @Override public void submitRequest(Runnable onRequestComplete) {
            handler.post(() -> {
                answered.clear();
                answered.addAll(requested);
                onRequestComplete.run();
            });
        }

        @Override public List<ISlot> getTemporalSlots() { return answered; }

        /**
         * The state is kept, but nothing pauses or resumes here.
         */
        @Override public void setActivityState(IConstants.ActivityState state) { activityState = state; }

        /** Drops the request's slots and the answers and slot ends that are still to come. */
        @Override public void dispose() {
            handler.removeCallbacksAndMessages(null);
            requested.clear();
            answered.clear();
        }
    }

    /** A slot that the ad server left without ads: it plays for no time. */
    private static class EmptySlot implements ISlot {
        private final Handler handler;

        EmptySlot(Handler handler) { this.handler = handler; }

        @Override public void play(Runnable onSlotEnded) { handler.post(onSlotEnded); }
        @Override public void pause() {}
        @Override public void resume() {}
        @Override public void stop() {}
        @Override public double getPlayheadTime() { return 0; }
        @Override public double getTotalDuration() { return 0; }
    }
}
