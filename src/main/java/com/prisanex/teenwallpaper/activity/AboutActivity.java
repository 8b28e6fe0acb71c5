package com.prisanex.teenwallpaper.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.prisanex.teenwallpaper.R;

/**
 * Shows the app's name and its about text.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
