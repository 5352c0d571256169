/*
 * Asks the package manager about this app's own package with no flags. versionName is still null
 * if the manifest declares none, and the catch does not cover that case.
 */
package com.caltenor.sunny.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class CheckAppVersionUtil {

    //当前应用的版本名称, 取不到时为""
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
