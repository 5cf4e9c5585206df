/*
 * A Node whose render method has native code draw the object behind its handle; the constructors
 * only forward to Node.
 */
package com.im360.scene;

public class ModelNode extends Node {
	
	public ModelNode() {
		super();
	}
	
	public ModelNode(long nativeHandle) {
		super(nativeHandle);
	}

	public ModelNode(long nativeHandle, boolean ownsHandle) {
		super(nativeHandle, ownsHandle);
	}
	
	public void render() {
		jniRender(getNativeHandle());
	}
	
	private native long jniCreate();
	
	private native void jniRender(long nativeHandle);
}
