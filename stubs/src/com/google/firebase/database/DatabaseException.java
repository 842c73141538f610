/*
 * Stand-in for Firebase Realtime Database's DatabaseException: thrown for invalid use (a write
 * to ".info", a value that cannot be turned into the requested class, a bad database URL).
 */
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    public DatabaseException(String message) {
        super(message);
    }

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
