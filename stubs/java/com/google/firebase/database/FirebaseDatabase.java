// Stand-in for the Firebase Realtime Database (not served): reads database.json in the folder
// that FirebaseApp names. As in the real one, persistence can only be set before first use.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase sInstance = new FirebaseDatabase();
    private boolean mUsed;

    public static FirebaseDatabase getInstance() {
        return sInstance;
    }

    /**
     * Enables nothing here, unlike Firebase's disk cache.
     */
    public void setPersistenceEnabled(boolean isEnabled) {
        if (mUsed) {
            throw new IllegalStateException("setPersistenceEnabled must come before any other use of the database");
        }
    }

    public DatabaseReference getReference(String path) {
        mUsed = true;
        return new DatabaseReference(path);
    }
}
