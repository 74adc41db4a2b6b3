/*
 * Plays the brand intro: the title fades in at once and three more lines appear one second apart.
 * At the four-second mark the activity moves on to AuthIntroduction. Every step is a separate
 * delayed post on a new Handler, all timed from onCreate.
 */
package com.evvania.sayhi.Activities;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.evvania.sayhi.R;

public class Authkms extends MainActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authkms);

        // One Animation object per view, so each fade runs on its own instance.
        Animation fadein1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
        Animation fadein2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
        Animation fadein3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
        Animation fadein4 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);

        tv(R.id.kmlabs).setText(Html.fromHtml("KM <font color=#0ea691>LABS"));
        findViewById(R.id.kmlabs).startAnimation(fadein1);

        new Handler().postDelayed(() -> {
            // Each line is made visible at the moment its fade starts.
            findViewById(R.id.dream).setVisibility(View.VISIBLE);
            findViewById(R.id.dream).startAnimation(fadein2);
        },1000);

        new Handler().postDelayed(() -> {
            findViewById(R.id.grow).setVisibility(View.VISIBLE);
            findViewById(R.id.grow).startAnimation(fadein3);
        },2000);

        new Handler().postDelayed(() -> {
            findViewById(R.id.together).setVisibility(View.VISIBLE);
            findViewById(R.id.together).startAnimation(fadein4);
        },3000);

        // Not once the user has left with back
        new Handler().postDelayed(()-> {
            if(!isFinishing()) startActivityFade(AuthIntroduction.class);
        },4000);

    }
}
