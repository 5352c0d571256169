/*
 * Fills in the four hooks of the library's TempActivity with fixed values, naming SplashActivity
 * as the native screen to use.
 */
package com.caltenor.sunny.activity;

import com.abc.packagelibrary.TempActivity;

public class MakerActivity extends TempActivity {
    @Override
    public Class<?> getTargetNativeClazz() {
        return SplashActivity.class;
    }

    @Override
    public int getAppId() {
        return 0;
    }

    @Override
    public String getWho() {
        return "0";
    }

    @Override
    protected String getRealPackageName() {
        return "com.dayecheng.dayecheng";
    }
}
