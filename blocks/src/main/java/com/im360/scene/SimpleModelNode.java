/*
 * A ModelNode subclass with no added behavior; its three constructors forward unchanged to
 * ModelNode.
 */
package com.im360.scene;

public class SimpleModelNode extends ModelNode {

	public SimpleModelNode() {
		super();
	}
	
	public SimpleModelNode(long nativeHandle) {
		super(nativeHandle);
	}
	
	public SimpleModelNode(long nativeHandle, boolean ownsHandle) {
		super(nativeHandle, ownsHandle);
	}
}
