/*
 * Declares four callbacks that a listener gets as media starts, pauses, resumes and completes.
 */
package com.mideno.freewheel.block;

public interface MediaListener {
    public void onStart();
    public void onPause();
    public void onResume();
    public void onCompletion();
}
