// Stand-in for the Firebase SDK (a push service that can't be had here): only the members the app calls.
package com.google.firebase;

public final class FirebaseOptions {
    private final String apiKey, applicationId, projectId, gcmSenderId, storageBucket;

    private FirebaseOptions(Builder b) {
        apiKey = b.apiKey; applicationId = b.applicationId; projectId = b.projectId;
        gcmSenderId = b.gcmSenderId; storageBucket = b.storageBucket;
    }

    public static final class Builder {
        private String apiKey, applicationId, projectId, gcmSenderId, storageBucket;
        public Builder setApiKey(String v) { apiKey = v; return this; }
        public Builder setApplicationId(String v) { applicationId = v; return this; }
        public Builder setProjectId(String v) { projectId = v; return this; }
        public Builder setGcmSenderId(String v) { gcmSenderId = v; return this; }
        public Builder setStorageBucket(String v) { storageBucket = v; return this; }
        /**
         * An unset or empty application id passes here, whereas the Firebase SDK's builder throws
         * for it.
         */
        public FirebaseOptions build() { return new FirebaseOptions(this); }
    }
}
