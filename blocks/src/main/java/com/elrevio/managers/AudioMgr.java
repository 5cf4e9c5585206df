/*
 * Drives an audio playback service from the app. Each play, stop, speed and position call builds
 * an android.os.Message and passes it to initAudioService, which starts and binds the service on
 * first use and otherwise sends the message through the bound Messenger. Replies from the service
 * reach the static handler. The handler turns them into app/audio key changes or named app events
 * on the current AppViewControllerActivity. The two listeners registered by initListeners carry
 * key changes the other way, and the static ignore flags keep a value reported by the service from
 * being sent straight back to it.
 */
package com.elrevio.managers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.elrevio.AppResource;
import com.elrevio.AppViewControllerActivity;
import com.elrevio.other.listener.OnKeyValueChangeListener;
import com.elrevio.services.AppAudioService;
import com.elrevio.services.ZipFileContentProvider;
import com.elrevio.util.Util;
import com.es.core.expansionpacks.ExpansionPackWrapper;

/**
 * The Class AudioMgr.
 */
public class AudioMgr {

    /** The Constant TAG. */
    private static final String TAG = AudioMgr.class.getSimpleName();

    /** The Constant KEY_MESSENGER. */
    public static final String KEY_MESSENGER = "MESSENGER";

    /** The shared instance. */
    private static AudioMgr mInstance;

    /** The messenger. */
    private Messenger mMessenger = null;

    /** The local audio path. */
    public static final String LOCAL_AUDIO_PATH = AppResource.getAndroidResourcePath() + "/raw/";

    /** The audio service class. */
    public static final Class SERVICE_INTENT = AppAudioService.class;

    /** The connection. */
    private ServiceConnection mConnection = null;

    /** The if true we will ignore a playback speed update notification from the keyvaluechangemgr. */
    protected static boolean mIgnorePlaySpeedUpdate;

    /** The if true we will ignore a playback position update notification from the keyvaluechangemgr. */
    protected static boolean mIgnorePositionUpdate;

    /** The handler. */
    @SuppressLint("HandlerLeak")
    private static Handler handler = new Handler() {
        // Every reply, including those that only raise app events, is dropped when the current
        // activity is missing or is not an AppViewControllerActivity.
        public void handleMessage(Message msg) {
            Activity activity = AppResource.getInstance().getCurrentActivity();
            if (activity == null || !(activity instanceof AppViewControllerActivity)) {
                return;
            }
            // msg.arg1 carries the position, duration, ready flag or speed in the key-change
            // cases; the error, started and completed cases ignore it.
            switch (msg.what) {
                case AppAudioService.MSG_SEND_PLAYBACK_POSITION:
                    // The flag is set before the position is published so that
                    // mPlayPositionListener, if this change reaches it, skips it once instead of
                    // sending the service's own position back as a seek.
                    mIgnorePositionUpdate = true;
                    ((AppViewControllerActivity) activity).notifyKeyChanged("app/audio/playbackPosition", msg.arg1);
                    break;

                case AppAudioService.MSG_SEND_PLAYBACK_DURATION:
                    ((AppViewControllerActivity) activity).notifyKeyChanged("app/audio/playbackDuration", msg.arg1);
                    break;

                case AppAudioService.MSG_SEND_READY_TO_PLAY:
                    ((AppViewControllerActivity) activity).notifyKeyChanged("app/audio/readyToPlay", msg.arg1);
                    break;

                case AppAudioService.MSG_SEND_PLAYBACK_ERROR:
                    AppResource.getInstance().handleAppEventUsingHandler("playbackError");
                    break;

                case AppAudioService.MSG_SEND_PLAYBACK_STARTED:
                    AppResource.getInstance().handleAppEventUsingHandler("playbackStarted");
                    break;

                case AppAudioService.MSG_SEND_PLAYBACK_COMPLETED:
                    AppResource.getInstance().handleAppEventUsingHandler("playbackCompleted");

                    break;

                case AppAudioService.MSG_SEND_PLAYBACK_SPEED:
                    // The flag is set for the same reason as the position flag: the speed reported
                    // by the service must not be sent back to it as a new speed request.
                    mIgnorePlaySpeedUpdate = true;
                    int quantizedSpeed = msg.arg1;
                    ((AppViewControllerActivity) activity).notifyKeyChanged("app/audio/playbackSpeed", quantizedSpeed);
                    // Speed arrives as an int. 0 also raises playbackPaused and 1 raises
                    // playbackResumed, while any other value, for instance 2, only updates the
                    // key.
                    if (quantizedSpeed == 0) {
                        AppResource.getInstance().handleAppEventUsingHandler("playbackPaused");
                    } else if (quantizedSpeed == 1) {
                        AppResource.getInstance().handleAppEventUsingHandler("playbackResumed");
                    }
                    break;

            }
        }

    };

    /** The play speed listener. */
    private OnKeyValueChangeListener mPlaySpeedListener = new OnKeyValueChangeListener() {

        @Override
        public void valueChanged(int playSpeed, int prevValue) {
            // A true flag means this change echoes a value reported by the service, so it is
            // consumed and cleared, and the next change is forwarded. The int speed widens to
            // float, so 1 becomes 1.0f.
            if (mIgnorePlaySpeedUpdate) {
                mIgnorePlaySpeedUpdate = false;
            } else {
                AudioMgr.this.setAudioPlaySpeed(AppResource.getInstance().getCurrentActivity(), playSpeed);
            }
        }

    };

    /** The play position listener. */
    private OnKeyValueChangeListener mPlayPositionListener = new OnKeyValueChangeListener() {

        @Override
        public void valueChanged(int playPosition, int prevValue) {
            // A position change is handled the same way: one change is skipped after each position
            // report from the service, and the others become seek messages.
            if (mIgnorePositionUpdate) {
                mIgnorePositionUpdate = false;
            } else {
                AudioMgr.this.setAudioPlayPosition(AppResource.getInstance().getCurrentActivity(), playPosition);
            }
        }

    };


    /**
     * Instantiates a new audio mgr.
     */
    private AudioMgr() {
    }

    /**
     * Gets the single instance of AudioMgr.
     *
     * @return single instance of AudioMgr
     */
    public static AudioMgr getInstance() {
        // The instance is created on the first call and then reused, so its connection and
        // messenger fields are shared by all callers.
        if (mInstance == null) {
            mInstance = new AudioMgr();
        }
        return mInstance;
    }

    public void initListeners() {
        // Both flags are cleared so that an ignore left over from earlier cannot swallow the first
        // user change after the listeners are registered.
        mIgnorePlaySpeedUpdate = false;
        mIgnorePositionUpdate = false;
        KeyValueChangeMgr.addAppLevelOnKeyValueChangeListener("app/audio/playbackSpeed", mPlaySpeedListener);
        KeyValueChangeMgr.addAppLevelOnKeyValueChangeListener("app/audio/playbackPosition", mPlayPositionListener);
    }

    /**
     * Stop audio notification.
     */
    public void stopAudioNotification() {
        AppAudioService.stopNotification();
    }

    /**
     * Play audio.
     *
     * @param activity
     *            the activity
     * @param src
     *            source
     */
    @Deprecated
    public void playAudio(Activity activity, String src) {
        // Empty album and song names are passed on and still placed in the message bundle.
        playAudio(activity, src, "", "");
    }


    public void playAudio(Activity activity, String inAudioSource, String inAlbum, String inSong) {

        // When inAudioSource is null or empty, getAudioUrl returns it unchanged, so audioPath can
        // be null or empty here.
        String audioPath = getAudioUrl(inAudioSource);

        // For the URL already stored as current, a speed of 1 resumes playback instead of
        // restarting it. This message goes straight to sendMessage, which does nothing until the
        // service has connected.
        if (audioPath != null && audioPath.equals(KeyValueChangeMgr.getKeyValueString("app/audio/currentURL"))) {
            Message msg = getPlaySpeedMsg(1f);
            sendMessage(msg);
        } else {
            Message msg = getPlayAudioMsg(audioPath, inAlbum, inSong);
            // On first use initAudioService starts and binds the service, and this message is
            // delivered once the connection is made.
            initAudioService(activity, msg);
            // Any non-null activity passed here must be an AppViewControllerActivity, because of
            // the cast below.
            if (activity != null) {
                // Notify the player has now changed.
                ((AppViewControllerActivity) activity).notifyKeyChanged("app/audio/currentURL", audioPath);
            }
        }
    }

    /**
     * Follows the same flow as playAudio, except that a new source is sent as MSG_PLAY_ALL_SCOOTER
     * instead of MSG_PLAY_URL.
     */
    public void playAllAudio(Activity inActivity, String inAudioSource, String inAlbum, String inSong) {

        String audioPath = getAudioUrl(inAudioSource);

        if (audioPath != null && audioPath.equals(KeyValueChangeMgr.getKeyValueString("app/audio/currentURL"))) {
            Message msg = getPlaySpeedMsg(1f);
            sendMessage(msg);
        } else {
            Message msg = getPlayAllAudioMsg(audioPath, inAlbum, inSong);
            initAudioService(inActivity, msg);
            if (inActivity != null) {
                // Notify the player has now changed.
                ((AppViewControllerActivity) inActivity).notifyKeyChanged("app/audio/currentURL", audioPath);
            }
        }
    }

    /**
     * Sends MSG_STOP the same way stopAudio does and also sets app/audio/currentURL to an empty
     * string. A later play of the previous source therefore starts again instead of resuming.
     */
    public void stopScooterAudio(Activity inActivity) {
        Message msg = getDefaultMsg(false);
        msg.what = AppAudioService.MSG_STOP;
        initAudioService(inActivity, msg);
        String nullSource = "";
        if (inActivity != null) {
            ((AppViewControllerActivity) inActivity).notifyKeyChanged("app/audio/currentURL", nullSource);
        }
        LogMgr.error("stopScooterAudio","END");
    }

    /**
     * Stop audio.
     *
     * @param activity
     *            the activity
     * @param src
     *            source
     */
    public void stopAudio(Activity activity, String src) {
        // TODO - support stop on a particular audio file?
        Message msg = getStopAudioMsg();
        // src is not put into the message, so the service receives a plain stop.
        initAudioService(activity, msg);
    }

    /**
     * Sets the audio play speed.
     *
     * @param activity
     *            the activity
     * @param playSpeed
     *            play speed
     */
    public void setAudioPlaySpeed(Activity activity, float playSpeed) {
        // Unlike the resume branch in playAudio, this goes through initAudioService and can start
        // the service itself.
        Message msg = getPlaySpeedMsg(playSpeed);
        initAudioService(activity, msg);
    }

    /**
     * Sets the audio play position.
     *
     * @param activity
     *            the activity
     * @param playPosition
     *            play position
     */
    public void setAudioPlayPosition(Activity activity, int playPosition) {
        // The position travels in arg1, with no bundle attached.
        Message msg = getPlayPositionMsg(playPosition);
        initAudioService(activity, msg);
    }

    /**
     * Handle communication with audio service.
     *
     * @param msg  The msg.
     */
    protected void sendMessage(Message msg) {
        // Before the service connects, mMessenger is null and the message is dropped. A
        // RemoteException is logged as a warning and that message is lost as well.
        if (mMessenger != null) {
            try {
                mMessenger.send(msg);
            } catch (RemoteException e) {
                LogMgr.warn(TAG, e);
            }
        }
    }


    private Message getStopAudioMsg() {
        Message msg = getDefaultMsg(false);
        msg.what = AppAudioService.MSG_STOP;
        return msg;
    }

    private Message getPlayPositionMsg(int playPosition) {
        Message msg = getDefaultMsg(false);
        msg.what = AppAudioService.MSG_PLAY_POSITION;
        msg.arg1 = playPosition;
        return msg;
    }

    /**
     * Speed is sent as a float in the bundle under playSpeed, while the service reports speed back
     * as an int in arg1.
     */
    private Message getPlaySpeedMsg(float playSpeed) {
        Message msg = getDefaultMsg(true);
        msg.getData().putFloat("playSpeed", playSpeed);
        msg.what = AppAudioService.MSG_PLAY_SPEED;
        return msg;
    }

    /**
     * Source, album and song go under the bundle keys playUrl, albumName and songName, and a null
     * value is stored as null.
     */
    private Message getPlayAudioMsg(String src, String inAlbum, String inSong) {
        Message msg = getDefaultMsg(true);
        Bundle bundle = msg.getData();
        bundle.putString("playUrl", src);
        bundle.putString("albumName", inAlbum);
        bundle.putString("songName", inSong);
        msg.what = AppAudioService.MSG_PLAY_URL;
        return msg;
    }

    /**
     * Builds the same bundle as getPlayAudioMsg; only the what code differs.
     */
    private Message getPlayAllAudioMsg(String src, String inAlbum, String inSong) {
        Message msg = getDefaultMsg(true);
        Bundle bundle = msg.getData();
        bundle.putString("playUrl", src);
        bundle.putString("albumName", inAlbum);
        bundle.putString("songName", inSong);
        msg.what = AppAudioService.MSG_PLAY_ALL_SCOOTER;
        return msg;
    }

    private Message getDefaultMsg(boolean hasBundle) {
        // Message.obtain takes a message from the global pool. Only messages that carry data get a
        // new Bundle; the others use only what and arg1.
        Message msg = Message.obtain();
        if (hasBundle) {
            Bundle bundle = new Bundle();
            msg.setData(bundle);
        }
        return msg;
    }

    /**
     * Each call wraps the same static handler in a new Messenger, so replies through any of them
     * reach that handler.
     */
    public static Messenger getMessenger() {
        return new Messenger(handler);
    }

    /**
     * Inits the audio service.
     *
     * @param activity
     *            the activity
     * @param msg
     *            The msg.
     */
    private void initAudioService(Activity activity, final Message msg) {
        // With no activity there is no context to start or bind the service, so the message is
        // logged and discarded.
        if (activity == null) {
            LogMgr.error(TAG,"Activity is blank. So can't initialize audio service");
        } else {
            // A non-null mConnection means a bind has been requested, not that it has finished.
            // Messages sent before onServiceConnected go to sendMessage while mMessenger is still
            // null.
            if (mConnection == null) {
                Intent intent = new Intent(activity, SERVICE_INTENT);
                activity.startService(intent);
                // The Messenger around the handler is placed in the intent under KEY_MESSENGER and
                // gives the service a channel for its replies.
                Messenger messenger = new Messenger(handler);
                intent.putExtra(KEY_MESSENGER, messenger);
                mConnection = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName className, IBinder binder) {
                        // Only the message from the call that created this connection is delivered
                        // here, because msg is captured from that call.
                        mMessenger = new Messenger(binder);
                        sendMessage(msg);
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName className) {
                        // mConnection stays set after a disconnect, so later calls skip binding
                        // and go to sendMessage with a null mMessenger.
                        mMessenger = null;
                    }
                };

                Context context = activity.getApplicationContext();
                // Binding goes through the application context, so the binding is not tied to the
                // activity's lifetime.
                context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            } else {
                sendMessage(msg);
            }
        }
    }

    /**
     * Will return the to the audio file specified by the inPath. This will return the Mp3 file from the exp files or
     * local memory.
     *
     * @param inPath The path
     * @return The correspodning audio URL
     */
    public static String getAudioUrl(final String inPath) {
        // Null or empty input, and any value that Util.isLocalFileURL does not accept, is returned
        // exactly as given.
        String url = inPath;
        if (!TextUtils.isEmpty(url)) {
            if (Util.isLocalFileURL(url)) {
                // Sources are checked in this order: the app's expansion file through the zip
                // content provider, then expansion packs, then file paths and bundled raw
                // resources.
                if(AppResource.getInstance().getApp().usesExpansionFile() && ObbMgr.getInstance().contains(url)) {
                    // The content provider pattern receives the original path as its only format
                    // argument.
                    url = String.format(ZipFileContentProvider.ZIP_FILE_CONTENT_PROVIDER, url);
                }
                else if (ExpansionPackWrapper.getInstance().containsFile(url)){
                    url = ExpansionPackWrapper.getInstance().getExpansionPackContentPath(url);
                } else {
                    url = getLocalPath(url);
                }
                LogMgr.debug(TAG,String.format("Audio Local Url requested %s" , url));
            }
        }
        return url;
    }

    /**
     * Will return the local audio file path.
     *
     * @param inPath The inPath
     *
     * @return The path of the location
     */
    private static String getLocalPath(final String inPath){
        // A plain name such as song.mp3 matches neither prefix and becomes LOCAL_AUDIO_PATH +
        // song, with everything from the last dot onward removed.
        String path = inPath;
        // For example, local_data_a/b.mp3 becomes local_data_a_b.mp3 and then LOCAL_AUDIO_PATH +
        // local_data_a_b; only the first slash is replaced.
        if(path.startsWith("local_data_")){
            path = path.replaceFirst("/" , "_");
        }
        else if(path.startsWith("file://")){
            return path.replace("file://" ,"");
        }
        // Raw resource path without the file extension.
        return LOCAL_AUDIO_PATH + path.substring(0 , path.lastIndexOf("."));
    }

}
