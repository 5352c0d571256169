/*
 * Shows one post, chosen by the "dynamicId" extra, with its header, text, image grid, like and
 * comment counts, and a paged comment list below it. Each server call builds a map of the values
 * it sends and signs it with SignUtil against the endpoint path and a timestamp in seconds. The
 * call runs on the io scheduler, and its result is handled on the main thread. initData loads the
 * post and the first comment page, and the like, comment and share clicks then read the fields it
 * filled: data, society_id, content and shareImage. Pull-to-refresh, load-more and a successful
 * comment all reload comments through dataAll and page, then re-read the comment count.
 */
package com.caltenor.sunny.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.assionhonty.lib.assninegridview.AssNineGridView;
import com.assionhonty.lib.assninegridview.AssNineGridViewClickAdapter;
import com.assionhonty.lib.assninegridview.ImageInfo;
import com.bumptech.glide.Glide;
import com.caltenor.sunny.R;
import com.caltenor.sunny.adapter.CommentAdapter;
import com.caltenor.sunny.application.MyApplication;
import com.caltenor.sunny.bean.CommentList;
import com.caltenor.sunny.bean.CutImage;
import com.caltenor.sunny.bean.DynamicInfo;
import com.caltenor.sunny.bean.DynamicPraise;
import com.caltenor.sunny.bean.UserInfo;
import com.caltenor.sunny.network.RequestFactory;
import com.caltenor.sunny.utils.AssNineGridViewTools;
import com.caltenor.sunny.utils.SignUtil;
import com.caltenor.sunny.utils.WfActivityUtils;
import com.caltenor.sunny.widget.CircleImageView;
import com.caltenor.sunny.widget.CommonPopupWindow;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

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
 * 动态详情
 */
public class DynamicInfoActivity extends BaseActivity {

    /**
     * Read from the launching intent's extras in initView; stays null if no extras were passed,
     * and is then sent as null in every request.
     */
    String dynamicId;

    @BindView(R.id.iv_user_img)
    CircleImageView ivUserImg;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.angv)
    AssNineGridView angv;
    @BindView(R.id.nsv_view)
    NestedScrollView nsvView;
    @BindView(R.id.tv_like_num)
    TextView tvLikeNum;
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;

    @BindView(R.id.ll_like)
    LinearLayout llLike;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.iv_comment)
    ImageView ivComment;

    @BindView(R.id.ll_comment_two)
    LinearLayout llCommentTwo;
    @BindView(R.id.info_rcv)
    RecyclerView infoRcv;

    @BindView(R.id.tv_hah)
    TextView tvNull;

    /**
     * Built by initDialog; shown while the post detail loads and while a comment is being posted,
     * and dismissed by those calls' completion or error callbacks.
     */
    private Dialog progressDialog;
    private RequestFactory mRequestFactory;
    UserInfo userInfo;

    /**
     * Image URLs of the post, appended in initData's success branch and then converted into grid
     * items.
     */
    private ArrayList<String> imgs = new ArrayList<>();

    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.tv_comment)
    TextView tvComment;

    /**
     * Post detail from the last successful dynamicInfo response, null until it arrives; initPraise
     * changes its like status and count in place, so later like clicks toggle from the updated
     * value.
     */
    private DynamicInfo.DataBean data;
    /**
     * society_id is sent as societyId when posting a comment, and content is the text shared
     * together with shareImage; both stay null until the detail has loaded.
     */
    private String society_id, society_title, content;

    private CommentAdapter adapter;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    /**
     * One-based comment page: refresh and a new comment reset it to 1, while load-more increments
     * it before requesting.
     */
    private int page = 1;
    /**
     * Holds every loaded comment page in order and is handed whole to the adapter; it is cleared
     * before page 1 is fetched again, so a reload does not append page 1 after old pages.
     */
    private ArrayList<CommentList.DataBean> dataAll = new ArrayList<>();

    @BindView(R.id.vw_xian)
    View vwXian;

    /**
     * Reads the post id, builds the progress dialog, and wires the comment list and the pull
     * handlers; the first requests are made in initData.
     */
    @Override
    public void initView() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            dynamicId = extras.getString("dynamicId");


        }
        setTitleText("动态详情");
        vwXian.setVisibility(View.GONE);

        initDialog();

        mRequestFactory = RequestFactory.getInstance();
        userInfo = UserInfo.Instance();


        LinearLayoutManager manager = new LinearLayoutManager(MyApplication.getContext(), LinearLayoutManager.VERTICAL, false);
        infoRcv.setLayoutManager(manager);
        adapter = new CommentAdapter(this);
        infoRcv.setAdapter(adapter);
        // Nested scrolling is turned off so the comment list moves with the surrounding
        // NestedScrollView instead of scrolling inside it.
        infoRcv.setNestedScrollingEnabled(false);


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                // The refresh spinner closes after 1500 ms whether or not the requests have
                // finished.
                refreshlayout.finishRefresh(1500);


                // Clearing before page 1 arrives keeps old comments out of the reloaded list.
                dataAll.clear();

                page = 1;
                initCommentData("1");

                // The comment count comes from the detail endpoint, so it is fetched again
                // alongside the comment reload.
                updateComment();

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                refreshlayout.finishLoadMore(1500);

                // For example, after pages 1 and 2 are shown, page becomes 3 and
                // initCommentData("3") appends that page's comments to dataAll.
                page += 1;
                initCommentData(page + "");

                updateComment();

            }
        });


    }

    /**
     * Requests the post detail again but uses only its comment count; only connection,
     * socket-timeout, unknown-host and timeout errors show a toast.
     */
    private void updateComment() {

        HashMap<String, String> map = new HashMap<>();
        map.put("appId", "app001");
        map.put("dynamicId", dynamicId);
        map.put("userId", userInfo.getUserId());
        map.put("token", userInfo.getToken());
        // Seconds since the epoch as a string, e.g. 12345678 ms gives "12345"; the same value is
        // both signed and sent.
        String timestamp = System.currentTimeMillis() / 1000 + "";
        map.put("timestamp", timestamp);
        // The signed map holds the same six values passed to dynamicInfo, keyed by the server's
        // parameter names.
        String sign = SignUtil.sign("/api/Discovery/dynamicInfo", map);

        mRequestFactory.retrofitUtils().dynamicInfo("app001", dynamicId, userInfo.getUserId(), userInfo.getToken(), timestamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DynamicInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ConnectException || e instanceof SocketTimeoutException || e instanceof UnknownHostException || e instanceof TimeoutException) {
                            Toast.makeText(MyApplication.getContext(), "网络错误", Toast.LENGTH_SHORT).show();

                        }

                    }

                    @Override
                    public void onNext(DynamicInfo info) {
                        if (info.getCode().equals("0000")) {

                            tvCommentNum.setText(info.getData().getComment_num());

                        }

                    }
                });

    }

    /**
     * Cancelable so the back key can close it; the transparent window background leaves only the
     * progress_custom layout visible.
     */
    private void initDialog() {
        progressDialog = new Dialog(this, R.style.progress_dialog);

        progressDialog.setContentView(R.layout.progress_custom);

        progressDialog.setCancelable(true);

        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView msg = progressDialog.findViewById(R.id.id_tv_loadingmsg);

        msg.setText("加载中");
    }

    /**
     * Starts the first comment page and the detail request independently; the progress dialog
     * follows only the detail request.
     */
    @Override
    protected void initData() {

        initCommentData("1");

        progressDialog.show();

        HashMap<String, String> map = new HashMap<>();
        map.put("appId", "app001");
        map.put("dynamicId", dynamicId);
        map.put("userId", userInfo.getUserId());
        map.put("token", userInfo.getToken());
        String timestamp = System.currentTimeMillis() / 1000 + "";
        map.put("timestamp", timestamp);

        String sign = SignUtil.sign("/api/Discovery/dynamicInfo", map);

        mRequestFactory.retrofitUtils().dynamicInfo("app001", dynamicId, userInfo.getUserId(), userInfo.getToken(), timestamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DynamicInfo>() {
                    @Override
                    public void onCompleted() {

                        progressDialog.dismiss();

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ConnectException || e instanceof SocketTimeoutException || e instanceof UnknownHostException || e instanceof TimeoutException) {
                            Toast.makeText(MyApplication.getContext(), "网络错误", Toast.LENGTH_SHORT).show();

                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onNext(DynamicInfo info) {
                        if (info.getCode().equals("0000")) {

                            // On a "0000" code the header, text, counts, like icon and images are
                            // filled from the response, and the fields the click handlers need are
                            // kept.
                            data = info.getData();

                            society_id = data.getSociety_id();

                            Glide.with(DynamicInfoActivity.this).load(data.getSociety_img().getImgUrl()).into(ivUserImg);

                            society_title = data.getSociety_title();

                            tvTitle.setText(society_title);

                            tvTime.setText(data.getCreate_time());

                            content = data.getContent();

                            tvContent.setText(content);

                            tvCommentNum.setText(data.getComment_num());

                            tvLikeNum.setText(data.getPraise_num());

                            // An isPraise of 0 shows the normal icon, and any other value shows
                            // the selected one; initPraise repeats this choice after a toggle.
                            if (data.getIsPraise() == 0) {
                                ivLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_normal));

                            } else {
                                ivLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_select));

                            }

                            List<DynamicInfo.DataBean.DynamicImgBean> images = data.getDynamic_img();
                            // With at least one image, the first URL goes to setShareImage for the
                            // share picture and all URLs go to the grid; with none, the grid is
                            // hidden and the society image becomes shareImage directly.
                            if (data.getDynamic_img() != null && data.getDynamic_img().size() != 0) {
                                setShareImage(images.get(0).getImgUrl());

                                for (int j = 0; j < images.size(); j++) {

                                    imgs.add(images.get(j).getImgUrl());

                                }

                                angv.setVisibility(View.VISIBLE);

                                // AssNineGridViewTools turns the URL list into ImageInfo items,
                                // and the library's click adapter handles taps on them.
                                List<ImageInfo> imageList = AssNineGridViewTools.getImageInfos(imgs);
                                AssNineGridViewClickAdapter imgAdapter = new AssNineGridViewClickAdapter(DynamicInfoActivity.this, imageList);
                                angv.setAdapter(imgAdapter);

                            } else {

                                angv.setVisibility(View.GONE);

                                shareImage = data.getSociety_img().getImgUrl();

                            }

                        } else {
                            // Any other code shows the server's message through Tos, and the
                            // screen keeps its empty views.
                            Tos(info.getMsg());
                        }

                    }
                });

    }

    /**
     * Fetches one page of up to 20 comments for the post, sending page as a string, and appends it
     * to dataAll. It then shows either the list or the tvNull text.
     */
    private void initCommentData(String page) {

        HashMap<String, String> map = new HashMap<>();
        map.put("appId", "app001");
        map.put("dynamicId", dynamicId);
        map.put("page", page);
        map.put("limit", "20");
        map.put("token", userInfo.getToken());
        String timestamp = System.currentTimeMillis() / 1000 + "";
        map.put("timestamp", timestamp);
        String sign = SignUtil.sign("/api/Discovery/getCommentList", map);
        mRequestFactory.retrofitUtils().getCommentList("app001", dynamicId, page, "20", userInfo.getToken(), timestamp, sign)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommentList>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ConnectException || e instanceof SocketTimeoutException || e instanceof UnknownHostException || e instanceof TimeoutException) {
                            Toast.makeText(MyApplication.getContext(), "网络错误", Toast.LENGTH_SHORT).show();

                        }

                    }

                    @Override
                    public void onNext(CommentList commentList) {
                        if (commentList.getCode().equals("0000")) {

                            List<CommentList.DataBean> data = commentList.getData();

                            dataAll.addAll(data);

                            // The check uses the whole accumulated list, not just this page, so an
                            // empty later page still leaves earlier comments visible.
                            if (dataAll.size() > 0) {
                                tvNull.setVisibility(View.GONE);
                                infoRcv.setVisibility(View.VISIBLE);
                                adapter.setData(dataAll);
                            } else {
                                tvNull.setVisibility(View.VISIBLE);
                                infoRcv.setVisibility(View.GONE);
                            }

                        } else {
                            Tos(commentList.getMsg());
                        }

                    }
                });

    }

    /**
     * URL appended to the shared text. It is set from the cutImage response, from the original URL
     * when the code is not "0000", or from the society image when the post has no images. It is
     * null until one of these happens.
     */
    private String shareImage;

    /**
     * Sends imgUrl to the cutImage endpoint; on success the returned URL becomes shareImage,
     * otherwise imgUrl itself does, and on error shareImage is left as it was.
     */
    private void setShareImage(String imgUrl) {

        HashMap<String, String> map = new HashMap<>();
        map.put("appId", "app001");
        map.put("img", imgUrl);
        map.put("token", userInfo.getToken());
        String timestamp = System.currentTimeMillis() / 1000 + "";
        map.put("timestamp", timestamp);
        String sign = SignUtil.sign("/api/discovery/cutImage", map);
        mRequestFactory.retrofitUtils().cutImage("app001", imgUrl, userInfo.getToken(), timestamp, sign)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CutImage>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(CutImage cutImage) {
                        if (cutImage.getCode().equals("0000")) {
                            shareImage = cutImage.getData().getUrl();
                        } else {
                            shareImage = imgUrl;
                        }


                    }
                });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding after super.onCreate connects the @BindView fields and the @OnClick handler to
        // the views of this activity's content.
        ButterKnife.bind(this);
    }


    /**
     * Handles the like, share and send-comment clicks; for like and send, a userId of "0" opens
     * LoginActivity with "fan" set to true instead.
     */
    @OnClick({R.id.ll_like, R.id.ll_share, R.id.tv_comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.ll_like:

                if (userInfo.getUserId().equals("0")) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("fan", true);
                    WfActivityUtils.skipActivity(this, LoginActivity.class, bundle);
                } else if (data != null) {
                    // The requested status is the opposite of the current one: 1 likes, 0 removes
                    // the like. Both are read from data, so nothing happens before the detail has
                    // loaded.
                    int status = 1;
                    if (data.getIsPraise() == 1) {
                        status = 0;
                    }

                    initPraise(dynamicId, status);


                }

                break;
            case R.id.ll_share:

                // This freshly inflated screen layout is used only as the parent view passed to
                // showAtLocation.
                View inflate = LayoutInflater.from(this).inflate(R.layout.activity_dynamic_info, null);

                // The popup spans the full width at the bottom of the screen; touches outside it
                // are allowed, and each of its buttons dismisses it.
                popupWindow = new CommonPopupWindow.Builder(this)
                        .setView(R.layout.popup_share_wind)
                        .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setAnimationStyle(R.style.style_pop_animation)
                        .setBackGroundLevel(0.7f)
                        .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                            @Override
                            public void getChildView(View view, int layoutResId) {

                                TextView tv_share = view.findViewById(R.id.tv_share);
                                TextView tv_poster = view.findViewById(R.id.tv_poster);
                                TextView tv_cancel = view.findViewById(R.id.tv_cancel);

                                // On Android M and later, the share button asks for permissions
                                // with request code 123, and onRequestPermissionsResult sends the
                                // share when that code comes back.
                                tv_share.setOnClickListener(v -> {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                                        String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS};
                                        ActivityCompat.requestPermissions(DynamicInfoActivity.this, mPermissionList, 123);


                                    }

                                    popupWindow.dismiss();

                                });
                                // Poster opens PosterActivity with the same dynamicId, or
                                // LoginActivity when userId is "0".
                                tv_poster.setOnClickListener(v -> {
                                    if (userInfo.getUserId().equals("0")) {
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("fan", true);
                                        WfActivityUtils.skipActivity(DynamicInfoActivity.this, LoginActivity.class, bundle);
                                    } else {

                                        Bundle bundle = new Bundle();
                                        bundle.putString("dynamicId", dynamicId);
                                        WfActivityUtils.skipActivity(DynamicInfoActivity.this, PosterActivity.class,bundle);


                                    }


                                    popupWindow.dismiss();

                                });
                                tv_cancel.setOnClickListener(v -> popupWindow.dismiss());

                            }
                        })
                        .setOutsideTouchable(true)
                        .create();
                popupWindow.showAtLocation(inflate, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                break;


            case R.id.tv_comment:
                if (userInfo.getUserId().equals("0")) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("fan", true);
                    WfActivityUtils.skipActivity(this, LoginActivity.class, bundle);
                } else {

                    // Blank input shows a prompt; otherwise the text is posted with society_id,
                    // which is still null if the detail has not loaded.
                    String comment = etComment.getText().toString();

                    if (!TextUtils.isEmpty(comment)) {

                        insertComment(comment, society_id);

                    } else {
                        Tos("请输入评论内容");
                    }

                }
                break;
        }
    }

    /**
     * Sends the requested like status. On a "0000" code it updates data in place: it sets the
     * status, shifts the parsed praise count by one and redraws the count and icon.
     */
    private void initPraise(String dynamicId, int status) {
        HashMap<String, String> map = new HashMap<>();
        map.put("appId", "app001");
        map.put("dynamicId", dynamicId);
        map.put("status", status + "");
        map.put("userId", userInfo.getUserId());
        map.put("token", userInfo.getToken());
        String timestamp = System.currentTimeMillis() / 1000 + "";
        map.put("timestamp", timestamp);
        String sign = SignUtil.sign("/api/Discovery/dynamicPraise", map);
        mRequestFactory.retrofitUtils().dynamicPraise("app001", dynamicId, userInfo.getUserId(), status + "", userInfo.getToken(), timestamp, sign)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DynamicPraise>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ConnectException || e instanceof SocketTimeoutException || e instanceof UnknownHostException || e instanceof TimeoutException) {
                            Toast.makeText(MyApplication.getContext(), "网络错误", Toast.LENGTH_SHORT).show();

                        }

                    }

                    @Override
                    public void onNext(DynamicPraise dynamicPraise) {
                        if (dynamicPraise.getCode().equals("0000")) {

                            // data is non-null here, because onViewClicked only calls this method
                            // after the detail has loaded.
                            data.setIsPraise(status);
                            // Example: a count of "12" with status 1 becomes "13", and then status
                            // 0 brings it back to "12".
                            int praise_num = Integer.parseInt(data.getPraise_num());
                            if (status == 1) {
                                data.setPraise_num((praise_num + 1) + "");
                            } else {
                                data.setPraise_num((praise_num - 1) + "");
                            }

                            tvLikeNum.setText(data.getPraise_num());

                            if (data.getIsPraise() == 0) {
                                ivLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_normal));

                            } else {
                                ivLike.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_select));

                            }

                        } else {
                            Toast.makeText(MyApplication.getContext(), dynamicPraise.getMsg(), Toast.LENGTH_SHORT).show();

                        }

                    }
                });
    }

    /**
     * Posts the comment under the given society id and post id, with the dialog shown; success is
     * judged by the message "成功", not by the response code.
     */
    private void insertComment(String comment, String society_number) {

        progressDialog.show();

        HashMap<String, String> map = new HashMap<>();
        map.put("appId", "app001");
        map.put("societyId", society_number);
        map.put("dynamicId", dynamicId);
        map.put("userId", userInfo.getUserId());
        map.put("content", comment);
        map.put("token", userInfo.getToken());
        String timestamp = System.currentTimeMillis() / 1000 + "";
        map.put("timestamp", timestamp);
        String sign = SignUtil.sign("/api/Discovery/insertComment", map);
        mRequestFactory.retrofitUtils().insertComment("app001", society_number, dynamicId, userInfo.getUserId(), comment, userInfo.getToken(), timestamp, sign)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DynamicPraise>() {
                    @Override
                    public void onCompleted() {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ConnectException || e instanceof SocketTimeoutException || e instanceof UnknownHostException || e instanceof TimeoutException) {
                            Toast.makeText(MyApplication.getContext(), "网络错误", Toast.LENGTH_SHORT).show();

                        }

                        progressDialog.dismiss();

                    }

                    @Override
                    public void onNext(DynamicPraise dynamicPraise) {
                        if (dynamicPraise.getMsg().equals("成功")) {

                            // After success the input is emptied and unfocused, then page 1 and
                            // the comment count are reloaded, so the new comment appears in a
                            // fresh list.
                            etComment.getText().clear();
                            etComment.clearFocus();

                            dataAll.clear();
                            page = 1;
                            initCommentData(page + "");

                            updateComment();

                        } else {
                            Tos("评论失败");
                        }

                    }
                });
    }

    /**
     * Only forwards to the superclass; no request code is handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Code 123 matches the share button's permission request; the share is sent whatever
     * grantResults holds.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The post goes out through the system share sheet, WeChat among its targets.
        if (requestCode == 123) {
            shareText(getString(R.string.share_wechat), content + "\n" + shareImage);
        }
    }


    /**
     * Layout of this screen; the share click also inflates it to anchor the popup.
     */
    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_dynamic_info;
    }

    /**
     * Share popup, rebuilt on every share click; its button listeners dismiss whichever instance
     * is stored here.
     */
    CommonPopupWindow popupWindow;
}
