// Stand-in for Firebase Realtime Database: thrown for an invalid path or a value that cannot be mapped.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
