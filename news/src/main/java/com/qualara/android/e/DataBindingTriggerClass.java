/*
 * Declares an empty public class that holds no state and has no methods.
 */
package com.qualara.android.e;

public class DataBindingTriggerClass {
}
