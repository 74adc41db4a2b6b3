/*
 * Chooses the first screen at launch. Until APP_INTRO is set it runs the intro sequence. Otherwise
 * firebase_login checks the stored credentials and goes to Home or to AuthLogin. When LOGIN_CACHE
 * already matches the current hour string, it goes straight to Home after a delay. Alongside this,
 * it refreshes company values into shared preferences at most hourly and writes the FCM token
 * under the user's phone.
 */
package com.evvania.sayhi.Activities;

import android.os.Bundle;
import android.os.Handler;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.evvania.sayhi.R;

public class AuthSplash extends MainActivity {

    /**
     * Reference to this user's token node, built only when a phone number is stored.
     */
    DatabaseReference FB_MyFCM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authsplash);

        // A token is generated only when none is stored yet.
        if(getShared("user_fcm_token").equals("")) {
            generateFCM();
        }

        if(!getShared("APP_INTRO").equals("Y"))
            startActivityFade(Authkms.class);
        else {

            // Re-validate the stored login at most once per hour
            if(!getShared("LOGIN_CACHE").equals(genDate("yyyyMMddHH"))) {
                firebase_login(getShared(USER_EMAIL), getShared(USER_PASSWORD));
            } else {
                // On the cached path the 2-second delay keeps the splash visible before Home
                // opens.
                new Handler().postDelayed(() -> startActivityFade(Home.class),2000);
            }

        }

        // SPLASH_CACHE is written only after a successful read, so a cancelled read is retried on
        // the next launch, while launches within the same hour skip the fetch.
        if(!getShared("SPLASH_CACHE").equals(genDate("yyyyMMddHH")))
            firebase_company();

        if(!getShared(USER_PHONE).equals("")) {
            FB_MyFCM = FirebaseDatabase.getInstance().getReference(F_FCM + getShared(USER_PHONE));
            FB_MyFCM.setValue(getShared("user_fcm_token"));
        }

    }

    void firebase_login(String email, final String password) {
        FirebaseLogin.child(email).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if(dataSnapshot.hasChild(USER_PASSWORD)){

                    // The stored password is the typed one, or the kept hash itself after a Google sign-in
                    String kept = dataSnapshot.child(USER_PASSWORD).getValue().toString();
                    if(kept.equals(password) || kept.equals(hashPassword(password, kept))){
                        Manage_Snapshot(dataSnapshot);
                        // The password that matched is stored again, so the next launch checks the
                        // same value.
                        putShared(USER_PASSWORD,password);
                        startActivityFade(Home.class);
                    } else {
                        // A stored password that no longer matches sends the user back to login.
                        sendToast("Session Expired");
                        startActivityFade(AuthLogin.class);
                    }

                }  else {
                    startActivityFade(AuthLogin.class);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                sendToast(databaseError.getMessage());
                startActivityFade(AuthLogin.class);
            }
        });
    }

    void firebase_company() {
        FirebaseAppHome.child(COMPANY).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Each child of the company node is copied into shared preferences under its own
                // key, as its string value.
                for(DataSnapshot Company:dataSnapshot.getChildren()) {
                    putShared(Company.getKey(),Company.getValue().toString());
                }

                putShared("SPLASH_CACHE",genDate("yyyyMMddHH"));

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

}
