/* Stand-in for mParticle's IdentityApiRequest (analytics SDK, not served by a registry). */
package com.mparticle.identity;

import com.mparticle.MParticle;
import java.util.HashMap;
import java.util.Map;

public class IdentityApiRequest {
    final Map<MParticle.IdentityType, String> identities;

    private IdentityApiRequest(Map<MParticle.IdentityType, String> identities) {
        this.identities = identities;
    }

    public static Builder withEmptyUser() {
        return new Builder();
    }

    public static class Builder {
        private final Map<MParticle.IdentityType, String> identities = new HashMap<>();

        public Builder customerId(String id) { return userIdentity(MParticle.IdentityType.CustomerId, id); }

        public Builder email(String email) { return userIdentity(MParticle.IdentityType.Email, email); }

        public Builder userIdentity(MParticle.IdentityType type, String value) {
            identities.put(type, value);
            return this;
        }

        public IdentityApiRequest build() { return new IdentityApiRequest(identities); }
    }
}
