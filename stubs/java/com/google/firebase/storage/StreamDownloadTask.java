// Stand-in for Cloud Storage for Firebase's StreamDownloadTask (not served): opens the stored file.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamDownloadTask extends Task<StreamDownloadTask.TaskSnapshot> {

    public class TaskSnapshot {
        private final InputStream mStream;

        TaskSnapshot(InputStream stream) {
            mStream = stream;
        }

        public InputStream getStream() {
            return mStream;
        }
    }

    StreamDownloadTask(File storedFile) {
        try {
            // Opens the file at once here; Firebase streams it in the background.
            complete(new TaskSnapshot(new FileInputStream(storedFile)), null);
        } catch (IOException e) {
            complete(null, e);
        }
    }
}
