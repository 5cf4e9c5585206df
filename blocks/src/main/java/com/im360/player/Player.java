/*
 * Wraps a native player object that is created lazily at the first render, eye render or resize,
 * and forwards view mode, scene, media loading and input to native calls. Touch events become pan,
 * pinch and tap gestures through fields kept between events. A delegate, if set, hears of
 * creation, each frame and destruction. Many calls do nothing or return a default while no native
 * object exists.
 */
package com.im360.player;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.im360.IObject;
import com.im360.input.HumanInput;
import com.im360.render.ShaderProgramPool;
import com.im360.scene.BasicScene;
import com.im360.scene.Scene;
import com.im360.util.MathUtil;
import com.im360.ws.entities.IEntity;
import com.im360.ws.entities.PackageEntity;
import com.im360.ws.entities.VideoEntity;

public class Player implements IObject
{
	public enum ViewMode {
		STANDARD,
		SIDE_BY_SIDE_3D,
		TOP_BOTTOM_3D,
		ANAGLYPH_3D,
		OCULUS_RIFT,
		COUNT
	}

	/**
	 * Zero until createNativeInstance runs, and zero again after destroy.
	 */
	long _handle = 0;
	/**
	 * Previous single-finger position, with y negated so that up is positive.
	 */
	float _lastX = 0;
	float _lastY = 0;
	boolean _isPanning = false;
	/**
	 * Squared finger distance when the pinch began; the pinch scale is measured against it.
	 */
	float _initialDistance = 0;
	boolean _isZooming = false;
	IPlayerDelegate _delegate;
	/**
	 * Time of the last ACTION_DOWN and the number of downs since the last ACTION_UP, used to tell
	 * a tap from a drag.
	 */
	long _timeOnDown = 0;
	int _touchCount = 0;
	Context _context = null;
	/**
	 * Cached scene wrapper, filled lazily by getScene.
	 */
	Scene _scene = null;
	/**
	 * GL context captured at creation, so that destroy clears that context's shaders from the
	 * shared pool.
	 */
	long _glContext = 0;
	
	public Player(Context context) {
		_context = context;
	}
	/**
	 * Called from render, renderEye and resize, which the view runs on the GL thread; the delegate
	 * is told only after jniInit.
	 */
	private void createNativeInstance() {
		_handle = jniCreate();
		jniInit(_handle);
		if (_delegate != null) {
			_delegate.onPlayerInitialized();
		}
		_glContext = ShaderProgramPool.instance().getGlContext();
	}
	
	/**
	 * Destroys a native player that was never destroyed, without notifying the delegate.
	 */
	@Override protected void finalize() throws Throwable {
		if (_handle != 0) {
			jniDestroy(_handle);
		}
		_delegate = null;
		super.finalize();
	}
	@Override
	public long getNativeHandle() {
		return _handle;
	}
	
	public PlayerConfig getConfig() {
		// Each call returns a new wrapper marked as owned, and that wrapper destroys the native
		// config when it is released or collected.
		return _handle == 0 ? null : new PlayerConfig(jniGetConfig(_handle), true);
	}
	
	public void setPlayerDelegate(IPlayerDelegate delegate) {
		_delegate = delegate;
	}
	public IPlayerDelegate getPlayerDelegate() {
		return _delegate;
	}
	
	public void pause() {
		if (_handle != 0) {
			jniSetActive(_handle, false);
		}
	}
	public void resume() {
		if (_handle != 0) {
			jniSetActive(_handle, true);
		}
	}
	
	/**
	 * The delegate hears of destruction while the native player still exists, and media events are
	 * cleared before jniDestroy. The scene wrapper and the shader pool entry are released even
	 * when no native player existed.
	 */
	public void destroy() {
		if (_handle != 0) {
			if (_delegate != null) {
				_delegate.onPlayerDestroy();
			}
			Scene scene = getScene();
			if (scene instanceof BasicScene) {
				((BasicScene)scene).clearMediaEvents();
			}
			jniDestroy(_handle);
			_handle = 0;
		}
		if (_scene != null) {
			_scene.release();
			_scene = null;
		}
		ShaderProgramPool.instance().clearForContext(_glContext);
	}
	
	public void setViewMode(ViewMode viewMode) {
		if (_handle != 0) {
			// The ordinal is the number that getViewMode maps back: STANDARD is 0 and OCULUS_RIFT
			// is 4.
			jniSetViewMode(_handle, viewMode.ordinal());
		}
	}
	public ViewMode getViewMode() {
		if (_handle == 0 ) {
			return ViewMode.STANDARD;
		}
		int vm = jniGetViewMode(_handle);
		// Unknown numbers, including 5 for COUNT, fall back to STANDARD.
		ViewMode viewMode = vm == 0 ? ViewMode.STANDARD : vm == 1 ? ViewMode.SIDE_BY_SIDE_3D : 
			vm == 2 ? ViewMode.TOP_BOTTOM_3D : vm == 3 ? ViewMode.ANAGLYPH_3D :	vm == 4 ? ViewMode.OCULUS_RIFT : ViewMode.STANDARD;
		return viewMode;
	}

	/**
	 * Synchronized so that concurrent first calls build a single wrapper; BasicScene is used when
	 * the handle passes its check, otherwise a plain Scene, and both own the handle.
	 */
	public synchronized Scene getScene() {
		Scene scene = null;
		if (_handle != 0) {
			if (_scene != null) {
				scene = _scene;
			} else {
				long handle = jniGetScene(_handle);
				if (handle != 0) {
					if (BasicScene.isHandleValid(handle)) {
						_scene = new BasicScene(_context, handle, true);
					} else {
						_scene = new Scene(handle, true);
					}
					scene = _scene;
				}
			}
		}
		return scene;
	}
	
	/**
	 * The cached wrapper is replaced even when no native player exists; a null scene throws only
	 * when one does exist.
	 */
	public void setScene(Scene scene) {
		_scene = scene;
		if (_handle != 0) {
			jniSetScene(_handle, scene.getNativeHandle());
		}
	}
	public boolean loadMedia(String jUrl) {
		return jniLoadMedia(_handle, jUrl);
	}
	/**
	 * Other entity types, and null, return false without a native call.
	 */
	public boolean loadMedia(IEntity entity) {
		boolean result = false;
		if (entity instanceof PackageEntity) {
			result = loadPackage((PackageEntity)entity);
		} else if (entity instanceof VideoEntity) {
			result = loadVideo((VideoEntity)entity);
		}
		return result;
	}
	public boolean loadPackage(PackageEntity entity) {
		return jniLoadPackage(_handle, entity.getNativeHandle());
	}
	public boolean loadVideo(VideoEntity entity) {
		boolean result = false;
		if (entity != null && _handle != 0) {
			result = jniLoadVideo(_handle, entity.getNativeHandle());
		}
		return result;
	}
	public boolean loadSourceById(Long id) {
		// id is unboxed only when a native player exists, so a null id throws only then.
		return _handle == 0 ? false : jniLoadSourceById(_handle, id.longValue());
	}
	public boolean handleKeyEvent(KeyEvent e) {
		return jniHandleKeyEvent(_handle, e.getDeviceId(), e.getAction(), e.getFlags(), e.getKeyCode(), e.getModifiers(), e.getMetaState());
	}
	/**
	 * Two pointers drive a pinch, and one pointer drives a pan, with a short single touch becoming
	 * a tap. Positions are compared with y negated.
	 */
	public boolean handleTouchEvent(MotionEvent e) {
		boolean handled = false;
		int action = e.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			// Counted before the pointer-count branches, so the tap check at ACTION_UP knows how
			// many downs the gesture had.
			_touchCount++;
		}
		if (e.getPointerCount() == 2) {
			// getAction is not masked, so these two constants match a second finger landing at
			// pointer index 0 or 1.
			if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_2_DOWN) {
				float dx = (float)MathUtil.getDistanceSquared(e.getX(0), e.getY(0), e.getX(1), e.getY(1));
				_initialDistance = dx;
				jniPinch(_handle, HumanInput.STARTED, 0.0f);
				_isZooming = true;
				_isPanning = false;
				handled = true;
			} else if (action == MotionEvent.ACTION_MOVE) {
				// Guards the division when no pinch start was seen.
				if (_initialDistance > 0) {
					float dx = (float)MathUtil.getDistanceSquared(e.getX(0), e.getY(0), e.getX(1), e.getY(1));
					// Distances are squared, so the scale follows area. Fingers starting 100 px
					// apart (10000) and moving to 150 px (22500) give 1 + 12500/10000 = 2.25.
					float scale = 1.0f + ((dx - _initialDistance) / _initialDistance);
					jniPinch(_handle, HumanInput.CHANGED, scale);
					handled = true;
				}
			}
		}	else if (e.getPointerCount() == 1) {
			// After a pinch, the remaining finger becomes the pan origin, so the view does not
			// jump.
			if (_isZooming) {
				_isZooming = false;
				_lastX = e.getX(0);
				_lastY = -e.getY(0);
			}
			float x = e.getX();
			float y = -e.getY();
			if (action == MotionEvent.ACTION_DOWN) {
				_timeOnDown = System.currentTimeMillis();
				_lastX = x;
				_lastY = y;
				handled = true;
			} else if (action == MotionEvent.ACTION_MOVE && (x != _lastX || y != _lastY)) {
				if (!_isPanning) {
					jniPan(_handle, HumanInput.STARTED, x, y, _lastX, _lastY);
				}
				jniPan(_handle, HumanInput.CHANGED, x, y, _lastX, _lastY);
				handled = true;
				_isPanning = true;
			} else if (action == MotionEvent.ACTION_UP) {
				boolean doTap = true;
				if (_isPanning) {
					_isPanning = false;
					jniPan(_handle, HumanInput.ENDED, x, y, _lastX, _lastY);
					// A pan still counts as a tap if it had only one down and lasted under 200 ms.
					// For example, a 150 ms drag taps and a 250 ms drag does not.
					if (_touchCount != 1 || System.currentTimeMillis() - _timeOnDown >= 200) {
						doTap = false;
					}
				}
				if (doTap) {
					// y is negated back here, so the tap gets the raw screen coordinates.
					jniTap(_handle, 1, x, -y);
				}
				handled = true;
				_touchCount = 0;
			}
			// Stored on every single-pointer event, so the next pan reports movement from this
			// point.
			_lastX = x;
			_lastY = y;
		}
		return handled;
	}

	public boolean toFile(String fileName) {
		return jniToFile(_handle, fileName);
	}
	/**
	 * The first call only creates the native player and draws nothing; later calls render and then
	 * notify the delegate.
	 */
	public void render() {
		if (_handle != 0) {
			jniRender(_handle);
			if (_delegate != null) {
				_delegate.onPlayerRender();
			}
		} else {
			createNativeInstance();
		}
	}
	public void renderEye(int eye, float[] jViewMatrix, float[] jProjectionMatrix) {
		if (_handle != 0) {
			jniRenderEye(_handle, eye, jViewMatrix,jProjectionMatrix);
		} else {
			createNativeInstance();
		}
	}

	/**
	 * Creates the native player if needed, so a surface change before the first frame still sizes
	 * it.
	 */
	public void resize(int width, int height) {
		if (_handle == 0) {
			createNativeInstance();
		}
		jniResize(_handle, width, height);
	}
	/**
	 * Asks the native player to rebuild its GL resources after a new surface; it has no effect
	 * before the native player exists.
	 */
	protected void restoreResoures() {
		if (_handle != 0) {
			jniRestoreResources(_handle);
		}
	}

	private native long jniCreate();
	private native long jniDestroy(long handle);
	private native long jniInit(long handle);
	private native long jniGetConfig(long handle);
	private native void jniSetActive(long handle, boolean isActive);
	private native int jniGetViewMode(long handle);
	private native void jniSetViewMode(long handle, int viewMode);
	private native boolean jniLoadVideo(long handle, long videoHandle);
	private native long jniGetScene(long handle);
	private native void jniSetScene(long handle, long sceneHandle);
	private native boolean jniLoadMedia(long handle, String url);
	private native boolean jniLoadPackage(long handle, long packageHandle);
	private native boolean jniLoadSourceById(long handle, long sourceId);
	private native boolean jniHandleKeyEvent(long handle, int deviceId, int action, int flags, int keyCode, int modifiers, int metaState);
	private native boolean jniPinch(long handle, int touchState, float scale);
	private native boolean jniPan(long handle, int touchState, float x, float y, float startX, float startY);
	private native boolean jniTap(long handle, int tapCount, float x, float y);
	private native boolean jniToFile(long handle, String fileName);
	private native void jniRender(long handle);
	private native boolean jniRenderEye(long handle, int eye, float[] jViewMatrix, float[] jProjectionMatrix);
	private native void jniResize(long handle, int width, int height);
	private native void jniRestoreResources(long handle);
}
