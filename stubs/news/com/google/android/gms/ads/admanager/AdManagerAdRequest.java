// Stand-in for the Ad Manager ad request: holds its targeting and exclusions.
package com.google.android.gms.ads.admanager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdManagerAdRequest {
    public final Map<String, String> customTargeting = new HashMap<>();
    public final List<String> categoryExclusions = new ArrayList<>();

    public static class Builder {
        private final AdManagerAdRequest request = new AdManagerAdRequest();

        public Builder addCustomTargeting(String key, String value) {
            request.customTargeting.put(key, value);
            return this;
        }

        public Builder addCustomTargeting(String key, List<String> values) {
            request.customTargeting.put(key, String.join(",", values));
            return this;
        }

        public Builder addCategoryExclusion(String category) {
            request.categoryExclusions.add(category);
            return this;
        }

        public AdManagerAdRequest build() {
            // Later builder calls change this request, unlike the SDK's build.
            return request;
        }
    }
}
