// Stand-in for Google sign-in: no Google servers here, so the account a run picks comes back
// as extras (email, name, photo) of the result intent.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;
import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_PHOTO = "photo";

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
        if (email == null || email.isEmpty()) return new GoogleSignInResult(null);
        String photo = data.getStringExtra(EXTRA_PHOTO);
        return new GoogleSignInResult(new GoogleSignInAccount(email, data.getStringExtra(EXTRA_NAME),
                photo == null ? null : Uri.parse(photo)));
    }
}
