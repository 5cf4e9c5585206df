/*
 * Hosts a Player in a GLSurfaceView and acts as its own renderer, so the GL thread drives drawing
 * through onDrawFrame. The UI thread changes state by queueing work onto the GL thread. pause and
 * resume block on _stopLock until the queued doPause or doResume signals, while destroy queues
 * teardown and does not wait. _drawAction is set on the GL thread and decides whether each frame
 * renders; onSurfaceCreated switches it to DRAW once a surface exists. The lifecycle callbacks
 * only record and log state.
 */
package com.im360.player;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class IM360View extends GLSurfaceView implements GLSurfaceView.Renderer 
{

	/**
	 * Set to null once destroyed; after that, frames do nothing and touches go to the superclass.
	 */
	private Player _player = null;
	private enum DrawAction {
		DRAW,
		PAUSE,
		RESUME,
		STOP,
		DISABLED,
		DESTROY
	}
	/**
	 * Starts DISABLED, so no frame renders until onSurfaceCreated sets DRAW.
	 */
	private DrawAction _drawAction = DrawAction.DISABLED;
	/**
	 * The monitor that pause and resume wait on and that the GL-thread handlers notify.
	 */
	private Object _stopLock = new Object();
	
	private enum AnimationState { NOT_ANIMATING, ANIMATING }
	private AnimationState _animState = AnimationState.NOT_ANIMATING;
	
	private enum WindowAttachedState { NOT_ATTACHED, ATTACHED }
	private WindowAttachedState _attachedState = WindowAttachedState.NOT_ATTACHED;
	
	/**
	 * Recorded in onSurfaceCreated and read only by debugPrintState.
	 */
	private Thread _renderThread = null;

	public IM360View(Context context) {
		super(context);
		constructInit(context);
	}
	
	public IM360View(Context context, AttributeSet attrs) {
		// The attribute set is passed to the superclass.
		super(context, attrs);
		constructInit(context);
	}

	private void constructInit(Context context) {
		Log.d("im360", "IM360VIEW constructInit");
		
        final ActivityManager activityManager =
            (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo configurationInfo =
            activityManager.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x30000 means ES 3.0.
        final boolean supportsEs3 =
            configurationInfo.reqGlEsVersion >= 0x30000;

        // With false, the EGL context may be lost on pause, which is why onSurfaceCreated asks the
        // player to restore its GL resources.
        setPreserveEGLContextOnPause(false);
        if (supportsEs3) {
            setEGLContextClientVersion(3); // Pick an OpenGL ES 3.0 context.
        } else {
        	Log.d("im360", "GL ES 3.0 not available. Using 2.0");
            setEGLContextClientVersion(2); // Pick an GL ES 2.0 context.
        }
        
        // GLSurfaceView rejects setEGLContextClientVersion once a renderer is set, so the version
        // must be chosen before this call.
        setRenderer(this);  // Pass the following IM360View instance to the GLSurfaceView.
        // The player starts with no native object; the first resize or render on the GL thread
        // creates it.
        _player = new Player(context);
		
	}
	public Player getPlayer() {
		return _player;
	}
	
	@SuppressLint("ClickableViewAccessibility") 
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Once the player is gone, events get the default view handling.
		return _player != null ? _player.handleTouchEvent(e) : super.onTouchEvent(e);
	}
	
    public void onDrawFrame(GL10 gl) {
    	if (_player != null) {
	    	if (_drawAction == DrawAction.DRAW) {
	        	_player.render();
	    	} else if (_drawAction == DrawAction.DESTROY) {
	        	// A DESTROY action tears the player down on the GL thread and then disables
	        	// drawing.
	        	Log.d("IM360View", "onDrawFrame::destroy");
	    		_player.destroy();
	    		_player = null;
	    		_drawAction = DrawAction.DISABLED;
	    	}
    	}
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
    	Log.d("im360", "IM360VIEW onSurfaceChanged");
        if (_player != null) {
            _player.resize(width, height);
        }
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    	Log.d("im360", "IM360VIEW onSurfaceCreated");
    	_renderThread = Thread.currentThread();
    	if (_player != null) {
    		// Drawing restarts on each new surface, including after a pause that lost the context;
    		// restoreResoures does nothing until the native player exists.
    		_drawAction = DrawAction.DRAW;
    		_player.restoreResoures();
    	}
    	
    }

	@Override
	public void onAnimationStart() {
		Log.d("im360", "IM360VIEW onAnimationStart");
		_animState = AnimationState.ANIMATING;
		debugPrintState();
		super.onAnimationStart();
	}

	@Override
	public void onAnimationEnd() {
		Log.d("im360", "IM360VIEW onAnimationEnd");
		_animState = AnimationState.NOT_ANIMATING;
		debugPrintState();
		super.onAnimationEnd();
	}

	@Override
	public void onAttachedToWindow() {
		Log.d("im360", "IM360VIEW onAttachedToWindow");
		_attachedState = WindowAttachedState.ATTACHED;
		debugPrintState();
		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {
		Log.d("im360", "IM360VIEW onDetachedFromWindow");
		_attachedState = WindowAttachedState.NOT_ATTACHED;
		debugPrintState();
		super.onDetachedFromWindow();
	}

	@Override
	public void onWindowVisibilityChanged(int visibility) {
		Log.d("im360", "IM360VIEW onWindowVisibilityChanged");
		debugPrintState();
		super.onWindowVisibilityChanged(visibility);
	}

	/**
	 * Blocks the caller until the GL thread has run doPause, so it must not be called from the GL
	 * thread itself, where the queued event could not run while it waits.
	 */
	public void pause() {
		Log.d("im360", "IM360VIEW pause");
		debugPrintState();
		synchronized (_stopLock) {
			this.queueEvent(new Runnable() {
	            public void run() {
	            	doPause();
	            }
	        });
			// An interrupt ends the wait without a message, and the caller may then return before
			// doPause has run.
			try {
				// _stopLock is held while queueing, so doPause cannot signal before this wait starts.
				_stopLock.wait();
			} catch (Exception e) {
				
			}
		}
	}
	
	/**
	 * Behaves exactly like pause; the native player is kept, unlike with destroy.
	 */
	public void stop() {
		Log.d("im360", "IM360VIEW stop");
		pause();
	}
	/**
	 * Runs on the GL thread and notifies even when the player is gone, so the waiting caller
	 * wakes.
	 */
	private void doPause() {
		Log.d("im360", "IM360VIEW doPause");
		if (_player != null) {
			// Drawing is disabled before deactivation so that onDrawFrame does not render a
			// deactivated player.
			_drawAction = DrawAction.DISABLED;
			_player.pause();
		}
		synchronized (_stopLock) {
			_stopLock.notifyAll();
		}
	}
	/**
	 * Does nothing when the player is already gone; otherwise it re-enables drawing on the render
	 * thread and blocks until doResume signals.
	 */
	public void resume() {
		Log.d("im360", "IM360VIEW resume");
		debugPrintState();
		if (_player != null) {
			synchronized (_stopLock) {
				this.queueEvent(new Runnable() {
		            public void run() {
		            	doResume();
		            }
		        });
				try {
					// As in pause, _stopLock is held while queueing, so doResume cannot signal before this wait starts.
					_stopLock.wait();
				} catch (Exception e) {
					
				}
			}
		}
	}
	/**
	 * Reactivates the native player before drawing is allowed again, and like doPause it notifies
	 * in every case.
	 */
	private void doResume() {
		Log.d("im360", "IM360VIEW doResume");
		if (_player != null) {
			_player.resume();
			_drawAction = DrawAction.DRAW;
		}
		synchronized (_stopLock) {
			_stopLock.notifyAll();
		}
	}
	/**
	 * Pauses the GL surface, then queues teardown on the GL thread and returns without waiting for
	 * it.
	 */
	public void destroy() {
		Log.d("im360", "IM360VIEW destroy");
		if (_player != null) {
			onPause();
			debugPrintState();
			this.queueEvent(new Runnable() {
	            public void run() {
	            	doDestroy();
	            }
	        });
		}
	}
	/**
	 * Runs on the GL thread, where Player.destroy also clears the shader pool entry for its GL
	 * context.
	 */
	private void doDestroy() {
		Log.d("im360", "IM360VIEW doStop");
		_player.destroy();
		_player = null;
		_renderThread = null;
	}
	/**
	 * Logs the tracked states, window token, visibility, player and render thread for lifecycle
	 * debugging.
	 */
	private void debugPrintState() {
		Log.d("IM360View", "DrawAction=" + _drawAction.toString());
		Log.d("IM360View", "AnimationState=" + _animState.toString());
		Log.d("IM360View", "WindowAttachedState=" + _attachedState.toString());
		
		Log.d("IM360View", "WindowToken=" + this.getWindowToken());
		Log.d("IM360View", "WindowVisibility=" + this.getWindowVisibility());
		Log.d("IM360View", "Enabled=" + this.isEnabled());
		Log.d("IM360View", "Player=" + _player);
		Log.d("IM360View", "RenderThread=" + _renderThread);
		if (_renderThread != null) {
			Log.d("IM360View", "RenderThread.State=" + _renderThread.getState().toString());
		}
	}
}
