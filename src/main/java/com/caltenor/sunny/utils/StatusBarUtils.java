/*
 * Sets an activity's status bar colour through a small chain: with() wraps the activity,
 * setColor() stores the colour, and init() writes it to the window. Nothing reaches the window
 * until init() is called.
 */
package com.caltenor.sunny.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar: StatusBarUtils.with(activity).setColor(color).init().
 */
public class StatusBarUtils {
    private final Activity activity;
    /**
     * Stays 0, a fully transparent colour, if setColor is never called before init().
     */
    private int color;

    private StatusBarUtils(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarUtils with(Activity activity) {
        return new StatusBarUtils(activity);
    }

    public StatusBarUtils setColor(int color) {
        this.color = color;
        return this;
    }

    public void init() {
        // Below Lollipop nothing is changed, because setStatusBarColor exists only from that API
        // level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The window has to draw the system bar backgrounds itself, or the colour set next has
            // no visible effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            // The light-status-bar flag exists only from M; this call sets the whole visibility
            // value, not just this one flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //浅色状态栏用深色图标
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }
}
