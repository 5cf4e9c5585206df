/* Stand-in for LaunchDarkly's LDConfig (feature-flag SDK, not served by a registry). */
package com.launchdarkly.sdk.android;

public final class LDConfig {
    final String mobileKey;

    private LDConfig(String mobileKey) { this.mobileKey = mobileKey; }

    public static final class Builder {
        private String mobileKey = "";

        public Builder mobileKey(String key) {
            mobileKey = key;
            return this;
        }

        public LDConfig build() { return new LDConfig(mobileKey); }
    }
}
