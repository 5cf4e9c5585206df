/* Stand-in for mParticle's MParticleUser (analytics SDK, not served by a registry): the
 * identities and attributes of the current user, kept in memory. */
package com.mparticle.identity;

import com.mparticle.MParticle;
import java.util.HashMap;
import java.util.Map;

public class MParticleUser {
    private final Map<MParticle.IdentityType, String> identities;
    private final Map<String, Object> attributes = new HashMap<>();

    MParticleUser(Map<MParticle.IdentityType, String> identities) {
        this.identities = identities;
    }

    public Map<MParticle.IdentityType, String> getUserIdentities() { return identities; }

    public Map<String, Object> getUserAttributes() { return attributes; }

    public boolean setUserAttribute(String key, Object value) {
        attributes.put(key, value);
        return true;
    }
}
