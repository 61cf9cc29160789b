// Stand-in for Firebase Firestore: the error a failed read, write or transaction reports.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
    public enum Code { NOT_FOUND }

    /**
     * The code is dropped here, while Firestore keeps it for getCode().
     */
    public FirebaseFirestoreException(String detailMessage, Code code) {
        super(detailMessage);
    }
}
