/*
 * Collects email, name, password and phone, checks them, and creates an account record in
 * FirebaseLogin when none exists under the email key. The consent sentence carries two clickable
 * spans that set the Title and Content shared values and open Information. The email and name may
 * arrive prefilled from a Google sign-in through GOOGLE_TEMP_EMAIL and GOOGLE_TEMP_NAME. After a
 * successful write, and on back press, the user is sent to AuthLogin.
 */
package com.evvania.sayhi.Activities;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.evvania.sayhi.R;

public class AuthRegister extends MainActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authregister);

        tv(R.id.kmlabs).setText(Html.fromHtml("KM <font color=#0ea691>LABS"));

        // The span offsets below are counted in this exact string, so rewording it means
        // recounting them. "Terms" starts at index 44, and the exclusive end 61 falls just after
        // "Condtions". "Privacy Policy" runs from 66 up to the period at 80.
        SpannableString ss = new SpannableString("By Signing Up, You are hereby agreed to our Terms & Condtions and Privacy Policy.");

        ClickableSpan termsSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                putShared("Title","Terms & Conditions");
                putShared("Content","terms");
                startActivityFadeNF(Information.class);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The span keeps the link colour from the default draw state but drops the
                // underline.
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                putShared("Title","Privacy Policy");
                putShared("Content","privacy");
                startActivityFadeNF(Information.class);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        // Character ranges of the two link phrases within the text above
        ss.setSpan(termsSpan, 44, 61, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(privacySpan, 66, 80, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv(R.id.helptext).setText(ss);
        tv(R.id.helptext).setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps a tapped link from flashing a coloured background.
        tv(R.id.helptext).setHighlightColor(Color.TRANSPARENT);

        edt(R.id.col1).setText(getShared(GOOGLE_TEMP_EMAIL));
        edt(R.id.col2).setText(getShared(GOOGLE_TEMP_NAME));

        findViewById(R.id.nav_signin).setOnClickListener(v->startActivityFade(AuthLogin.class));

        findViewById(R.id.register).setOnClickListener(v->{

            // Checks run in order and stop at the first failure, focusing that field. The email
            // needs an @ and the name at least 5 characters, so "Ann" is rejected. The password
            // needs at least 6 characters and the phone exactly 10.
            if(!edt(R.id.col1).getText().toString().contains("@")) {
                edt(R.id.col1).requestFocus();
                sendToast("Please Enter Email");
            } else if(edt(R.id.col2).getText().toString().length()<5) {
                edt(R.id.col2).requestFocus();
                sendToast("Please Enter Name");
            } else if(edt(R.id.col3).getText().toString().length()<6) {
                edt(R.id.col3).requestFocus();
                sendToast("Please Create Password");
            } else if(edt(R.id.col4).getText().toString().length()!=10) {
                edt(R.id.col4).requestFocus();
                sendToast("Please Enter Phone Number");
            } else {

                // The button stays disabled while the lookup runs; the existing-account and
                // cancelled paths below re-enable it.
                findViewById(R.id.register).setEnabled(false);
                tv(R.id.register).setText("Please wait...");

                // Firebase keys cannot contain '.', so the email is stored with ',' instead
                final String emailKey = edt(R.id.col1).getText().toString().replace(".",",");

                FirebaseLogin.child(emailKey).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        // An existing password child means the email is already registered.
                        if(dataSnapshot.hasChild(USER_PASSWORD)) {
                            findViewById(R.id.register).setEnabled(true);
                            tv(R.id.register).setText("Signup");
                            sendToast("Account Already Exist");

                        } else {

                            // Written as four separate children. The password is stored only as
                            // hashPassword's result with null as its second argument, where
                            // AuthLogin passes the stored value. The registration time is kept in
                            // the form genDateEncDec returns.
                            FirebaseLogin.child(emailKey).child(USER_NAME).setValue(edt(R.id.col2).getText().toString());
                            FirebaseLogin.child(emailKey).child(USER_PHONE).setValue(edt(R.id.col4).getText().toString());
                            FirebaseLogin.child(emailKey).child(USER_PASSWORD).setValue(hashPassword(edt(R.id.col3).getText().toString(), null));
                            FirebaseLogin.child(emailKey).child(USER_REGISTERED).setValue(genDateEncDec(genDate("yyyyMMddHHmmss")));

                            sendToast("Registration Complete");

                            startActivityFade(AuthLogin.class);

                        }

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                        sendToast(databaseError.getMessage());
                        findViewById(R.id.register).setEnabled(true);
                        tv(R.id.register).setText("Signup");

                    }
                });
            }

        });
    }

    /**
     * Back always leads to AuthLogin rather than to the previous screen.
     */
    @Override
    public void onBackPressed() {
        startActivityFade(AuthLogin.class);
    }

}
