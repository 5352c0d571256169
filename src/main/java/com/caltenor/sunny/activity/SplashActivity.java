/*
 * Shows a start layout for 1.5 seconds, then replaces itself with MainActivity.
 */
package com.caltenor.sunny.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.caltenor.sunny.R;

/**
 * Start screen opened by MakerActivity's shell; after a moment it goes on to MainActivity.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The delay is 1500 ms, and the runnable runs on the main thread that created the Handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                // Finishing removes the splash screen, so Back from MainActivity does not return
                // to it.
                finish();
            }
        }, 1500);
    }
}
