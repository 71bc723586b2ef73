// Stand-in for Cloud Storage for Firebase (not served): gs://<bucket>/<path> is the file <path>
// under storage/ in the folder that FirebaseApp names.
package com.google.firebase.storage;

public class FirebaseStorage {
    private static final FirebaseStorage sInstance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return sInstance;
    }

    public StorageReference getReferenceFromUrl(String fullUrl) {
        if (!fullUrl.startsWith("gs://") || fullUrl.indexOf('/', 5) < 0) {
            throw new IllegalArgumentException("The storage Uri could not be parsed.");
        }
        return new StorageReference(fullUrl.substring(fullUrl.indexOf('/', 5)));
    }
}
