/*
 * Wraps a native scene and adds device motion input and media playback control. Constructors
 * create or adopt a native handle and call Scene.init, which also wraps the camera. They then
 * register the gravity and rotation-vector sensors and mark the scene active. Gravity events only
 * cache a vector. Each rotation-vector event combines that vector with the display rotation and a
 * 4x4 rotation matrix and pushes them to native code. Deprecated helpers attach this scene as
 * listener on the native media player and relay each callback to an optional user listener.
 */
package com.im360.scene;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.im360.device.ScreenOrientation;
import com.im360.math.Ray3;
import com.im360.video.AndroidNativeVideo;

public class BasicScene extends Scene implements 
	SensorEventListener,
	MediaPlayer.OnBufferingUpdateListener,
	MediaPlayer.OnCompletionListener,
	MediaPlayer.OnErrorListener,
	MediaPlayer.OnInfoListener,
	MediaPlayer.OnPreparedListener,
	MediaPlayer.OnSeekCompleteListener {

	// static members
	private static final String TAG = "BasicScene";
	
	// looking flags
	public static int LM_FINGER = 1;
	public static int LM_GRAVITY = 2;
	public static int LM_MOTION = 4;
	public static int LM_HOLD_AND_DRAG = 8;
	
	// screen logo position
	public enum LogoPosition {
		/**
		 * setLogoPosition sends ordinal() and getLogoPosition maps the integer back by position,
		 * so reordering these constants changes the values exchanged with native code.
		 */
		BOTTOM,
		TOP,
		WATERMARK,
		NONE
	};
	
	// -----------------------------------------------
	// Construction / Desruction
	// -----------------------------------------------
	
	public BasicScene(Context context) {
		super();
		_context = context;
		// jniCreate makes a new native scene that this wrapper owns, and init also wraps that
		// scene's camera.
		init(jniCreate(), true);
		// Runs after init so that getNativeHandle returns the handle init just stored.
		jniInit(getNativeHandle());
		// setIsActive calls initSensors again, but initSensors unregisters before registering, so
		// this listener is never registered twice.
		initSensors();
		setIsActive(true);
	}

	/**
	 * Wraps an existing native scene; init is passed ownsHandle for ownership.
	 */
	public BasicScene(Context context, long nativeHandle, boolean ownsHandle) {
		super(nativeHandle, ownsHandle);
		_context = context;
		init(nativeHandle, ownsHandle);
		initSensors();
		setIsActive(true);
	}
	
	protected void finalize() throws Throwable {
		Log.d(TAG, "~finalize");
		// Scene.finalize calls release again, and the sensor and media steps tolerate repeats
		// because both check for null first.
		release();
		super.finalize();
	}
	
	public void release() {
		Log.d(TAG, "~release");
		
		// These steps run before super.release because clearMediaEvents reaches the player through
		// the native handle and does nothing when the handle is zero.
		releaseSensors();
		clearMediaEvents();
		
		super.release();
	}
	
	/**
	 * Static, so a handle can be checked without a wrapper.
	 */
	public static boolean isHandleValid(long nativeHandle) {
		return jniIsHandleValid(nativeHandle);
	}

	// -----------------------------------------------
	// Media methods
	// -----------------------------------------------
	
	public boolean loadVideo(String videoUrl, String screenSettings) {
		return jniLoadVideo(getNativeHandle(), videoUrl, screenSettings);
	}
	
	public boolean loadImage(String imageUrl) {
		return jniLoadImage(getNativeHandle(), imageUrl);
	}
	
	public void unloadMedia() {
		jniUnloadMedia(getNativeHandle());
	}
	
	public boolean getPaused() {
		return jniGetPaused(getNativeHandle());
	}
	
	public void setPaused(boolean value) {
		jniSetPaused(getNativeHandle(), value); 
	}
	
	public void setLoopEnabled(boolean value) {
		jniSetLoopEnabled(getNativeHandle(), value);
	}
	
	public boolean getLoopEnabled() {
		return jniGetLoopEnabled(getNativeHandle());
	}
	
	public float getTime() {
		return jniGetTime(getNativeHandle());
	}
	
	public void setTime(float sec) {
		jniSetTime(getNativeHandle(), sec);
	}
	
	public float getDuration() {
		return jniGetDuration(getNativeHandle());
	}
	
	public void setLogoPosition(LogoPosition pos) {
		// For example, WATERMARK is sent as 2.
		jniSetLogoPosition(getNativeHandle(), pos.ordinal());
	}
	
	public LogoPosition getLogoPosition() {
		int pos = jniGetLogoPosition(getNativeHandle());
		// Compares the native integer with each ordinal; 1 returns TOP, and a negative or
		// out-of-range value such as 9 falls through to NONE.
		for (int i = 0; i < LogoPosition.values().length; i++)
			if (pos == i)
				return LogoPosition.values()[i];

		return LogoPosition.NONE;
	}
	
	// -----------------------------------------------
	// Looking methods
	// -----------------------------------------------
	public void setLookFlags(int flags) {
		// flags is a bitwise OR of the LM_* values, for example LM_FINGER | LM_MOTION gives 5.
		jniSetLookFlags(getNativeHandle(), flags);
	}
	
	public int getLookFlags() {
		return jniGetLookFlags(getNativeHandle());
	}
	
	// -----------------------------------------------
	// MotionProvidable methods
	// -----------------------------------------------
	public void setIsActive(boolean active) {
		Log.d("libim360", "scene, setting active: " + active);
		if (active) {
			initSensors();
			// Motion is reported enabled whenever a SensorManager was obtained, even if neither
			// sensor exists on the device.
			jniSetUserMotionEnabled(getNativeHandle(), _sensorManager != null); 
		} else {
			releaseSensors();
			jniSetUserMotionEnabled(getNativeHandle(), false); 
		}
		// Scene.setIsActive forwards the flag to native code only when the handle is nonzero.
		super.setIsActive(active);
	}
	
	public void setMotionProviderEnabled(boolean value) {
		// Only starts or stops the Android sensors and leaves the native user-motion flag set by
		// setIsActive unchanged.
		if (value) {
			initSensors();
		} else {
			releaseSensors();
		}
	}

	public boolean getMotionProviderEnabled() {
		// True once a SensorManager exists, whether or not a gravity or rotation sensor was found.
		return (_sensorManager != null);
	}
	
	// -----------------------------------------------
	// SensorEventListener methods
	// -----------------------------------------------

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// TODO: probably set some indication if the sensors valuse are reliable or not
	}
	
	public void onSensorChanged(SensorEvent event) {
		 // TODO: apply a low pass filter
		if (getNativeHandle() != 0) {
	        if (event.sensor == _gravitySensor) {
	            // Gravity is stored negated and only cached; it reaches native code with the next
	            // rotation-vector event. A device lying face up reports about (0, 0, 9.81), which
	            // is stored as (0, 0, -9.81).
	            _gx = -event.values[0];
	            _gy = -event.values[1];
	            _gz = -event.values[2];
			} else if (event.sensor == _rotationSensor) {
				
				// get the current device orientation
				WindowManager wm = (WindowManager) _context.getSystemService(Context.WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();
				// Read on every rotation event, so a screen turn is picked up by the next sample.
				int orientationAsInt = display.getRotation();
				// Any value outside these four cases keeps the previous orientation, which starts
				// as PORTRAIT.
				switch (orientationAsInt) {
					case Surface.ROTATION_0:
						_screenOrientation = ScreenOrientation.LANDSCAPE_LEFT;
						break;
	
					case Surface.ROTATION_90:
						_screenOrientation = ScreenOrientation.PORTRAIT;
						break;
	
					case Surface.ROTATION_180:
						_screenOrientation = ScreenOrientation.LANDSCAPE_RIGHT;
						break;
	
					case Surface.ROTATION_270:
						_screenOrientation = ScreenOrientation.PORTRAIT_UPSIDE_DOWN;
						break;
				}
		        
				// A 16-element array makes getRotationMatrixFromVector fill a 4x4 matrix instead
				// of a 3x3 one.
				float[] rotationMatrix = new float[16];
		        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
	
				// Orientation is sent as its ordinal, so reordering ScreenOrientation changes what
				// native code receives.
				jniSetMotionDataMatrix(getNativeHandle(), _screenOrientation.ordinal(), rotationMatrix, _gx, _gy, _gz);
			}
		}
    }	
	
	// -----------------------------------------------
	// MediaPlayerControl methods
	// -----------------------------------------------

	// -----------------
	// OnBufferingUpdateListener
	// -----------------
	@Deprecated
	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
		// The listener is only stored here; it gets events once registerMediaEvents has attached
		// this scene to the player, and the other setters below work the same way.
		_bufferingListener = listener;
	}
	
	@Override
	@Deprecated
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (_bufferingListener != null)
			_bufferingListener.onBufferingUpdate(mp, percent);
	}
	
	//--------------------
	// OnCompletionListener
	//--------------------
	@Deprecated
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		_completionListener = listener;
	}
	
	@Override
	@Deprecated
	public void onCompletion(MediaPlayer mp) {
		if (_completionListener != null)
			_completionListener.onCompletion(mp);
	}
	
	//--------------------
	// OnErrorListener
	//--------------------
	@Deprecated
	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		_errorListener = listener;
	}
	
	@Override
	@Deprecated
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (_errorListener != null)
			_errorListener.onError(mp, what, extra);
		
		// Always returns false, whatever the user listener answers; under MediaPlayer's contract
		// this means the completion listener is then called after an error.
		return false;
	}
	
	//--------------------
	// OnInfoListener
	//--------------------
	@Deprecated
	public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
		_infoListener = listener;
	}
	
	@Override
	@Deprecated
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// Defaults to false when no user listener is set, and otherwise passes on the listener's
		// answer.
		boolean result = false;
		if (_infoListener != null)
			result = _infoListener.onInfo(mp, what, extra);
		
		return result;
	}
	
	//--------------------
	// OnPreparedListener
	//--------------------
	@Deprecated
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		_preparedListener = listener;
	}
	
	@Override
	@Deprecated
	public void onPrepared(MediaPlayer mp) {
		if (_preparedListener != null)
			_preparedListener.onPrepared(mp);
	}
	
	//--------------------
	// OnSeekCompleteListener
	//--------------------
	@Deprecated
	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
		_seekListener = listener;
	}
	
	@Override
	@Deprecated
	public void onSeekComplete(MediaPlayer mp) {
		if (_seekListener != null)
			_seekListener.onSeekComplete(mp);
	}

	// -----------------------------------------------
	// screen methods
	// -----------------------------------------------
	public void buildScreenFromMeta(String meta) {
		jniBuildScreenFromMeta(getNativeHandle(), meta);
	}
	
	// -----------------------------------------------
	// Utils
	// -----------------------------------------------
	
	@Deprecated
	public boolean registerMediaEvents() {
		boolean result = false;
		if (getNativeHandle() != 0) {
			// The Object from native code is cast to AndroidNativeVideo; the method returns true
			// only when the handle is nonzero and a player exists.
			AndroidNativeVideo player = (AndroidNativeVideo)jniGetMediaPlayer(getNativeHandle());
			if (player != null) {
				// This scene becomes every listener and relays each callback to the user listeners
				// stored by the setters.
				player.setOnBufferingUpdateListener(this);
				player.setOnCompletionListener(this);
				player.setOnErrorListener(this);
				player.setOnInfoListener(this);
				player.setOnPreparedListener(this);
				player.setOnSeekCompleteListener(this);
				result = true;
			}
		}
		
		return result;
	}
	
	@Deprecated
	public boolean clearMediaEvents() {
		boolean result = false;
		if (getNativeHandle() != 0) {
			AndroidNativeVideo player = (AndroidNativeVideo)jniGetMediaPlayer(getNativeHandle());
			if (player != null) {
				// Only the player's references are cleared; the stored user listeners remain, so a
				// later registerMediaEvents resumes relaying to them.
				player.setOnBufferingUpdateListener(null);
				player.setOnCompletionListener(null);
				player.setOnErrorListener(null);
				player.setOnInfoListener(null);
				player.setOnPreparedListener(null);
				player.setOnSeekCompleteListener(null);
				result = true;
			}
		}
		
		return result;
	}
	
	public Ray3 getRayFromScreen(float px, float py) {
		Ray3 result = null;
		
		if (getNativeHandle() != 0) {
			// Native code returns six floats, origin x, y and z and then direction x, y and z; the
			// method returns null when the handle is zero.
			float[] rayFloats = jniGetRayFromScreen(getNativeHandle(), px, py);
			float[] origin = { rayFloats[0], rayFloats[1], rayFloats[2] };
			float[] direction = { rayFloats[3], rayFloats[4], rayFloats[5] }; 
			result = new Ray3(origin, direction);
		}
		
		return result;	
	}
	
	public Node hitTest(Ray3 ray) {
		// Packs the ray into the same six-float layout that getRayFromScreen unpacks.
		float[] ray3 = { ray.origin[0], ray.origin[1], ray.origin[2], 
				ray.direction[0], ray.direction[1], ray.direction[2] };
		return jniHitTest(getNativeHandle(), ray3);
	}
	
	public void pointCameraWithMixingOffsets(float xOffset, float yOffset, float zOffset) {
		if (getNativeHandle() != 0)
			jniPointCameraWithMixingOffsets(getNativeHandle(), xOffset, yOffset, zOffset);
	}
	
	public float[] getLastSceneCameraMatrix() {
		// Returns null instead of calling native code when the handle is zero.
		if (getNativeHandle() == 0)
			return null;
		
		return jniGetLastSceneCameraMatrix(getNativeHandle());
	}
	
	// -----------------------------------------------
	// Internal variables and methods
	// -----------------------------------------------

	/******************************/
	/** Sensors member variables **/
	private Context _context;
	/**
	 * Null means the sensors are off; getMotionProviderEnabled and setIsActive both read this
	 * field.
	 */
	private SensorManager _sensorManager;
	private Sensor _gravitySensor;	
	private Sensor _rotationSensor;	
	/**
	 * The last gravity vector, negated; initSensors resets it to (0, -1, 0) until a gravity event
	 * arrives.
	 */
	private float _gx, _gy, _gz;
	private ScreenOrientation _screenOrientation = ScreenOrientation.PORTRAIT;
	/******************************/
	
	private void initSensors() {
		Log.d(TAG, "initSensors");
		
		// Each lookup happens once and is reused until releaseSensors clears it.
		if (_sensorManager == null)
			_sensorManager = (SensorManager) _context.getSystemService(Context.SENSOR_SERVICE);
		if (_gravitySensor == null)
			_gravitySensor = _sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
		if (_rotationSensor == null)
			_rotationSensor = _sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);

		_gx = _gz = 0.f; _gy = -1.f;	
		
		// Unregistering first leaves at most one registration per sensor for this listener.
		if (_sensorManager != null)
			_sensorManager.unregisterListener(this);
		if (_gravitySensor != null) {
			// The result is only logged, and a failed registration changes no state.
			boolean res = _sensorManager.registerListener(this, _gravitySensor, SensorManager.SENSOR_DELAY_GAME);
			Log.d(TAG, "gravity sensor enabled:" + res);	
		}
		if (_rotationSensor != null) {
			boolean res = _sensorManager.registerListener(this, _rotationSensor, SensorManager.SENSOR_DELAY_GAME);
			Log.d(TAG, "rotation sensor enabled:" + res);	
		}
	}	

	private void releaseSensors() {
		Log.d(TAG, "releaseSensors");
		if (_sensorManager != null)
			_sensorManager.unregisterListener(this);
		
		// Clearing the manager makes getMotionProviderEnabled return false and makes the next
		// initSensors look up the sensors again.
		_sensorManager = null;
		_gravitySensor = null;
		_rotationSensor = null;
	}
	
	/**
	 * A null listener means the matching callback is not relayed.
	 */
	private MediaPlayer.OnBufferingUpdateListener _bufferingListener = null;
	private MediaPlayer.OnCompletionListener _completionListener = null; 
	private MediaPlayer.OnErrorListener _errorListener = null;
	private MediaPlayer.OnInfoListener _infoListener = null;
	private MediaPlayer.OnPreparedListener _preparedListener = null;
	private MediaPlayer.OnSeekCompleteListener _seekListener = null;

	private static native boolean jniIsHandleValid(long nativeHandle);
	
	private native long jniCreate();
	
	private native void jniInit(long sceneHandle);
	
	private native void jniBuildScreenFromMeta(long sceneHandle, String meta);

	private native void jniUnloadMedia(long sceneHandle);

	private native boolean jniLoadVideo(long sceneHandle, String videoUrl, String screenSettings);

	private native boolean jniLoadImage(long sceneHandle, String imageUrl);

	private native float jniGetTime(long sceneHandle);
	
	private native void jniSetTime(long sceneHandle, float sec);
	
	private native float jniGetDuration(long sceneHandle);
	
	private native boolean jniGetPaused(long sceneHandle);
	
	private native void jniSetPaused(long sceneHandle, boolean value);
	
	private native void jniSetLoopEnabled(long sceneHandle, boolean value);
	
	private native boolean jniGetLoopEnabled(long sceneHandle);
	
	private native void jniSetLogoPosition(long sceneHandle, int pos);
	
	private native int jniGetLogoPosition(long sceneHandle);
	
	private native void jniSetLookFlags(long sceneHandle, int flags);
	
	private native int jniGetLookFlags(long sceneHandle);
	
	private native void jniSetUserMotionEnabled(long sceneHandle, boolean value);
	
	private native boolean jniGetUserMotionEnabled(long sceneHandle);
	
	private native boolean jniSetMediaTexture(long sceneHandle, /*VideoDecoder*/long media);
	
	@Deprecated
	private native Object jniGetMediaPlayer(long sceneHandle);
	
	private native void jniSetMotionDataMatrix(long sceneHandle, int screenRotation, float[] matrix, float gx, float gy, float gz);
	
	@SuppressWarnings("unused")
	private native void jniSetMotionData(long sceneHandle, float ax, float ay, float az, float gx, float gy, float gz);
	
	@SuppressWarnings("unused")
	private native void jniSetMotionDataQuat(long sceneHandle, float x, float y, float z, float qx, float qy, float qz, float qw);
	
	private native void jniSetScreenTextureTransform(long sceneHandle, float[] transform);
	
	private native float[] jniGetRayFromScreen(long sceneHandle, float x, float y);
	
	private native Node jniHitTest(long sceneHandle, float[] ray3);
	
	private native void jniPointCameraWithMixingOffsets(long sceneHandle, float xOffset, float yOffset, float zOffset);
	
	private native float[] jniGetLastSceneCameraMatrix(long sceneHandle);
}
