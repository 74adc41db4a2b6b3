// Stand-in for Google sign-in: no account is kept between runs, so signing out just succeeds.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    GoogleSignInClient(GoogleSignInOptions options) {
    }

    public Task<Void> signOut() {
        return Task.forResult(null);
    }
}
