// Stand-in for Firebase Realtime Database: transaction results and the handler that computes them.
package com.google.firebase.database;

public class Transaction {
    private Transaction() {
    }

    public static Result success(MutableData mutableData) {
        return new Result(mutableData.value);
    }

    public interface Handler {
        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    public static class Result {
        final Object value;

        private Result(Object value) {
            this.value = value;
        }
    }
}
