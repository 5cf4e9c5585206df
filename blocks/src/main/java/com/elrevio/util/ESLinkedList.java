package com.elrevio.util;

import java.util.LinkedList;

/**
 * LinkedList that drops its oldest element when adding to a full list.
 */
public class ESLinkedList<V> extends LinkedList<V> {

	/**
	 * Only add(V) enforces this bound. Other insertion methods can grow the list past it.
	 */
	private int mMaxSize;
	private static final int DEFAULT_SIZE = 100;
	private static final long serialVersionUID = 1L;

	public ESLinkedList() {
		this(DEFAULT_SIZE);
	}
	
	public ESLinkedList(int maxSize) {
		mMaxSize = maxSize;
	}
	
	@Override
	public boolean add(V object) {
		// A max size of 0 makes removeFirst throw on the empty list.
		if (size() == mMaxSize) {
			removeFirst();
		}
		return super.add(object);
	}

}
