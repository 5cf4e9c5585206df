package com.elrevio.models.other.scripts;

import android.app.Activity;
import android.view.View;

import com.elrevio.managers.LogMgr;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Pre / Post Hook scripts look up the requested class in this package, instantiate it and
 * invoke the requested method on the new instance.
 *
 * The method takes an Activity, followed by a String when a parameter value is given.
 */
public abstract class HookScript extends ESAction {
    private static final String CLASS_TAG = HookScript.class.getSimpleName();
    public static final String PARAM_VALUE = "paramValue";
    public static final String CLASS = "class";
    public static final String METHOD = "method";

    /**
     * Hook methods take an Activity, plus a String only when a parameter value is set.
     */
    @Override
    public boolean exec(Activity context, View view) {
        String paramValue = getParamValue();

        // An empty string still counts as a parameter; only null selects the one-argument
        // signature.
        boolean hookAcceptsParameter = paramValue != null;
        // setup what parameters we will be passing in
        Class[] parameterTypes;
        Object[] parameters;

        if (hookAcceptsParameter) {
            parameterTypes = new Class[] {Activity.class, String.class};
            parameters = new Object[] {context, paramValue};
        } else {
            parameterTypes = new Class[] {Activity.class};
            parameters = new Object[] {context};
        }

        // Failures are logged inside callMethod, so exec always returns true.
        callMethod(parameterTypes, parameters);

        return true;
    }
    private void callMethod(Class[] parameterTypes, Object[] parameters) {
        try {
            // The class name is resolved only within this package and needs a no-argument
            // constructor for newInstance.
            Class<?> clazz = Class.forName("com.elrevio.models.other.scripts."+getClassName());
            // look up the requested method for these parameter types
            Method method = clazz.getDeclaredMethod(getMethodName(), parameterTypes);
            if (method != null) {
                method.invoke(clazz.newInstance(), parameters);
            }
        } catch (InvocationTargetException e) {
            // The hook method itself threw; the wrapped cause is logged with the class and method
            // name.
            LogMgr.error(CLASS_TAG, getClassName() + ":" + getMethodName() + " - " + e.toString());
        } catch (IllegalAccessException e) {
            LogMgr.error(CLASS_TAG, getClassName() + ":" + getMethodName() + " - " + e.toString());
        } catch (Exception e) {
            LogMgr.error(CLASS_TAG, e);
        }
    }
    private String getClassName() { return expandKey(CLASS); }
    private String getMethodName() { return expandKey(METHOD); }
    private String getParamValue() { return expandKey(PARAM_VALUE); }
}
