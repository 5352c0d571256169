/*
 * Runs the society owner's screen. It loads the society header and a pending-application count
 * through two signed requests and hosts three fragment tabs in a fixed order. It starts the
 * members and publish screens for a result and posts message-board comments. The request-code and
 * result-code handling in onActivityResult reloads the header or particular fragments by casting
 * mFragments entries by index. That makes the order set in initView a rule that the rest of the
 * class depends on. The numbers gathered from the network sit in fields until the members screen
 * is opened.
 */
package com.caltenor.sunny.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.caltenor.sunny.R;
import com.caltenor.sunny.adapter.MyFragmentPagerAdapter;
import com.caltenor.sunny.application.MyApplication;
import com.caltenor.sunny.bean.DynamicPraise;
import com.caltenor.sunny.bean.MySociety;
import com.caltenor.sunny.bean.SocietyUserList;
import com.caltenor.sunny.bean.UserInfo;
import com.caltenor.sunny.fragment.SocietyDynamicFragment;
import com.caltenor.sunny.fragment.SocietyMainFragment;
import com.caltenor.sunny.fragment.SocietyMessageFragment;
import com.caltenor.sunny.network.RequestFactory;
import com.caltenor.sunny.utils.SignUtil;
import com.caltenor.sunny.utils.WfActivityUtils;
import com.caltenor.sunny.widget.NoScrollViewPager;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeoutException;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The owner's page of the society whose id arrives as "society_id": SocietyActivity's header and
 * tabs with the owner's entries. The members open SocietyUserActivity, the dynamics tab has
 * "发布动态", the message board tab the message bar. Screens started for a result here or from the
 * tabs (CreateSocietyActivity 98, UpdateNewsActivity 99, InsertNewsActivity 101,
 * InsertDynamicActivity 97) come back to onActivityResult, which reloads what they changed.
 */
public class MySocietyActivity extends BaseActivity {
    /**
     * Request code for InsertDynamicActivity. The reload after it is keyed on result code 97, not
     * on this value.
     */
    private static final int REQUEST_DYNAMIC = 100;
    /**
     * Any result for this request, cancel included, reloads both header and pending count.
     */
    private static final int REQUEST_MEMBERS = 103;
    private String society_id;
    private ImageView ivPraise1;
    private TextView tvName;
    private TextView tvLocation;
    private TextView tvMember;
    private XTabLayout tablayout;
    private NoScrollViewPager viewPager;
    private TextView tvInsertDynamic;
    private LinearLayout llSendMessage;
    private EditText etComment;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private UserInfo userInfo;
    private Dialog progressDialog;
    /**
     * Set from the header response and zero until it arrives, so opening the members screen early
     * passes zero.
     */
    private int allUserSize;
    /**
     * Size of the pending list. It keeps its last value when a reload fails or returns a
     * non-success code.
     */
    private int authstrSize;
    /**
     * Both share fields stay null until the header loads, and they are passed as they are to the
     * members screen.
     */
    private String shareTitle;
    private String shareImage;

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_my_society;
    }

    @Override
    public void initView() {
        setTitleText("我的圈子");
        // Sent unchanged to every request and fragment. Nothing here checks whether the extra is
        // present.
        society_id = getIntent().getStringExtra("society_id");
        userInfo = UserInfo.Instance();
        ivPraise1 = (ImageView) findViewById(R.id.iv_praise1);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        tvMember = (TextView) findViewById(R.id.tv_member);
        tablayout = (XTabLayout) findViewById(R.id.tablayout);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        tvInsertDynamic = (TextView) findViewById(R.id.tv_insert_dynamic);
        llSendMessage = (LinearLayout) findViewById(R.id.ll_send_message);
        etComment = (EditText) findViewById(R.id.et_comment);
        findViewById(R.id.tv_members).setOnClickListener(this);
        findViewById(R.id.tv_comment).setOnClickListener(this);
        tvInsertDynamic.setOnClickListener(this);
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.progress_custom);
        // The dialog can be dismissed by the user while a request is still running. The request
        // carries on and updates the views anyway.
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ((TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg)).setText("加载中");

        titles.add("圈子主页");
        titles.add("圈子动态");
        titles.add("留言板");
        // The order must stay main, dynamics, message board: onActivityResult casts indices 0 and
        // 1, and sendComment casts index 2.
        mFragments.add(SocietyMainFragment.newInstance(society_id, true));
        mFragments.add(SocietyDynamicFragment.newInstance(society_id, true));
        mFragments.add(SocietyMessageFragment.newInstance(society_id));
        // All three pages stay alive, so a result can reload any of them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), titles, mFragments, this));
        // Only positions 1 and 2 show their input controls. Every other tab hides both the publish
        // button and the message bar.
        tablayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                tvInsertDynamic.setVisibility(tab.getPosition() == 1 ? View.VISIBLE : View.GONE);
                llSendMessage.setVisibility(tab.getPosition() == 2 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        // Builds the tabs from the pager adapter's titles, so tab position equals fragment index.
        tablayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initData() {
        // The two requests run independently and either may finish first. Each writes only its own
        // fields.
        initSociety();
        initAuthstrSize();
    }

    /**
     * Loads the header; the member count and the share title and image go on to the members
     * screen.
     */
    private void initSociety() {
        progressDialog.show();
        // Seconds since the epoch as text; for example, 12345678 ms gives "12345".
        String timestamp = System.currentTimeMillis() / 1000 + "";
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", "app001");
        params.put("societyId", society_id);
        params.put("userId", userInfo.getUserId());
        params.put("token", userInfo.getToken());
        params.put("timestamp", timestamp);
        // The map holds exactly the values passed to the call below, so changing one request
        // argument means changing the map too.
        String sign = SignUtil.sign("/api/Discovery/mySociety", params);
        RequestFactory.retrofitUtils()
                .mySociety("app001", society_id, userInfo.getUserId(), userInfo.getToken(), timestamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MySociety>() {
                    @Override
                    public void onCompleted() {
                        // The dialog closes on completion or on error, whichever ends the stream.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        networkError(e);
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onNext(MySociety mySociety) {
                        // Only the "0000" code fills the header. Any other code shows the server's
                        // message and leaves the old header and count in place.
                        if (mySociety.getCode().equals("0000")) {
                            MySociety.DataBean data = mySociety.getData();
                            shareTitle = data.getTitle();
                            shareImage = data.getSociety_img().getImgUrl();
                            Glide.with(MySocietyActivity.this).load(shareImage).into(ivPraise1);
                            tvName.setText(data.getTitle());
                            tvLocation.setText(data.getCity());
                            tvMember.setText("成员数: " + data.getSignup_num());
                            // The header text and the count passed to the members screen come from
                            // the same field.
                            allUserSize = Integer.parseInt(data.getSignup_num());
                        } else {
                            Tos(mySociety.getMsg());
                        }
                    }
                });
    }

    /**
     * Counts the applications waiting for review (member list type "2").
     */
    private void initAuthstrSize() {
        String timestamp = System.currentTimeMillis() / 1000 + "";
        HashMap<String, String> map = new HashMap<>();
        map.put("appId", "app001");
        map.put("societyId", society_id);
        map.put("userId", userInfo.getUserId());
        // Type "2" is sent both in the signed map and as the call argument; the two must match.
        map.put("type", "2");
        map.put("token", userInfo.getToken());
        map.put("timestamp", timestamp);
        String sign = SignUtil.sign("/api/Discovery/getSocietyUserList", map);
        RequestFactory.retrofitUtils()
                .getSocietyUserList("app001", society_id, userInfo.getUserId(), "2", userInfo.getToken(), timestamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SocietyUserList>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        networkError(e);
                    }

                    @Override
                    public void onNext(SocietyUserList societyUserList) {
                        if (societyUserList.getCode().equals("0000")) {
                            // Counts the returned entries. An empty list gives zero.
                            authstrSize = societyUserList.getData().size();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first, then the switch handles this screen's own views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_members:
                Bundle bundle = new Bundle();
                bundle.putString("societyId", society_id);
                bundle.putInt("allUserSize", allUserSize);
                bundle.putInt("authstrSize", authstrSize);
                bundle.putString("shareTitle", shareTitle);
                bundle.putString("shareImage", shareImage);
                WfActivityUtils.skipActivityForResult(this, SocietyUserActivity.class, bundle, REQUEST_MEMBERS);
                break;
            case R.id.tv_insert_dynamic:
                bundle = new Bundle();
                bundle.putString("societyId", society_id);
                WfActivityUtils.skipActivityForResult(this, InsertDynamicActivity.class, bundle, REQUEST_DYNAMIC);
                break;
            case R.id.tv_comment:
                String comment = etComment.getText().toString();
                // Only empty text is rejected. A comment of spaces alone is sent.
                if (TextUtils.isEmpty(comment)) {
                    Tos("请输入留言内容");
                } else {
                    sendComment(comment);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Members approved, refused or removed there change the header's count and the pending
        // count.
        if (requestCode == REQUEST_MEMBERS) {
            // initData reloads the header and the pending count together.
            initData();
        }
        // This switch is keyed on the returning screen's result code, not on which request started
        // it, so any screen that returns one of these codes triggers the matching reload.
        switch (resultCode) {
            case 98://修改了圈子资料
                initSociety();
                ((SocietyMainFragment) mFragments.get(0)).initData();
                break;
            case 99://修改了大事记
                ((SocietyMainFragment) mFragments.get(0)).initGetSocietyNewsList();
                break;
            case 101://新增了大事记，可能同步到了动态
                ((SocietyMainFragment) mFragments.get(0)).initGetSocietyNewsList();
                ((SocietyDynamicFragment) mFragments.get(1)).initData();
                break;
            case 97://发布了动态
                ((SocietyDynamicFragment) mFragments.get(1)).initData();
                break;
        }
    }

    private void sendComment(String comment) {
        String timestamp = System.currentTimeMillis() / 1000 + "";
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", "app001");
        params.put("societyId", society_id);
        params.put("content", comment);
        params.put("userId", userInfo.getUserId());
        params.put("token", userInfo.getToken());
        params.put("timestamp", timestamp);
        String sign = SignUtil.sign("/api/Discovery/insertMessage", params);
        RequestFactory.retrofitUtils()
                .insertMessage("app001", society_id, comment, userInfo.getUserId(), userInfo.getToken(), timestamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DynamicPraise>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        networkError(e);
                    }

                    @Override
                    public void onNext(DynamicPraise dynamicPraise) {
                        if (dynamicPraise.getCode().equals("0000")) {
                            // When the code is success but data is false, nothing happens: no
                            // message appears and the input is left as it is.
                            if (dynamicPraise.isData()) {
                                ((SocietyMessageFragment) mFragments.get(2)).initData();
                                // The input is cleared only on success, so failed text stays for
                                // another try.
                                etComment.getText().clear();
                                etComment.clearFocus();
                                final Dialog dialog = new Dialog(MySocietyActivity.this, R.style.progress_dialog);
                                dialog.setContentView(R.layout.diaolog_text);
                                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                ((TextView) dialog.findViewById(R.id.content)).setText("留言成功");
                                dialog.show();
                                // onNext runs on the main thread, so this Handler posts there and
                                // closes the notice after 2000 ms.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                    }
                                }, 2000);
                            }
                        } else {
                            Tos(dynamicPraise.getMsg());
                        }
                    }
                });
    }

    private void networkError(Throwable e) {
        // Only these four connection errors show a toast. Every other error is dropped without a
        // message.
        if (e instanceof ConnectException || e instanceof SocketTimeoutException
                || e instanceof UnknownHostException || e instanceof TimeoutException) {
            // The application context lets the toast show even while this activity is finishing.
            Toast.makeText(MyApplication.getContext(), "网络错误", Toast.LENGTH_SHORT).show();
        }
    }
}
