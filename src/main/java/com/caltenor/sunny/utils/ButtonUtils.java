/*
 * Keeps one static record of the last accepted click, shared by every button.
 */
package com.caltenor.sunny.utils;

import android.os.SystemClock;

public class ButtonUtils {
    private static final long INTERVAL = 1000;
    private static long lastClickTime;
    private static int lastButtonId = -1;

    //同一个按钮在上次有效点击后1秒内再被点击, 返回true
    public static boolean isFastDoubleClick(int buttonId) {
        long time = SystemClock.elapsedRealtime();
        long diff = time - lastClickTime;
        // With clicks on id 5 at 1000 and 1800 ms, the second is rejected and the record stays at
        // 1000, so a third click at 2100 ms passes.
        if (buttonId == lastButtonId && diff > 0 && diff < INTERVAL) {
            return true;
        }
        lastButtonId = buttonId;
        lastClickTime = time;
        return false;
    }
}
