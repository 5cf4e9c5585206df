/*
 * A Node that holds an event dispatcher and a Java wrapper for its camera, and forwards activity
 * state, file loading and camera assignment to native code. init wraps the native camera whenever
 * the handle is nonzero, so the protected constructor leaves the camera null until a subclass
 * calls init. Listener calls go to the dispatcher, which release discards. These calls must
 * therefore come before release.
 */
package com.im360.scene;

import com.im360.event.EventDispatcher;
import com.im360.event.EventListener;
import com.im360.event.IEventDispatcher;

public class Scene extends Node implements IEventDispatcher {
	
	// -----------------------------------------------
	// Construction / Desruction
	// -----------------------------------------------
	
	protected Scene() {
		super();
		_eventDispatcher = new EventDispatcher();
	}
	
	public Scene(long nativeHandle) {
		super(nativeHandle);
		_eventDispatcher = new EventDispatcher();
	}

	public Scene(long nativeHandle, boolean ownsHandle) {
		super(nativeHandle, ownsHandle);
		// Built on the scene's own handle with false as its second argument, while the other
		// constructors use the no-argument EventDispatcher.
		_eventDispatcher = new EventDispatcher(nativeHandle, false);
		init(nativeHandle, ownsHandle);
	}
	
	protected void init(long nativeHandle, boolean ownsHandle) {
		super.init(nativeHandle, ownsHandle);
		
		if (nativeHandle != 0) {
			// The camera wrapper is created as owner of the handle that the native scene returns.
			_camera = new Camera(jniGetCamera(nativeHandle), true);
		} 
	}
	
	protected void finalize() throws Throwable {
		release();
	    super.finalize();
	}
	
	public void release() {
		// Nulling the dispatcher makes repeated release calls, from finalize and from subclasses,
		// release it only once.
		if (_eventDispatcher != null) {
			_eventDispatcher.release();
			_eventDispatcher = null;
		}
		
		super.release();
	}

	// -----------------------------------------------
	// Properties
	// -----------------------------------------------
	
	public Camera getCamera() {		
		return _camera;
	}
	
	public void setCamera(Camera camera) {
		_camera = camera;
		// The Java field is updated even when the handle is zero; with a nonzero handle, camera
		// must not be null.
		if (getNativeHandle() != 0) {
			jniSetCamera(getNativeHandle(), camera.getNativeHandle());
		}
	}
	
	public Node getRoot() {
		// Always returns null.
		return null;
	}
	
	public void setIsActive(boolean isActive) {
		if (getNativeHandle() != 0) {
			jniSetIsActive(getNativeHandle(), isActive);
		}
	}
	public boolean getIsActive() {
		// Returns false without calling native code when the handle is zero; fromFile below
		// behaves the same way.
		return (getNativeHandle() == 0) ? false : jniGetIsActive(getNativeHandle());
	}
	public boolean fromFile(String filePath) {
		return (getNativeHandle() == 0) ? false : jniFromFile(getNativeHandle(), filePath);
	}
	
	// -----------------------------------------------
	// IEventDispatcher
	// -----------------------------------------------	
	@Override
	public void addEventListener(EventListener listener) {
		_eventDispatcher.addEventListener(listener);
	}

	@Override
	public void removeEventListener(EventListener listener) {
		_eventDispatcher.removeEventListener(listener);
	}
	
	// -----------------------------------------------
	// Internal variables and methods
	// -----------------------------------------------
	private EventDispatcher _eventDispatcher;
	private Camera _camera;
	
	private native void jniDestroy(long sceneHandle);
	
	private native long jniGetCamera(long sceneHandle);
	
	private native void jniSetCamera(long sceneHandle, long cameraNodeHandle);
	
	private native boolean jniGetIsActive(long sceneHandle);
	
	private native void jniSetIsActive(long sceneHandle, boolean isActive);

	private native boolean jniFromFile(long sceneHandle, String filePath);
}
