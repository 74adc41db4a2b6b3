// Stand-in for Firebase Storage: a paused transfer (transfers here never pause).
package com.google.firebase.storage;

public interface OnPausedListener<T> {
    void onPaused(T snapshot);
}
