/* Stand-in for LaunchDarkly's LaunchDarklyException (feature-flag SDK, not served by a registry). */
package com.launchdarkly.sdk.android;

public class LaunchDarklyException extends Exception {
    public LaunchDarklyException(String message) { super(message); }
}
