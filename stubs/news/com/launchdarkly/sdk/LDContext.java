/* Stand-in for LaunchDarkly's LDContext (feature-flag SDK, not served by a registry): the key and
 * attributes of the evaluated user. */
package com.launchdarkly.sdk;

import java.util.Map;

public final class LDContext {
    private final String key;
    private final Map<String, LDValue> attributes;

    LDContext(String key, Map<String, LDValue> attributes) {
        this.key = key;
        this.attributes = attributes;
    }

    public static ContextBuilder builder(String key) { return new ContextBuilder(key); }
}
