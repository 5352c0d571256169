// Stand-in for the PermissionGen library (kr.co.namee.permissiongen): the request is handed to the
// support library's ActivityCompat.
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

public class PermissionGen {

    public static void needPermission(Activity activity, int requestCode, String[] permissions) {
        // Always asks; PermissionGen skips granted permissions.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
