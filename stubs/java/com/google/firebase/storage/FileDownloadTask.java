// Stand-in for Cloud Storage for Firebase's FileDownloadTask (not served): copies the stored file.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileDownloadTask extends Task<FileDownloadTask.TaskSnapshot> {

    public class TaskSnapshot {
    }

    FileDownloadTask(File storedFile, File destinationFile) {
        try {
            // Copies at once, on the calling thread; Firebase downloads in the background.
            Files.copy(storedFile.toPath(), destinationFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            complete(new TaskSnapshot(), null);
        } catch (IOException e) {
            complete(null, e);
        }
    }
}
