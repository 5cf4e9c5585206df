/* Stand-in for mParticle's IdentityApi (analytics SDK, not served by a registry): identify, login,
 * modify and logout change the current user at once; no identity server is asked. */
package com.mparticle.identity;

import com.mparticle.MParticleTask;
import java.util.HashMap;

public class IdentityApi {
    private MParticleUser currentUser;

    public MParticleUser getCurrentUser() { return currentUser; }

    public MParticleTask<IdentityApiResult> identify(IdentityApiRequest request) { return switchTo(request); }

    public MParticleTask<IdentityApiResult> login(IdentityApiRequest request) { return switchTo(request); }

    public MParticleTask<IdentityApiResult> logout(IdentityApiRequest request) { return switchTo(request); }

    public MParticleTask<IdentityApiResult> modify(IdentityApiRequest request) {
        if (currentUser == null) return switchTo(request);
        currentUser.getUserIdentities().putAll(request.identities);
        return done(currentUser);
    }

    private MParticleTask<IdentityApiResult> switchTo(IdentityApiRequest request) {
        currentUser = new MParticleUser(new HashMap<>(request.identities));
        return done(currentUser);
    }

    private static MParticleTask<IdentityApiResult> done(MParticleUser user) {
        return new MParticleTask<>(new IdentityApiResult(user));
    }
}
