// Stand-in for the launcher shell com.abc.packagelibrary.TempActivity (not served by any registry
// here): it opens the subclass's native screen and finishes. It contacts nothing.
package com.abc.packagelibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class TempActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, getTargetNativeClazz()));
        finish();
    }

    public abstract Class<?> getTargetNativeClazz();

    public abstract int getAppId();

    public abstract String getWho();

    protected abstract String getRealPackageName();
}
