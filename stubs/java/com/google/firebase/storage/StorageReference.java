// Stand-in for Cloud Storage for Firebase's StorageReference (not served): a file under storage/
// in the folder that FirebaseApp names. Each call fails when the file is not there.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.io.File;
import java.io.FileNotFoundException;

public class StorageReference {
    private final String mPath;

    StorageReference(String path) {
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }

    File getStoredFile() {
        return new File(new File(FirebaseApp.getDataFolder(), "storage"), mPath);
    }

    public Task<Uri> getDownloadUrl() {
        TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        if (getStoredFile().isFile()) {
            // A file: Uri here, where Firebase gives an https download URL.
            source.setResult(Uri.fromFile(getStoredFile()));
        } else {
            source.setException(new FileNotFoundException("Object does not exist at location " + mPath));
        }
        return source.getTask();
    }

    public FileDownloadTask getFile(File destinationFile) {
        return new FileDownloadTask(getStoredFile(), destinationFile);
    }

    public StreamDownloadTask getStream() {
        return new StreamDownloadTask(getStoredFile());
    }
}
