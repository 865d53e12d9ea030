/*
 * Shows the splash layout and, two seconds later, opens KnowledgeActivity and closes itself, all
 * from one delayed task posted in onCreate.
 */
package com.white.qingsejishiapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 开屏页: shows the splash layout for two seconds, then opens KnowledgeActivity and finishes.
 */
public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        // A no-argument Handler binds to the calling thread's looper, the main one here, so the
        // task runs on the UI thread; MainActivityTest fires it by advancing that looper two
        // seconds.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                startActivity(new Intent(SplashScreen.this, KnowledgeActivity.class));
                finish();
            }
        }, 2000);
    }
}
