// Stand-in for Firebase Storage: an upload, i.e. copying a local file into the store,
// done at once when the task is created.
package com.google.firebase.storage;

import java.io.File;
import java.io.FileNotFoundException;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    UploadTask(File source, File target) {
        TaskSnapshot snapshot = null;
        Exception error = null;
        try {
            if (source == null || !source.isFile()) throw new FileNotFoundException("Cannot read file to upload: " + source);
            snapshot = new TaskSnapshot(copy(source, target));
        } catch (Exception e) {
            error = e;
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
