/*
 * Starts activities from a class and an optional Bundle, and keeps a static list of registered
 * activities that skipActivityAndFinishAll finishes together. Every start goes through intent(),
 * so all variants attach extras the same way.
 */
package com.caltenor.sunny.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens screens, handing a Bundle on as the Intent's extras, and keeps the opened screens so
 * they can all be closed at once.
 */
public class WfActivityUtils {
    /**
     * Static, so it lasts as long as the process; entries are added only by addActivity and
     * removed only by the clear in skipActivityAndFinishAll.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void skipActivity(Context context, Class<?> cls) {
        skipActivity(context, cls, null);
    }

    public static void skipActivity(Context context, Class<?> cls, Bundle bundle) {
        context.startActivity(intent(context, cls, bundle));
    }

    public static void skipActivityForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        activity.startActivityForResult(intent(activity, cls, bundle), requestCode);
    }

    //打开新界面并关闭之前所有界面
    public static void skipActivityAndFinishAll(Activity activity, Class<?> cls) {
        // The new screen is started first. Then every registered screen is finished, and the list
        // is emptied.
        skipActivity(activity, cls);
        for (Activity a : activities) {
            a.finish();
        }
        activities.clear();
        // The caller is finished even if it was never registered through addActivity.
        activity.finish();
    }

    private static Intent intent(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        // With a null bundle the intent carries no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }
}
