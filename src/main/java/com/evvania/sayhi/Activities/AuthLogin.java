/*
 * Signs a user in either with a typed identifier and password or through Google, looking the
 * account up in FirebaseLogin under a key with dots turned into commas. Both routes end in
 * firebase_login. A record whose password check passes leads to AuthSplash. A Google account with
 * no record goes to AuthRegister with its email saved in GOOGLE_TEMP_EMAIL, and other cases show a
 * message. The Google route runs from the button's startActivityForResult through onActivityResult
 * to handleSignInResult, which saves the photo and display name before the lookup.
 */
package com.evvania.sayhi.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.evvania.sayhi.R;

public class AuthLogin extends MainActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Tied to this activity through enableAutoManage, with connection failures reported to
     * onConnectionFailed; the sign-in intent is built from it.
     */
    GoogleApiClient googlesignin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authlogin);

        tv(R.id.kmlabs).setText(Html.fromHtml("KM <font color=#0ea691>LABS"));

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        // Signing out the cached Google account first makes the account chooser appear again
        // instead of reusing the last account.
        GoogleSignIn.getClient(getApplicationContext(), gso).signOut();

        googlesignin = new GoogleApiClient.Builder(getApplicationContext()).enableAutoManage(this,this).addApi(Auth.GOOGLE_SIGN_IN_API,gso).build();

        edt(R.id.col1).setText(getShared(USER_EMAIL));
        edt(R.id.col2).setText(getShared(USER_PASSWORD));

        // Cleared so leftovers from an earlier Google attempt are neither prefilled by
        // AuthRegister nor kept as the profile photo.
        putShared(GOOGLE_TEMP_EMAIL,"");
        putShared(GOOGLE_TEMP_NAME,"");
        putShared(USER_DP,"");

        findViewById(R.id.nav_signup).setOnClickListener(v-> startActivityFade(AuthRegister.class));

        // Request code 0 is the one onActivityResult checks for.
        findViewById(R.id.gsign).setOnClickListener(v-> startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googlesignin),0));
        findViewById(R.id.fsign).setOnClickListener(v-> sendToast("Coming Soon"));
        findViewById(R.id.tsign).setOnClickListener(v-> sendToast("Coming Soon"));

        findViewById(R.id.login).setOnClickListener(v-> {

            // Only emptiness is checked here; whatever is in col1 becomes the database key in
            // firebase_login.
            if(edt(R.id.col1).getText().toString().isEmpty()) {
                edt(R.id.col1).requestFocus();
                sendToast("Please Enter Number");
            } else if(edt(R.id.col2).getText().toString().isEmpty()) {
                edt(R.id.col2).requestFocus();
                sendToast("Please Enter Password");
            } else {
                sendToast("Please wait...");
                firebase_login(edt(R.id.col1).getText().toString(),edt(R.id.col2).getText().toString());
            }

        });
    }

    // An empty password means the user came through Google sign-in
    void firebase_login(String email, String password) {
        FirebaseLogin.child(email.replace(".",",")).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if(dataSnapshot.hasChild(USER_PASSWORD)){

                    String kept = dataSnapshot.child(USER_PASSWORD).getValue().toString();
                    // The typed password is passed to hashPassword along with the stored value and
                    // compared with it; an empty password skips the comparison entirely.
                    if(kept.equals(hashPassword(password, kept)) || password.isEmpty()){

                        Manage_Snapshot(dataSnapshot);
                        // The typed password, not its hash, is kept to prefill the field and for AuthSplash's check
                        if(!password.isEmpty()) putShared(USER_PASSWORD,password);
                        sendToast("Welcome Back, "+dataSnapshot.child(USER_NAME).getValue().toString());
                        startActivityFade(AuthSplash.class);

                    } else {
                        sendToast("Entered Password is Incorrect");
                        // Restores the login button so that another attempt can be made.
                        findViewById(R.id.login).setEnabled(true);
                        tv(R.id.login).setText("Login");
                    }

                } else {

                    // A Google user with no record is sent to finish registering, and AuthRegister
                    // prefills the email from GOOGLE_TEMP_EMAIL.
                    if(password.isEmpty()) {
                        sendToast("Please Complete Your Profile");
                        putShared(GOOGLE_TEMP_EMAIL,email);
                        startActivityFade(AuthRegister.class);
                    }else {
                        sendToast("No Account Found");
                        findViewById(R.id.login).setEnabled(true);
                        tv(R.id.login).setText("Login");
                    }

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                sendToast(databaseError.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * Each account field is read in its own try, so one missing value does not stop the rest. A
     * null photo URL throws on toString and leaves USER_DP as the empty string set in onCreate. A
     * failed email read falls back to No_Email, which then becomes the lookup key.
     */
    void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            GoogleSignInAccount account = result.getSignInAccount();

            String email;

            try {
                email = account.getEmail();
            } catch (Exception e) {
                email = "No_Email";
            }

            try {
                putShared(USER_DP,account.getPhotoUrl().toString());
            } catch (Exception ignored) {
            }

            try {
                putShared(GOOGLE_TEMP_NAME,account.getDisplayName());
            } catch (Exception ignored) {
            }

            firebase_login(email,"");

        } else {
            sendToast("Cancelled");
        }
    }

}
