// Stand-in for the consent SDK's profile sync parameters (OneTrust headless).
package com.onetrust.otpublishers.headless.Public.DataModel;

public class OTProfileSyncParams {
    public OTProfileSyncParams(OTProfileSyncParamsBuilder builder) {}

    /**
     * These setters ignore their values; OneTrust's builder keeps them.
     */
    public static class OTProfileSyncParamsBuilder {
        public OTProfileSyncParamsBuilder setSyncProfile(String value) {
            return this;
        }

        public OTProfileSyncParamsBuilder setSyncProfileAuth(String value) {
            return this;
        }

        public OTProfileSyncParamsBuilder setIdentifier(String value) {
            return this;
        }
    }
}
