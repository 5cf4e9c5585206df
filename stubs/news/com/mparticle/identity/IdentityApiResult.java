/* Stand-in for mParticle's IdentityApiResult (analytics SDK, not served by a registry). */
package com.mparticle.identity;

public class IdentityApiResult {
    private final MParticleUser user;

    IdentityApiResult(MParticleUser user) { this.user = user; }

    public MParticleUser getUser() { return user; }
}
