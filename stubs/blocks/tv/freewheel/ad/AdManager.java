// Stand-in for the FreeWheel Android ad SDK (tv.freewheel, not served by any registry). A plain
// stand-in for the ad service: a request answers with one preroll slot holding one ad, which plays
// as a labelled panel over the registered display base for AD_SECONDS and then ends its slot.
package tv.freewheel.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdInstance;
import tv.freewheel.ad.interfaces.IAdManager;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;
import tv.freewheel.ad.interfaces.IRendererController;
import tv.freewheel.ad.interfaces.ISlot;

public class AdManager implements IAdManager {
    public static final int AD_SECONDS = 5;
    private static AdManager instance;
    private String server;
    private int network;

    public static synchronized IAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    @Override
    public void setServer(String url) {
        server = url;
    }

    @Override
    public void setNetwork(int networkId) {
        network = networkId;
    }

    @Override
    public IAdContext newContext() {
        return new AdContext();
    }

    static final Constants CONSTANTS = new Constants();

    static class Constants implements IConstants {
        public int ACTIVITY_STATE_START() { return 1; }
        public int ACTIVITY_STATE_RESTART() { return 2; }
        public int ACTIVITY_STATE_RESUME() { return 3; }
        public int ACTIVITY_STATE_PAUSE() { return 4; }
        public int ACTIVITY_STATE_STOP() { return 5; }
        public int PARAMETER_LEVEL_GLOBAL() { return 0; }
        public int ID_TYPE_CUSTOM() { return 0; }
        public int VIDEO_ASSET_AUTO_PLAY_TYPE_NONE() { return 0; }
        public int VIDEO_ASSET_DURATION_TYPE_EXACT() { return 0; }
        public int TIME_POSITION_CLASS_PREROLL() { return 1; }
        public int VIDEO_STATE_PLAYING() { return 1; }
        public int VIDEO_STATE_PAUSED() { return 2; }
        public int VIDEO_STATE_COMPLETED() { return 3; }
        public String EVENT_REQUEST_COMPLETE() { return "requestComplete"; }
        public String EVENT_SLOT_ENDED() { return "slotEnded"; }
        public String EVENT_AD_IMPRESSION() { return "defaultImpression"; }
        public String EVENT_AD_IMPRESSION_END() { return "adEnd"; }
        public String EVENT_AD_CLICK() { return "defaultClick"; }
        public String INFO_KEY_SUCCESS() { return "success"; }
        public String INFO_KEY_CUSTOM_ID() { return "customId"; }
        public String INFO_KEY_AD_ID() { return "adId"; }
    }

    static class Event implements IEvent {
        private final String type;
        private final HashMap<String, Object> data = new HashMap<>();

        Event(String type, Object... keyValues) {
            this.type = type;
            for (int i = 0; i < keyValues.length; i += 2) {
                data.put((String) keyValues[i], keyValues[i + 1]);
            }
        }

        public String getType() { return type; }

        public HashMap<String, Object> getData() { return data; }
    }

    class AdContext implements IAdContext {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final HashMap<String, List<IEventListener>> listeners = new HashMap<>();
        private final List<ISlot> slots = new ArrayList<>();
        private FrameLayout displayBase;
        private Activity activity;
        int activityState;
        int videoState;

        public IConstants getConstants() { return CONSTANTS; }

        /**
         * This stub drops parameters, and the profile, site section and video asset setters below
         * do the same. The SDK sends all of them with the ad request.
         */
        public void setParameter(String name, Object value, int level) {}

        public void addEventListener(String eventName, IEventListener listener) {
            if (!listeners.containsKey(eventName)) listeners.put(eventName, new ArrayList<IEventListener>());
            listeners.get(eventName).add(listener);
        }

        void dispatch(IEvent event) {
            List<IEventListener> list = listeners.get(event.getType());
            if (list != null) {
                for (IEventListener listener : new ArrayList<>(list)) listener.run(event);
            }
        }

        public void setProfile(String profile, String globalProfile, String serverProfile, String clientProfile) {}

        public void setSiteSection(String id, int randomNumber, int networkId, int idType, int fallbackId) {}

        public void setVideoAsset(String id, double duration, String location, int autoPlayType, int randomNumber,
                                  int networkId, int idType, int fallbackId, int durationType) {}

        public void setActivity(Activity activity) { this.activity = activity; }

        public void registerVideoDisplayBase(FrameLayout displayBase) { this.displayBase = displayBase; }

        /** Answers on the main thread: one preroll slot when a server and network are set, else a failure. */
        public void submitRequest(double timeoutSeconds) {
            // Nothing is sent and the timeout is ignored. Success depends only on a server URL and
            // a positive network id having been set. The SDK asks the ad server and honours the
            // timeout.
            final boolean success = server != null && network > 0;
            if (success) {
                slots.add(new Slot("preroll-1", CONSTANTS.TIME_POSITION_CLASS_PREROLL(), 1));
            }
            main.post(new Runnable() {
                public void run() {
                    dispatch(new Event(CONSTANTS.EVENT_REQUEST_COMPLETE(), CONSTANTS.INFO_KEY_SUCCESS(), String.valueOf(success)));
                }
            });
        }

        public List<ISlot> getSlotsByTimePositionClass(int timePositionClass) {
            List<ISlot> result = new ArrayList<>();
            for (ISlot slot : slots) {
                if (slot.getTimePositionClass() == timePositionClass) result.add(slot);
            }
            return result;
        }

        public ISlot getSlotByCustomId(String customId) {
            for (ISlot slot : slots) {
                if (slot.getCustomId().equals(customId)) return slot;
            }
            return null;
        }

        public void setActivityState(int state) { activityState = state; }

        public void setVideoState(int state) { videoState = state; }

        class Slot implements ISlot, IAdInstance, IRendererController {
            private final String customId;
            private final int timePositionClass;
            private final int adId;

            Slot(String customId, int timePositionClass, int adId) {
                this.customId = customId;
                this.timePositionClass = timePositionClass;
                this.adId = adId;
            }

            public String getCustomId() { return customId; }

            public int getTimePositionClass() { return timePositionClass; }

            /**
             * Each slot acts as its own single ad instance and its own renderer.
             */
            public List<IAdInstance> getAdInstances() {
                List<IAdInstance> ads = new ArrayList<>();
                ads.add(this);
                return ads;
            }

            public int getAdId() { return adId; }

            public IRendererController getRendererController() { return this; }

            /**
             * Renderer events are ignored, so no click or other tracking happens here, and nothing
             * in this stub ever dispatches EVENT_AD_CLICK.
             */
            public void processEvent(String eventName) {}

            /** Shows the ad over the display base, then ends the impression and the slot after AD_SECONDS. */
            public void play() {
                final TextView ad = new TextView(displayBase.getContext());
                ad.setText("Advertisement");
                ad.setTextColor(Color.WHITE);
                ad.setTextSize(28);
                ad.setGravity(Gravity.CENTER);
                ad.setBackgroundColor(Color.rgb(0x8a, 0x2b, 0xe2));
                displayBase.addView(ad, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                dispatch(new Event(CONSTANTS.EVENT_AD_IMPRESSION(), CONSTANTS.INFO_KEY_CUSTOM_ID(), customId, CONSTANTS.INFO_KEY_AD_ID(), adId));
                main.postDelayed(new Runnable() {
                    public void run() {
                        displayBase.removeView(ad);
                        dispatch(new Event(CONSTANTS.EVENT_AD_IMPRESSION_END(), CONSTANTS.INFO_KEY_CUSTOM_ID(), customId, CONSTANTS.INFO_KEY_AD_ID(), adId));
                        dispatch(new Event(CONSTANTS.EVENT_SLOT_ENDED(), CONSTANTS.INFO_KEY_CUSTOM_ID(), customId));
                    }
                }, AD_SECONDS * 1000L);
            }
        }
    }
}
