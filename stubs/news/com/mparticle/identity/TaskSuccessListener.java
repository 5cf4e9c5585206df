/* Stand-in for mParticle's TaskSuccessListener (analytics SDK, not served by a registry). */
package com.mparticle.identity;

public interface TaskSuccessListener {
    void onSuccess(IdentityApiResult result);
}
