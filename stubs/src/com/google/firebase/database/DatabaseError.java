/*
 * Stand-in (stubs/): not Firebase's code. The in-memory database never fails, so no error is ever
 * made; the type is what the callbacks name.
 */
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
