/*
 * Hosts two tabs, societies the user created and societies they joined, as child fragments in a
 * ViewPager linked to an XTabLayout. onCreateView only looks up the two views. onViewCreated
 * rebuilds the page and title lists and attaches a new pager adapter each time the view is
 * created.
 */
package com.caltenor.sunny.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidkun.xtablayout.XTabLayout;
import com.caltenor.sunny.R;
import com.caltenor.sunny.adapter.MyFragmentPagerAdapter;
import com.caltenor.sunny.adapter.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ClubFragment extends Fragment {
    private XTabLayout tabLayout;
    private ViewPager vp;
    private MyPagerAdapter mAdapter;
    /**
     * These lists outlive the view, which is why onViewCreated empties them first; without that, a
     * second view would see four pages and four titles.
     */
    private ArrayList<Fragment> mFragments= new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private CreateSocietyFragment createSocietyFragment;
    private AddSocietyFragment addSocietyFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_club, container, false);
        tabLayout = (XTabLayout) view.findViewById(R.id.tablayout);
        vp = (ViewPager) view.findViewById(R.id.vp);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A re-created view builds its pages and titles afresh rather than after the old ones.
        mFragments.clear();
        titles.clear();

        createSocietyFragment = new CreateSocietyFragment();
        addSocietyFragment = new AddSocietyFragment();
        mFragments.add(createSocietyFragment);
        mFragments.add(addSocietyFragment);
        titles.add("我创建的");
        titles.add("我加入的");

        // The child fragment manager makes this fragment own the pages, so they follow its
        // lifecycle rather than the activity's.
        MyFragmentPagerAdapter fragmentAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(),
                titles, mFragments, getContext());
        vp.setAdapter(fragmentAdapter);
        // Runs after setAdapter, so the tabs are built from the adapter already attached.
        tabLayout.setupWithViewPager(vp);
    }
}
