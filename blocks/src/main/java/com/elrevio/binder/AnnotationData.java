package com.elrevio.binder;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * One registration found by ESLifecycleAnnotationDispatcher: the annotated method, the object it
 * runs on (the class itself for a static method) and its priority.
 */
public class AnnotationData
{
	public final Object target;
	public final Method method;
	public final int priority;

	public AnnotationData(Object target, Method method, int priority)
	{
		this.target = target;
		this.method = method;
		this.priority = priority;
	}

	public Object callMethod() throws Exception
	{
		// Static methods are invoked with a null receiver. The method must take no arguments.
		return method.invoke(Modifier.isStatic(method.getModifiers()) ? null : target);
	}
}
