// Stand-in for the Firebase Realtime Database's DatabaseReference (not served).
package com.google.firebase.database;

public class DatabaseReference extends Query {

    DatabaseReference(String path) {
        super(path);
    }

    public void keepSynced(boolean keepSynced) {
    }
}
