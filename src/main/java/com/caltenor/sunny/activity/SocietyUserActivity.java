/*
 * Shows the members of one society in two pager tabs, all members and those awaiting review, with
 * the counts passed in by the caller shown in the tab titles. When a member screen returns with
 * request code 100, the matching fragment lists reload and the counts are adjusted locally rather
 * than fetched again. The share button requests runtime permissions, and once the answer returns
 * it shares an invitation built from the title and image passed in.
 */
package com.caltenor.sunny.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.caltenor.sunny.R;
import com.caltenor.sunny.adapter.MyFragmentPagerAdapter;
import com.caltenor.sunny.bean.UserInfo;
import com.caltenor.sunny.fragment.AllUserFragment;
import com.caltenor.sunny.fragment.AuthstrFragment;
import com.caltenor.sunny.network.RequestFactory;

import java.util.ArrayList;

public class SocietyUserActivity extends BaseActivity {
    private RequestFactory mRequestFactory;
    private Dialog progressDialog;
    private String societyId;
    private String shareTitle;
    private String shareImage;
    private UserInfo userInfo;
    @BindView(R.id.xtab)
    XTabLayout xTabLayout;
    @BindView(R.id.vp)
    ViewPager vp;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    private MyFragmentPagerAdapter mAdapter;
    /**
     * Tab counts start from the intent extras and afterwards change only in onActivityResult.
     */
    private int allUserSize;
    private int authstrSize;

    @Override
    public void initView() {
        // Without extras, the id and share fields stay null and both counts stay 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            societyId = bundle.getString("societyId");
            shareImage = bundle.getString("shareImage");
            shareTitle = bundle.getString("shareTitle");
            allUserSize = bundle.getInt("allUserSize",0);
            authstrSize = bundle.getInt("authstrSize",0);
        }
        setTitleText("圈子成员");
        mRequestFactory = RequestFactory.getInstance();
        userInfo = UserInfo.Instance();
        initDialog();
    }

    @Override
    protected void initData() {
        // The order matters: onActivityResult casts index 0 to AllUserFragment and index 1 to
        // AuthstrFragment.
        mFragments.add(AllUserFragment.newInstance(societyId));//参数1是从activity中获得的;
        mFragments.add(AuthstrFragment.newInstance(societyId));//参数1是从activity中获得的;

        mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), titles, mFragments, this);
        vp.setAdapter(mAdapter);
        // The titles list handed to the adapter is filled only here, still before
        // setupWithViewPager is called.
        titles.add("全部(" + allUserSize + ")");
        titles.add("待审核(" + authstrSize + ")");
        xTabLayout.setupWithViewPager(vp);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with result 101 or 102 is handled; any other pair is ignored.
        switch (requestCode) {
            case 100:
                switch (resultCode) {
                    case 101://点了屏蔽
                        ((AllUserFragment) mFragments.get(0)).initAllUserData("1");
                        // One member fewer: with 5 members the first tab goes from 全部(5) to 全部(4).
                        allUserSize -= 1;
                        xTabLayout.getTabAt(0).setText("全部(" + allUserSize + ")");
                        break;
                    case 102://点了审核
                        // data must be non-null and carry "status". Status "1" moves one member
                        // from the pending count to the all count, so 5 and 2 become 6 and 1; any
                        // other status only lowers the pending count.
                        if (data.getStringExtra("status").equals("1")) {
                            ((AllUserFragment) mFragments.get(0)).initAllUserData("1");
                            ((AuthstrFragment) mFragments.get(1)).initAllUserData("2");
                            allUserSize += 1;
                            xTabLayout.getTabAt(0).setText("全部(" + allUserSize + ")");
                            authstrSize -= 1;
                            xTabLayout.getTabAt(1).setText("待审核(" + authstrSize + ")");
                        } else {
                            ((AuthstrFragment) mFragments.get(1)).initAllUserData("2");
                            authstrSize -= 1;
                            xTabLayout.getTabAt(1).setText("待审核(" + authstrSize + ")");
                        }
                        break;
                }
                break;
        }
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_society_user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    private void initDialog() {
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.progress_custom);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("加载中");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.tv_share)
    public void onViewClicked() {
        // Runtime permission requests apply from API 23. The result handler below shares the
        // invitation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 123 links this request to the check in onRequestPermissionsResult.
            String[] mPermissionList = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW,
                    Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS};
            ActivityCompat.requestPermissions(SocietyUserActivity.this, mPermissionList, 123);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The invitation goes out through the system share sheet, WeChat among its targets.
        if (requestCode == 123) {
            // The share body is the title and the image value on two lines; a missing extra
            // appears as the text "null".
            shareText(getString(R.string.invite), shareTitle + "\n" + shareImage);
        }
    }
}
