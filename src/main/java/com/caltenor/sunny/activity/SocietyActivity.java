/*
 * Shows one society's home screen. It reads the society id from the launching intent and sets up
 * home and dynamic tabs, then fetches the society and the user's membership with a signed request
 * and fills the header from the reply. The reply decides the layout: non-members get the apply
 * button, approved members get a third message-board tab and the comment bar, and pending or
 * refused applicants get a one-time notice whose acknowledgement is reported back through
 * updateRead. The mFragments and titles lists are shared by the pager adapter, the tab listener
 * and the comment sender, and all of them index the lists by position. Applying to join and
 * posting a comment each go through a further signed request.
 */
package com.caltenor.sunny.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.caltenor.sunny.R;
import com.caltenor.sunny.adapter.MyFragmentPagerAdapter;
import com.caltenor.sunny.application.MyApplication;
import com.caltenor.sunny.bean.DynamicPraise;
import com.caltenor.sunny.bean.MySociety;
import com.caltenor.sunny.bean.UserInfo;
import com.caltenor.sunny.fragment.SocietyDynamicFragment;
import com.caltenor.sunny.fragment.SocietyMainFragment;
import com.caltenor.sunny.fragment.SocietyMessageFragment;
import com.caltenor.sunny.network.RequestFactory;
import com.caltenor.sunny.utils.SignUtil;
import com.caltenor.sunny.utils.WfActivityUtils;
import com.caltenor.sunny.widget.AuditIngDialog;
import com.caltenor.sunny.widget.AuditRefuseDialog;
import com.caltenor.sunny.widget.CircleImageView;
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

public class SocietyActivity extends BaseActivity {
    //这个页表示圈子的首页，概要事项 social_id

    private static final int REQUEST_APPLY = 101;
    /**
     * Result code that onActivityResult expects back from ApplyAddActivity, together with request
     * code REQUEST_APPLY (101), before it treats an application as submitted.
     */
    private static final int SUCESS_REQUEST_APPLY = 100;
    @BindView(R.id.iv_praise1)
    CircleImageView ivPraise1;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_member)
    TextView tvMember;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.tablayout)
    XTabLayout tablayout;
    @BindView(R.id.viewPager)
    NoScrollViewPager viewPager;
    @BindView(R.id.coordlayout)
    CoordinatorLayout coordlayout;
    @BindView(R.id.apply_join)
    TextView applyJoin;
    @BindView(R.id.ll_padd)
    LinearLayout llPadd;
    /**
     * Index-matched with titles: position 0 is the home fragment and 1 is the dynamic fragment.
     * Position 2, the message-board fragment, is appended only when the reply shows an approved
     * member. The tab listener and sendComment cast entries by these positions.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private MyFragmentPagerAdapter adapter;
    private String society_id;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    /**
     * Set to true only for an approved member (join id non-zero, status 1). Until then the tab
     * listener ignores selections, so the dynamic tab is not reloaded and the comment bar is never
     * toggled.
     */
    private boolean injoinOk;
    @BindView(R.id.ll_send_message)
    LinearLayout llSendMessage;
    private RequestFactory mRequestFactory;
    private UserInfo userInfo;
    /**
     * Loading dialog built by initDialog, shown while the society fetch runs and dismissed by that
     * request's observer.
     */
    private Dialog progressDialog;

    @Override
    public void initView() {
        setTitleText("圈子");
        // The extra is read under the key society_id, while the intents and bundles this screen
        // sends use societyId.
        society_id = getIntent().getStringExtra("society_id");
        mRequestFactory = RequestFactory.getInstance();
        userInfo = UserInfo.Instance();
        // Creates progressDialog, which initData shows and the fetch observer dismisses.
        initDialog();

        // Titles are added in the same order as the fragments below, so each tab label matches its
        // page.
        titles.add("圈子主页");
        titles.add("圈子动态");
        //创建fragment
        mFragments.add(SocietyMainFragment.newInstance(society_id,false));
        mFragments.add(SocietyDynamicFragment.newInstance(society_id,false));
        tablayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                int position = tab.getPosition();
                // Non-members and pending applicants have only two tabs and no comment bar, so
                // selection changes are skipped for them.
                if (injoinOk) {
                    switch (position) {
                        case 0:
                            llSendMessage.setVisibility(View.GONE);
                            break;
                        case 1:
                            ((SocietyDynamicFragment) mFragments.get(1)).initData();
                            llSendMessage.setVisibility(View.GONE);

                            break;
                        case 2:
                            // Only the message-board tab shows the comment input bar that
                            // sendComment is triggered from.
                            llSendMessage.setVisibility(View.VISIBLE);

                            break;
                    }
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void initData() {
        // Dismissed in both onCompleted and onError. Rx delivers exactly one of these terminal
        // events, so the dialog closes whichever way the request ends.
        progressDialog.show();
        // The map only feeds SignUtil.sign. mySociety then receives the same appId, society id,
        // user id, token and timestamp values, followed by the resulting signature.
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", "app001");
        params.put("societyId", society_id);
        params.put("userId", userInfo.getUserId());
        params.put("token", userInfo.getToken());
        // Whole seconds since the epoch as a string; for example, 12345678 ms becomes "12345".
        String timestamp = System.currentTimeMillis() / 1000 + "";
        params.put("timestamp", timestamp);
        // The signature covers the API path as well as the parameter map.
        String sige = SignUtil.sign("/api/Discovery/mySociety", params);
        mRequestFactory.retrofitUtils()
                .mySociety("app001", society_id, userInfo.getUserId(), userInfo.getToken(), timestamp, sige)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MySociety>() {
                    @Override
                    public void onCompleted() {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only connection, socket-timeout, unknown-host and timeout failures
                        // produce a toast. Any other error just closes the dialog.
                        if (e instanceof ConnectException
                                || e instanceof SocketTimeoutException
                                || e instanceof UnknownHostException
                                || e instanceof TimeoutException) {
                            Toast.makeText(MyApplication.getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }
                    @Override
                    public void onNext(MySociety mySociety) {
                        // Only code "0000" counts as success. Any other code shows the server's
                        // msg as a toast and leaves the page unfilled.
                        if (mySociety.getCode().equals("0000")) {
                            MySociety.DataBean data = mySociety.getData();
                            //加载圈子头像
                            Glide.with(SocietyActivity.this).load(data.getSociety_img().getImgUrl()).into(ivPraise1);
                            tvName.setText(data.getTitle());
                            tvLocation.setText(data.getCity());
                            tvMember.setText("成员数: " + data.getSignup_num());
                            //判断是否为圈子成员
                            int isMyJoinId = mySociety.getData().getIsMyJoinId();
                            int userStatus = data.getUserStatus();
                            String reasonRefuse = data.getReason_refuse();
                            int isRead = data.getIsRead();

                            // A join id of 0 means the user is not in the society. The apply
                            // button is shown and the pager gets only the two base tabs.
                            if (isMyJoinId == 0) {
                                //不是圈子成员 有申请按钮
                                //加载页面需要实现 弹出提示申请失败 （reason_refuse）
                                applyJoin.setVisibility(View.VISIBLE);
                                // Status 3 with isRead 0 is a refused application that has not
                                // been acknowledged. Either dialog button calls updateRead, so
                                // later loads that see isRead set skip this dialog.
                                if (userStatus == 3 && isRead == 0) {
                                    //展示申请失败对话框
                                    AuditRefuseDialog dialog = new AuditRefuseDialog(SocietyActivity.this, reasonRefuse);
                                    dialog.setYesOnclickListener(new AuditRefuseDialog.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                            //重新申请
                                            Intent intent = new Intent(SocietyActivity.this, ApplyAddActivity.class);
                                            intent.putExtra("societyId", society_id);
                                            startActivity(intent);
                                            updateRead();
                                        }
                                    });
                                    dialog.setNoOnclickListener(new AuditRefuseDialog.onNoOnclickListener() {
                                        @Override
                                        public void onNoClick() {
                                            // Declining leaves for the society list instead; both
                                            // choices report the notice as read.
                                            WfActivityUtils.skipActivity(SocietyActivity.this, SocietyListActivity.class);
                                            updateRead();
                                        }
                                    });
                                    dialog.show();
                                }
                                // Built after the refusal check, so non-members always see the
                                // two-page pager whether or not the dialog appears.
                                initViewpagerFragment();

                            } else {
                                applyJoin.setVisibility(View.GONE);

                                // Status 1 is approved. The message-board title and fragment are
                                // appended and injoinOk is set before initViewpagerFragment, so
                                // the adapter is built with all three pages and the tab listener
                                // is already active.
                                if (userStatus == 1) {
                                    //只能查看 圈子主页 圈子动态 留言板
                                    titles.add("留言板");
                                    mFragments.add(SocietyMessageFragment.newInstance(society_id));
                                    injoinOk = true;
                                    initViewpagerFragment();
                                    Loge("成功了");
                                    // isRead 0 marks the first load after approval; the notice
                                    // stays until its button reports it read.
                                    if (isRead == 0) {
                                        //申请成功的那一次 成为圈子成员之前 弹出Dialog
                                        AuditIngDialog dialog = new AuditIngDialog(SocietyActivity.this);
                                        dialog.setYesOnclickListener("我知道了", "审核已通过～", new AuditIngDialog.onYesOnclickListener() {
                                            @Override
                                            public void onYesClick() {
                                                updateRead();
                                            }
                                        });
                                        dialog.show();
                                    }

                                } else if (userStatus == 2) {
                                    //申请中
                                    initViewpagerFragment();
                                    // Pending applicants see the two base tabs plus a one-time
                                    // notice, which is acknowledged the same way.
                                    if (isRead == 0) {
                                        //申请中这一次 弹出Dialog
                                        AuditIngDialog dialog = new AuditIngDialog(SocietyActivity.this);
                                        dialog.setYesOnclickListener("我知道了", "申请已提交等待老师审核～", new AuditIngDialog.onYesOnclickListener() {
                                            @Override
                                            public void onYesClick() {
                                                updateRead();
                                            }
                                        });
                                        dialog.show();
                                    }
                                }
                            }
                        } else {
                            // Server-side failure: the message text from the reply is shown and no
                            // pager is built.
                            Tos(mySociety.getMsg());
                        }


                    }
                });

    }

    /**
     * Reports the current notice as read, using the same signed parameters as initData but signed
     * against the updateReadStatus path. Nothing in the reply is acted on, so the screen does not
     * change whatever the outcome.
     */
    private void updateRead() {
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", "app001");
        params.put("societyId", society_id);
        params.put("userId", userInfo.getUserId());
        params.put("token", userInfo.getToken());
        String timestamp = System.currentTimeMillis() / 1000 + "";
        params.put("timestamp", timestamp);
        String sige = SignUtil.sign("/api/Discovery/updateReadStatus", params);
        mRequestFactory.retrofitUtils()
                .updateReadStatus("app001", society_id, userInfo.getUserId(), userInfo.getToken(), timestamp, sige)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DynamicPraise>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(DynamicPraise dynamicPraise) {
                        if (dynamicPraise.getCode().equals("0000")) {
                        }
                    }
                });
    }

    /**
     * Builds the loading dialog once. It can be cancelled with back, and its transparent window
     * background leaves only the progress_custom layout visible.
     */
    private void initDialog() {
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.progress_custom);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("加载中");
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_society;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding runs after super.onCreate returns, and only then are the @BindView fields set.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }


    /**
     * Builds a fresh adapter from whatever titles and mFragments hold at the time of the call.
     * setupWithViewPager then creates one tab per adapter page, giving two tabs or three for an
     * approved member.
     */
    private void initViewpagerFragment() {
        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), titles, mFragments, this);
        viewPager.setAdapter(adapter);
        tablayout.setupWithViewPager(viewPager);

    }


    @OnClick({R.id.apply_join, R.id.tv_comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.apply_join:
                //这里是跳转到申请添加活动
                Bundle bundle = new Bundle();
                bundle.putString("societyId", society_id);
                // Started for a result so that onActivityResult can recognise the reply by
                // REQUEST_APPLY.
                WfActivityUtils.skipActivityForResult(this, ApplyAddActivity.class, bundle, REQUEST_APPLY);
                break;
            case R.id.tv_comment:
                //申请的加入的成员
                String comment = etComment.getText().toString();
                // Empty input is rejected locally with a prompt. Whitespace-only text still
                // passes, since TextUtils.isEmpty only checks for null or zero length.
                if (TextUtils.isEmpty(comment)) {
                    Tos("请输入评论内容");
                } else {
                    sendComment(comment);
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match. A cancelled or different result leaves the apply button visible
        // and shows no dialog.
        if (requestCode == REQUEST_APPLY && resultCode == SUCESS_REQUEST_APPLY) {
            applyJoin.setVisibility(View.GONE);
            //展示申请成功对话框
            AuditIngDialog dialog = new AuditIngDialog(SocietyActivity.this);
            dialog.setYesOnclickListener("我知道了", "申请已提交等待老师审核～", new AuditIngDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    // Acknowledging the submitted notice is reported the same way as the notices
                    // shown after a load.
                    updateRead();
                }
            });
            dialog.show();
        }
    }


    /**
     * Posts comment to the society's message board with a signed request whose signature also
     * covers content. Unlike initData, it shows no loading dialog while the request runs.
     */
    private void sendComment(String comment) {

        HashMap<String, String> params = new HashMap<>();
        params.put("appId", "app001");
        params.put("societyId", society_id);
        params.put("content", comment);
        params.put("userId", userInfo.getUserId());
        params.put("token", userInfo.getToken());
        String timestamp = System.currentTimeMillis() / 1000 + "";
        params.put("timestamp", timestamp);
        String sige = SignUtil.sign("/api/Discovery/insertMessage", params);
        mRequestFactory.retrofitUtils()
                .insertMessage("app001", society_id, comment, userInfo.getUserId(), userInfo.getToken(), timestamp, sige)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DynamicPraise>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ConnectException
                                || e instanceof SocketTimeoutException
                                || e instanceof UnknownHostException
                                || e instanceof TimeoutException) {
                            Toast.makeText(MyApplication.getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(DynamicPraise dynamicPraise) {
                        if (dynamicPraise.getCode().equals("0000")) {
                            // Success also needs isData to be true; a "0000" reply whose data is
                            // false does nothing.
                            if (dynamicPraise.isData()) {
                                //成功了 就刷新留言板列表
                                SocietyMessageFragment fragment = (SocietyMessageFragment) mFragments.get(2);
                                fragment.initData();
                                //EditText 置空
                                etComment.getText().clear();
                                etComment.clearFocus();
                                //展示成功
                                Dialog dialog = new Dialog(SocietyActivity.this, R.style.progress_dialog);
                                dialog.setContentView(R.layout.diaolog_text);
                                dialog.setCancelable(true);
                                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                TextView msg = (TextView) dialog.findViewById(R.id.content);
                                msg.setText("留言成功");
                                dialog.show();
                                // A Handler created on the main thread closes the confirmation
                                // after 2000 ms.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                    }
                                }, 2000);
                            }
                        } else {
                            // Server-side failure: the reply's message is shown and the typed
                            // comment is kept.
                            Tos(dynamicPraise.getMsg());
                        }
                    }
                });


    }
}
