/*
 * Runs start-up hooks that classes in the given packages declare through a class-level annotation.
 * Each matching class has the annotation's method name and priority read reflectively. The target
 * is the class itself when the named public method is static, and a new instance otherwise. The
 * collected registrations are sorted by ascending priority and then called in turn. A failure
 * while reading or calling one class is logged and skipped, so the remaining classes still run.
 */
package com.elrevio.binder;

import com.elrevio.binder.annotations.OnEsAppStart;
import com.elrevio.managers.LogMgr;
import com.elrevio.util.ReflectionUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ESLifecycleAnnotationDispatcher
{
	private final static String CLASS_TAG = ESLifecycleAnnotationDispatcher.class
			.getSimpleName();
	/**
	 * Orders registrations by ascending priority, so PRIORITY_APP (0) runs before PRIORITY_MODULE
	 * (10). Equal priorities compare as 0, and Collections.sort is stable, so they keep the order
	 * the package scan found them in.
	 */
	private static Comparator<AnnotationData> PriorityComparator = new Comparator<AnnotationData>()
	{
		@Override
		public int compare(AnnotationData a, AnnotationData b)
		{
			int res = 0;
			if(a.priority > b.priority)
			{
				res = 1;
			}
			else if(a.priority < b.priority)
			{
				res = -1;
			}
			return res;
		}
	};
	/**
	 * Runs methods annotated with @OnEsAppStart
	 */
	public static void runAtAppInitialize(String[] packageNames)
	{
		run(OnEsAppStart.class, packageNames);
	}
	/**
	 * Runs a generalized runner gets annotation on a class and runs the action defined in the annotation
	 * @param targetAnnotation
	 * @param packageNames
	 */
	private static void run(
			Class<? extends Annotation> targetAnnotation, 
			String[] packageNames)
	{

		List<Class<?>> packageClasses =
				ReflectionUtil.getAllClassesInPackagesContaining(packageNames);

		List<AnnotationData> registrations = new ArrayList<AnnotationData>();

		for(Class<?> clazz: packageClasses){
			Annotation annotation = clazz.getAnnotation(targetAnnotation);

			if(annotation != null)
			{
				try
				{
					// We need this part to get the values of the annotation
					Method method =
							annotation.getClass().getMethod("method"); //$NON-NLS-1$
					Method priority =
							annotation.getClass().getMethod("priority"); //$NON-NLS-1$
					Object actualMethodNane = method.invoke(annotation);
					Object actualpriority =  priority.invoke(annotation);
					// getMethod with no parameter types only finds a public no-argument method,
					// inherited ones included; any other signature throws and is logged below.
					Method actualMethod =
							clazz.getMethod((String) actualMethodNane);
					
					//check if the method is static or not
					Object o = Modifier.isStatic(actualMethod.getModifiers()) ?
				    		clazz : clazz.newInstance();
				    		
					registrations.add(new AnnotationData(o,actualMethod,
							(int)actualpriority));

				}
				catch(Exception e){
					LogMgr.error(CLASS_TAG, e.getMessage());
				}
			}
		}

		// Every class is collected before sorting, so call order depends only on priority and not
		// on scan order.
		Collections.sort(registrations, PriorityComparator);
		for(AnnotationData registration: registrations){
			try
			{
				registration.callMethod();
			}
			catch(Exception ex)
			{
				LogMgr.error(CLASS_TAG, ex.getMessage());
			}
		}
	}
}
