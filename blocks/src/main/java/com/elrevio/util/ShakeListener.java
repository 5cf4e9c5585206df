package com.elrevio.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.elrevio.AppResource;

import java.util.List;

/**
 * Shake Listener - Detects a shake on the device and handles a shake event
 *
 */
public class ShakeListener implements SensorEventListener {
	
	/** Shake threshold */
	private static final int FORCE_THRESHOLD = 350;
	/** Shake time threshold */
	private static final int TIME_THRESHOLD = 100;
	/** Shake timeout threshold */
	private static final int SHAKE_TIMEOUT = 500;
	/** Shake duration threshold */
	private static final int SHAKE_DURATION = 1000;
	/** Shake count */
	private static final int SHAKE_COUNT = 5;
	
	/**
	 * Define a shake listener interface
	 * Used to call an onShake callback when the device is shook
	 */
	public interface OnShakeListener {
		public void onShake();
	}
	
	/** Settings */
	private SensorManager mSensorMgr;
	private OnShakeListener mShakeListener;
	
	/** Internally used shake detection/reporting variables */
	private long mLastTime;
	private long mLastShake;
	private long mLastForce;
	private int mShakeCount = 0;
	private float mLastX=-1.0f, mLastY=-1.0f, mLastZ=-1.0f;
	
	private Sensor sensorAccelerometer;
	
	/**
	 * Construct the listener and start listening to the accelerometer
	 */
	public ShakeListener() {
		// Setup sensor manager
		resume();
	}
	
	/**
	 * Set the shake listener
	 * @param listener
	 */
	public void setOnShakeListener(OnShakeListener listener) {
		this.mShakeListener = listener;
	}

	/**
	 * Handle onResume() calls relayed from the Activity
	 */
	public void resume() {
		//Re-register the listener if necessary 
		mSensorMgr = (SensorManager) AppResource.getInstance().getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> sensorAccelerometers = mSensorMgr.getSensorList(Sensor.TYPE_ACCELEROMETER);	// sensorAccelerometer
		// mSensorMgr is dereferenced on the line above, so this null check does not guard
		// getSensorList.
		if (mSensorMgr != null && sensorAccelerometers.size() != 0) {
			sensorAccelerometer = sensorAccelerometers.get(0);
			mSensorMgr.registerListener(this, sensorAccelerometer, SensorManager.SENSOR_DELAY_GAME);
		} else {
			throw new UnsupportedOperationException("Sensors not supported");
		}
	}
	
	/**
	 * Handle onPause() calls relayed from the Activity
	 */
	public void pause() {
		if(mSensorMgr != null) {
			// Nulling the manager makes a second pause() a no-op.
			mSensorMgr.unregisterListener(this, sensorAccelerometer);
			mSensorMgr = null;
		}
	}
	
	/**
	 * Listen for sensor events
	 */
	public void onSensorChanged(SensorEvent event) {
		float[] values = event.values;
		if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) return;
		long now = System.currentTimeMillis();
		
		// Check for shake timeout
		if ((now-mLastForce) > SHAKE_TIMEOUT) {
			mShakeCount = 0;
		}
			
		// Readings are sampled at most every 100 ms; events in between are ignored entirely and do
		// not update the last values.
		if ((now-mLastTime) > TIME_THRESHOLD) {
			// Now check if force is in range to consider as shake
			long diff = now-mLastTime;
			// Change in summed axes per millisecond, times 10000. Example: a sum change of 4 over
			// 110 ms gives about 364, above the 350 threshold.
			float speed = Math.abs(values[0]+values[1]+values[2]-mLastX-mLastY-mLastZ)/diff * 10000;
			if(speed > FORCE_THRESHOLD) {
				// Consider this as a shake motion
				if((++mShakeCount >= SHAKE_COUNT) && (now-mLastShake > SHAKE_DURATION)) {
					mLastShake = now;
					mShakeCount = 0;
					// Call the callback
					if (mShakeListener != null) {
						mShakeListener.onShake();
					}
				}
				mLastForce = now;
			}
			
			// Update the last readings
			mLastTime = now;
			mLastX = values[0];
			mLastY = values[1];
			mLastZ = values[2];
		}
		
	}

	/** Accuracy configuration */
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}
}
