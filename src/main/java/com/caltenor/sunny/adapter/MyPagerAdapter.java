/*
 * Takes the same four arguments in a different order and passes them straight to
 * MyFragmentPagerAdapter, adding no behaviour.
 */
package com.caltenor.sunny.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 同 MyFragmentPagerAdapter，参数顺序不同
 */
public class MyPagerAdapter extends MyFragmentPagerAdapter {

    public MyPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments, List<String> titles) {
        super(fm, titles, fragments, context);
    }
}
