/*
 * Keeps the application Context in a static field for code that has no Context of its own. It also
 * installs GlideImageLoader as the image loader for AssNineGridView when the process starts.
 */
package com.caltenor.sunny.application;

import android.app.Application;
import android.content.Context;

import com.assionhonty.lib.assninegridview.AssNineGridView;
import com.caltenor.sunny.widget.GlideImageLoader;

public class MyApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stores the application context, not the Application itself through this, and that
        // context lives as long as the process.
        context = getApplicationContext();
        AssNineGridView.setImageLoader(new GlideImageLoader());
    }

    public static Context getContext() {
        // Null until onCreate has run.
        return context;
    }
}
