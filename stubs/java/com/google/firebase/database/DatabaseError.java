// Stand-in for the Firebase Realtime Database's DatabaseError (not served).
package com.google.firebase.database;

public class DatabaseError {
    DatabaseError() {
    }
}
