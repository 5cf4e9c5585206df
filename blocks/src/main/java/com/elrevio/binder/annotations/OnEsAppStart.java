package com.elrevio.binder.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention is required because the dispatcher reads the annotation reflectively; it
 * applies to classes, and the named method must be public and take no arguments.
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = ElementType.TYPE)
public @interface OnEsAppStart
{	
	// Annotated classes are run in ascending priority order;
	// see ESLifecyclePriorityLevel for the levels in use.
	
	String method() default "onAppStart"; //$NON-NLS-1$
	int priority() default ESLifecyclePriorityLevel.PRIORITY_MODULE;
	
}
