/*
 * Pages over the given fragments, one per position, using the title at the same index as tab text;
 * the page count comes from the fragments alone.
 */
package com.caltenor.sunny.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 带标题的 Fragment 分页，titles 与 fragments 按下标一一对应；两个列表都只引用不复制，
 * 之后加入的标题也会显示
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<String> titles;
    private List<Fragment> fragments;

    public MyFragmentPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments, Context context) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing title yields an empty string instead of an index error: three fragments and
        // two titles leave the third tab blank.
        return position < titles.size() ? titles.get(position) : "";
    }
}
