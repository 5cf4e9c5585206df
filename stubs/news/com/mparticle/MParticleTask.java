/* Stand-in for mParticle's MParticleTask (analytics SDK, not served by a registry): a finished
 * task that hands its result to each listener added. */
package com.mparticle;

import com.mparticle.identity.IdentityApiResult;
import com.mparticle.identity.TaskFailureListener;
import com.mparticle.identity.TaskSuccessListener;

public class MParticleTask<T> {
    protected T result;

    public MParticleTask() {}

    public MParticleTask(T result) {
        this.result = result;
    }

    public MParticleTask<T> addSuccessListener(TaskSuccessListener listener) {
        if (result != null) listener.onSuccess((IdentityApiResult) result);
        return this;
    }

    public MParticleTask<T> addFailureListener(TaskFailureListener listener) {
        return this;
    }
}
