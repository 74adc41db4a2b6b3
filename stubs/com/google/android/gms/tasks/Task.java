// Stand-in for Google Play services Tasks: a result or an exception, with listeners that run
// once on the main thread whether added before or after completion.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private T result;
    private Exception error;
    private boolean done;
    private final List<Runnable> waiting = new ArrayList<>();

    public static <T> Task<T> forResult(T result) {
        Task<T> task = new Task<>();
        task.complete(result, null);
        return task;
    }

    public static <T> Task<T> forException(Exception error) {
        Task<T> task = new Task<>();
        task.complete(null, error);
        return task;
    }

    // Completes the task once; a non-null error means failure.
    protected void complete(T result, Exception error) {
        List<Runnable> run;
        synchronized (this) {
            if (done) throw new IllegalStateException("Task already complete");
            this.result = result;
            this.error = error;
            done = true;
            run = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable r : run) post(r);
    }

    // Runs the action on the main thread once the task is complete.
    protected void whenDone(Runnable action) {
        synchronized (this) {
            if (!done) {
                waiting.add(action);
                return;
            }
        }
        post(action);
    }

    protected T result() {
        return result;
    }

    protected Exception error() {
        return error;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        whenDone(() -> {
            if (error == null) listener.onSuccess(result);
        });
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        whenDone(() -> {
            if (error != null) listener.onFailure(error);
        });
        return this;
    }
}
