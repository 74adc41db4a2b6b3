/*
 * Shows the introduction pager with one indicator dot per page and keeps the dots in step with the
 * selected page. A timer advances the pager until the activity finishes. onCreate builds the dots
 * from the adapter's page count, and the page-change listener repaints them on every selection. A
 * self-reposting Runnable moves page_position forward every 5 seconds, and the login button leads
 * on to AuthLogin.
 */
package com.evvania.sayhi.Activities;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.evvania.sayhi.Adapters.Auth_IntroductionAdapter;
import com.evvania.sayhi.R;

public class AuthIntroduction extends MainActivity {

    /**
     * Position last set by the timer; onPageSelected does not write it, so after a manual swipe
     * the next tick continues from the timer's own count.
     */
    int page_position = 0;
    int dots_count;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authintroduction);

        // Recorded so that AuthSplash stops routing to the intro sequence on later launches.
        putShared("APP_INTRO","Y");
        findViewById(R.id.login).setOnClickListener(v-> startActivityFade(AuthLogin.class));

        final ViewPager slider = findViewById(R.id.slider);
        LinearLayout slider_dots = findViewById(R.id.slider_dots);

        Auth_IntroductionAdapter adapter = new Auth_IntroductionAdapter(this);
        slider.setAdapter(adapter);

        dots_count = adapter.getCount();
        final ImageView[] dots = new ImageView[dots_count];

        for(int i = 0; i < dots_count;i++){
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.dot_inactive));

            // Sizes are raw pixels: each dot is 30 wide and 15 high, with 10 on the left and
            // right.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(30,15);
            params.setMargins(10,0,10,0);
            slider_dots.addView(dots[i],params);
        }

        dots[0].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.dot_active));

        slider.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every dot is cleared before the selected one is lit; this runs for swipes and
                // for the timer's setCurrentItem alike.
                for(int i =0; i< dots_count ;i++){
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.dot_inactive));
                }

                dots[position].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.dot_active));

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Auto-advance the slider every 5 seconds, wrapping back to the start, until the screen is left
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                if(isFinishing()) return;
                // Reposting before advancing keeps the chain going; only the isFinishing check
                // above ends it.
                handler.postDelayed(this, 5000);
                // Wraps to the first page: with 3 pages the sequence is 0, 1, 2, 0.
                page_position = (page_position == dots_count-1) ? 0 : page_position+1;
                slider.setCurrentItem(page_position, true);
            }
        };

        handler.postDelayed(Update, 5000);
    }
}
