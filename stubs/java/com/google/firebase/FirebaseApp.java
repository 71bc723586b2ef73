// Stand-in for Firebase (not served): the database and storage read local files instead of a
// project's backend. The system property firebase.data names the folder, stubs/firebase-data by
// default: database.json holds the database's tree, storage/ the stored files.
package com.google.firebase;

import android.content.Context;

import java.io.File;

public class FirebaseApp {
    private static final FirebaseApp sInstance = new FirebaseApp();

    public static FirebaseApp initializeApp(Context context) {
        return sInstance;
    }

    public static File getDataFolder() {
        return new File(System.getProperty("firebase.data", "stubs/firebase-data"));
    }
}
