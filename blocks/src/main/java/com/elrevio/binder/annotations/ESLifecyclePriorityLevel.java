/*
 * Priority values for lifecycle hooks; lower values run first.
 */
package com.elrevio.binder.annotations;

public class ESLifecyclePriorityLevel
{
	public static final int PRIORITY_APP = 0;
	public static final int PRIORITY_MODULE = 10;
}
