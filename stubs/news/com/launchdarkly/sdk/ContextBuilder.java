/* Stand-in for LaunchDarkly's ContextBuilder (feature-flag SDK, not served by a registry). */
package com.launchdarkly.sdk;

import java.util.HashMap;
import java.util.Map;

public final class ContextBuilder {
    private final String key;
    private final Map<String, LDValue> attributes = new HashMap<>();

    ContextBuilder(String key) { this.key = key; }

    public ContextBuilder set(String name, String value) { return set(name, LDValue.of(value)); }

    public ContextBuilder set(String name, boolean value) { return set(name, LDValue.of(value)); }

    public ContextBuilder set(String name, int value) { return set(name, LDValue.of(value)); }

    public ContextBuilder set(String name, double value) { return set(name, LDValue.of(value)); }

    /**
     * Every name goes into the attribute map here, whereas LaunchDarkly's builder treats built-in
     * names such as key as setting those properties.
     */
    public ContextBuilder set(String name, LDValue value) {
        attributes.put(name, value);
        return this;
    }

    public LDContext build() { return new LDContext(key, new HashMap<>(attributes)); }
}
