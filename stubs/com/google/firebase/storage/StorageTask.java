// Stand-in for Firebase Storage: a Task whose listener methods keep the storage task type,
// plus progress (reported once, on success) and pause (never happens here) listeners.
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageTask<T> extends Task<T> {
    @Override
    public StorageTask<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        super.addOnSuccessListener(listener);
        return this;
    }

    @Override
    public StorageTask<T> addOnFailureListener(OnFailureListener listener) {
        super.addOnFailureListener(listener);
        return this;
    }

    public StorageTask<T> addOnProgressListener(OnProgressListener<? super T> listener) {
        whenDone(() -> {
            if (error() == null) listener.onProgress(result());
        });
        return this;
    }

    public StorageTask<T> addOnPausedListener(OnPausedListener<? super T> listener) {
        return this;
    }

    // Copies a file, creating the target's folder, and completes with the snapshot; a missing
    // source fails the task.
    void transfer(File from, File to, T snapshot) {
        try {
            if (from == null || !from.isFile()) throw new FileNotFoundException("No file at " + from);
            File parent = to.getAbsoluteFile().getParentFile();
            if (parent != null) Files.createDirectories(parent.toPath());
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            complete(snapshot, null);
        } catch (IOException e) {
            complete(null, e);
        }
    }
}
