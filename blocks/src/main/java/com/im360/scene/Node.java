/*
 * Base for scene-graph objects: a Transform that exposes its native handle and edits parent-child
 * links in native code. No Java list of children is kept, so the hierarchy exists only on the
 * native side, and adding or removing a child changes no Java field. The two-argument constructors
 * pass an ownership flag that subclasses use when they adopt an existing native object.
 */
package com.im360.scene;

import com.im360.IObject;
import com.im360.math.Transform;

public class Node extends Transform implements IObject {
	
	// -----------------------------------------------
	// Construction / Destruction
	// -----------------------------------------------
	public Node() {		
		super();
	}
	
	Node(long nativeHandle) {
		super(nativeHandle);
	}
	
	Node(long nativeHandle, boolean ownsHandle) {
		super(nativeHandle, ownsHandle);
	}
	
	public void addChild(Node node, int indexInParent) {
		// indexInParent is passed through without a range check, and the child's handle is read at
		// call time.
		jniAddChild(getNativeHandle(), node.getNativeHandle(), indexInParent);
	}
	
	public void removeChild(Node node) {
		jniRemoveChild(getNativeHandle(), node.getNativeHandle());
	}
	
	public void removeFromParent() {
		jniRemoveFromParent(getNativeHandle());
	}
	
	public void release() {
		super.release();
	}
	
	protected void finalize() throws Throwable {
	    super.finalize();
	}
	
	// -----------------------------------------------
	// enums
	// -----------------------------------------------
	public enum ProjectionMode {
		/**
		 * PlaneNode sends ordinal() to native code, so reordering these constants changes the
		 * value native code receives.
		 */
		PROJECTION_NORMAL,
		PROJECTION_VIEWPLANE,
		PROJECTION_SCREEN
	};
	
	// -----------------------------------------------
	// Internal variables and methods
	// -----------------------------------------------
	private native long jniCreate();
	
	private native void jniInit(long nodeHandle);
	
	private native long jniDestroy(long nodeHandle);
	
	private native long jniGetTransform(long nodeHandle);
	
	private native void jniAddChild(long nodeHandle, long chilNodeHandle, int indexInParent);
	
	private native void jniRemoveChild(long nodeHandle, long chilNodeHandle);
	
	private native void jniRemoveFromParent(long nodeHandle);
}
