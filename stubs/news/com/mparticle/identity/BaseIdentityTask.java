/* Stand-in for mParticle's BaseIdentityTask (analytics SDK, not served by a registry): the task of
 * the initial identify, whose listeners run once MParticle.start() has identified the user. */
package com.mparticle.identity;

import com.mparticle.MParticleTask;
import java.util.ArrayList;
import java.util.List;

public class BaseIdentityTask extends MParticleTask<IdentityApiResult> {
    private final List<TaskSuccessListener> listeners = new ArrayList<>();

    @Override
    public BaseIdentityTask addSuccessListener(TaskSuccessListener listener) {
        listeners.add(listener);
        super.addSuccessListener(listener);
        return this;
    }

    @Override
    public BaseIdentityTask addFailureListener(TaskFailureListener listener) {
        return this;
    }

    /** Called by MParticle.start() with the finished identify. */
    public void take(MParticleTask<IdentityApiResult> task) {
        for (TaskSuccessListener listener : listeners) task.addSuccessListener(listener);
    }
}
