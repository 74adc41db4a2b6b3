// Stand-in for Firebase Storage: a download, i.e. copying a stored object to a local file,
// done at once when the task is created.
package com.google.firebase.storage;

import java.io.File;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {
    FileDownloadTask(File source, File destination, Exception failure) {
        TaskSnapshot snapshot = null;
        Exception error = failure;
        if (error == null) {
            try {
                snapshot = new TaskSnapshot(copy(source, destination));
            } catch (Exception e) {
                error = e;
            }
        }
        complete(snapshot, error);
    }

    public class TaskSnapshot {
        private final long bytes;

        TaskSnapshot(long bytes) {
            this.bytes = bytes;
        }

        public long getBytesTransferred() {
            return bytes;
        }
    }
}
