/* Stand-in for mParticle's TaskFailureListener (analytics SDK, not served by a registry). */
package com.mparticle.identity;

public interface TaskFailureListener {
    void onFailure(Object result);
}
