package com.syvetor.web;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows a {@link WebFragment} for the page and the JS bridge class that the intent's extras name.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            WebFragment fragment = new WebFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        }
    }
}
