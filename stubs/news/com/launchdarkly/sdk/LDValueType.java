/* Stand-in for LaunchDarkly's LDValueType (feature-flag SDK, not served by a registry). */
package com.launchdarkly.sdk;

public enum LDValueType { NULL, BOOLEAN, NUMBER, STRING, ARRAY, OBJECT }
