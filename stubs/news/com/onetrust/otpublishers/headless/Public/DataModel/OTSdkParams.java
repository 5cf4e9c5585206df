// Stand-in for the consent SDK's start parameters (OneTrust headless).
package com.onetrust.otpublishers.headless.Public.DataModel;

public class OTSdkParams {
    OTSdkParams() {}

    /**
     * Its setters ignore their values; OneTrust's builder keeps them for startSDK.
     */
    public static class SdkParamsBuilder {
        public static SdkParamsBuilder newInstance() {
            return new SdkParamsBuilder();
        }

        public SdkParamsBuilder shouldCreateProfile(String value) {
            return this;
        }

        public SdkParamsBuilder setProfileSyncParams(OTProfileSyncParams params) {
            return this;
        }

        public OTSdkParams build() {
            return new OTSdkParams();
        }
    }
}
