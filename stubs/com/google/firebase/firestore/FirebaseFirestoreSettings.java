// Stand-in for Firebase Firestore: client settings; the in-memory store always returns Timestamps.
package com.google.firebase.firestore;

/**
 * Snapshots return Timestamp whatever this flag holds, unlike Firestore, where false makes them
 * return Date.
 */
public final class FirebaseFirestoreSettings {
    final boolean timestampsInSnapshotsEnabled;

    private FirebaseFirestoreSettings(Builder builder) {
        timestampsInSnapshotsEnabled = builder.timestampsInSnapshotsEnabled;
    }

    public static final class Builder {
        private boolean timestampsInSnapshotsEnabled = true;

        public Builder() {
        }

        public Builder setTimestampsInSnapshotsEnabled(boolean enabled) {
            timestampsInSnapshotsEnabled = enabled;
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings(this);
        }
    }
}
