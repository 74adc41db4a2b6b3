/*
 * Supplies ViewPager pages. Each page inflates row_introslider and fills it with the head, Lottie
 * animation and subhead for its position. The page view is then added to the container and
 * returned as the page key. isViewFromObject and destroyItem rely on that key being the view
 * itself.
 */
package com.evvania.sayhi.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.evvania.sayhi.R;

/**
 * Intro slider with three slides built from the parallel arrays animations, heads and subheads. getCount
 * uses heads.length, so all three arrays must stay the same length.
 */
public class Auth_IntroductionAdapter extends PagerAdapter {

    Context context;
    LayoutInflater layoutInflater;

    int[] animations = {
            R.raw.sayhi,
            R.raw.fast,
            R.raw.cloud
    };

    String[] heads = {
            "Say Hi",
            "Fast",
            "Cloud-Based"
    };

    String[] subheads = {
            "Saying Hi is now easier than before.",
            "SayHi delivers messages faster than other apps.",
            "Access your messages from multiple devices at a time."
    };

    public Auth_IntroductionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return heads.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflater is fetched again for every page instead of once in the constructor.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.row_introslider, null);

        ((TextView) view.findViewById(R.id.head)).setText(heads[position]);
        LottieAnimationView lottie = view.findViewById(R.id.lottie);
        lottie.setVisibility(View.VISIBLE);
        // The Lottie view is shown explicitly before its raw animation resource is set.
        lottie.setAnimation(animations[position]);
        ((TextView) view.findViewById(R.id.subhead)).setText(subheads[position]);

        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so the cast always holds.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity comparison is enough because instantiateItem returns the page view itself as
        // the key.
        return view == object;
    }
}
