/* Stand-in for mParticle's MParticleOptions (analytics SDK, not served by a registry): the
 * credentials and the initial identify request that MParticle.start() uses. */
package com.mparticle;

import android.content.Context;
import com.mparticle.identity.BaseIdentityTask;
import com.mparticle.identity.IdentityApiRequest;

public class MParticleOptions {
    final String apiKey;
    final String apiSecret;
    final IdentityApiRequest identifyRequest;
    final BaseIdentityTask identifyTask;

    private MParticleOptions(Builder builder) {
        apiKey = builder.apiKey;
        apiSecret = builder.apiSecret;
        identifyRequest = builder.identifyRequest;
        identifyTask = builder.identifyTask;
    }

    /**
     * The context is ignored in this stub; mParticle's builder keeps it for starting the SDK.
     */
    public static Builder builder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private String apiKey;
        private String apiSecret;
        private IdentityApiRequest identifyRequest;
        private BaseIdentityTask identifyTask;

        /**
         * Nothing here checks or uses the key and secret.
         */
        public Builder credentials(String key, String secret) {
            apiKey = key;
            apiSecret = secret;
            return this;
        }

        public Builder identify(IdentityApiRequest request) {
            identifyRequest = request;
            return this;
        }

        public Builder identifyTask(BaseIdentityTask task) {
            identifyTask = task;
            return this;
        }

        public MParticleOptions build() {
            return new MParticleOptions(this);
        }
    }
}
