/*
 * Shows the text stored under "Title" and renders HTML from a two-step lookup: the value under
 * "Content" names the key whose value is displayed.
 */
package com.evvania.sayhi.Activities;

import android.os.Bundle;
import android.text.Html;

import com.evvania.sayhi.R;

public class Information extends MainActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        tv(R.id.title).setText(getShared("Title"));
        tv(R.id.content).setText(Html.fromHtml(getShared(getShared("Content"))));
    }

    @Override
    public void onBackPressed() {
        Finish();
    }
}
