// Stand-in for the Taboola classic unit listener.
package com.taboola.android.listeners;

public abstract class TBLClassicListener {
    public void onAdReceiveSuccess() {}

    public void onAdReceiveFail(String error) {}
}
