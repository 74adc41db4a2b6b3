// Stand-in for Firebase Storage: a path to one object (a file in the FirebaseStorage folder).
package com.google.firebase.storage;

import android.net.Uri;
import com.google.android.gms.tasks.Task;
import java.io.File;
import java.io.FileNotFoundException;

/**
 * getDownloadUrl gives a local file Uri rather than an HTTPS link, and putFile takes a source file
 * only from file Uris, while Firebase also reads content Uris.
 */
public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String path) {
        StringBuilder sb = new StringBuilder();
        for (String s : (this.path + "/" + path).split("/")) {
            if (!s.isEmpty()) sb.append(sb.length() == 0 ? "" : "/").append(s);
        }
        return new StorageReference(sb.toString());
    }

    private File file() {
        return new File(FirebaseStorage.dir(), path);
    }

    private Exception missing() {
        return new FileNotFoundException("Object does not exist at location: " + path);
    }

    public UploadTask putFile(Uri fileUri) {
        File source = "file".equals(fileUri.getScheme()) ? new File(fileUri.getPath()) : null;
        return new UploadTask(source, file());
    }

    public Task<Uri> getDownloadUrl() {
        File f = file();
        return f.isFile() ? Task.forResult(Uri.fromFile(f)) : Task.forException(missing());
    }

    public FileDownloadTask getFile(File destination) {
        return new FileDownloadTask(file(), destination);
    }

    public Task<StorageMetadata> getMetadata() {
        File f = file();
        return f.isFile() ? Task.forResult(new StorageMetadata(f.length())) : Task.forException(missing());
    }
}
