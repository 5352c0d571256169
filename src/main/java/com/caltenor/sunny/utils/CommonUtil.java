/*
 * Sets all four margins in pixels and requests a layout pass so they take effect. A view whose
 * layout params are missing or lack margins is left as it was.
 */
package com.caltenor.sunny.utils;

import android.view.View;
import android.view.ViewGroup;

public class CommonUtil {

    //设置控件的外边距(px)
    public static void setMargins(View v, int left, int top, int right, int bottom) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            v.requestLayout();
        }
    }
}
