/* Stand-in for mParticle's MPEvent (analytics SDK, not served by a registry). */
package com.mparticle;

import java.util.List;
import java.util.Map;

public class MPEvent {
    private final String name;
    private final MParticle.EventType type;
    private final Map<String, String> customAttributes;
    private final Map<String, List<String>> customFlags;

    private MPEvent(Builder builder) {
        name = builder.name;
        type = builder.type;
        customAttributes = builder.customAttributes;
        customFlags = builder.customFlags;
    }

    public String getEventName() { return name; }

    public MParticle.EventType getEventType() { return type; }

    public Map<String, String> getCustomAttributeStrings() { return customAttributes; }

    public Map<String, List<String>> getCustomFlags() { return customFlags; }

    public static class Builder {
        private final String name;
        private final MParticle.EventType type;
        private Map<String, String> customAttributes;
        private Map<String, List<String>> customFlags;

        public Builder(String name, MParticle.EventType type) {
            this.name = name;
            this.type = type;
        }

        public Builder customAttributes(Map<String, String> attributes) {
            customAttributes = attributes;
            return this;
        }

        public Builder customFlags(Map<String, List<String>> flags) {
            customFlags = flags;
            return this;
        }

        public MPEvent build() { return new MPEvent(this); }
    }
}
