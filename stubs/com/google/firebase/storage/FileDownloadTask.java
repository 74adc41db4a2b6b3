// Stand-in for Firebase Storage: a download, i.e. copying a stored object to a local file,
// done at once when the task is created.
package com.google.firebase.storage;

import java.io.File;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {
    FileDownloadTask(File source, File destination) {
        transfer(source, destination, new TaskSnapshot());
    }

    public class TaskSnapshot {
    }
}
