// Stand-in for Firebase Storage: an upload, i.e. copying a local file into the store,
// done at once when the task is created.
package com.google.firebase.storage;

import java.io.File;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    UploadTask(File source, File target) {
        transfer(source, target, new TaskSnapshot());
    }

    public class TaskSnapshot {
    }
}
