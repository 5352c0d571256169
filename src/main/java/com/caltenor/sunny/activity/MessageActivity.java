/*
 * Tabbed screen with a message page and a notice page: initData builds parallel title and fragment
 * lists, hands them to MyPagerAdapter on the ViewPager and links the XTabLayout to it.
 */
package com.caltenor.sunny.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidkun.xtablayout.XTabLayout;
import com.caltenor.sunny.R;
import com.caltenor.sunny.adapter.MyPagerAdapter;
import com.caltenor.sunny.fragment.MessageFragment;
import com.caltenor.sunny.fragment.NoticeFragment;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity {

    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private MyPagerAdapter myPagerAdapter;
    @BindView(R.id.xtab)
    XTabLayout xtab;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @Override
    public void initView() {
        setTitleText("消息通知");
    }

    @Override
    protected void initData() {
        // Titles and fragments are paired by index, so both lists must be filled in the same order
        // and have the same length.
        titles.add("消息");
        titles.add("通知");
        fragments.add(MessageFragment.newInstance());
        fragments.add(NoticeFragment.newInstance());
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), this, fragments, titles);
        viewPager.setAdapter(myPagerAdapter);
        // Runs after setAdapter so the tab layout can take its tabs from the pager's adapter.
        xtab.setupWithViewPager(viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_message;
    }
}
