/*
 * Shows a paged feed of society posts below a header that holds a search box and a horizontal list
 * of societies, and sends taps to the detail, login, search and society screens. onCreateView
 * binds the views and builds the loading dialog; onViewCreated then requests the header and page 1
 * of the feed and sets up the list, refresh and load-more listeners. Each request is signed by
 * SignUtil over the same values it sends, runs on an IO thread and reports back on the main
 * thread, and is held in one CompositeSubscription that onDestroyView clears. refreshLayout is
 * made visible only after both the header and a feed page have succeeded.
 */
package com.caltenor.sunny.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.caltenor.sunny.R;
import com.caltenor.sunny.activity.DynamicInfoActivity;
import com.caltenor.sunny.activity.LoginActivity;
import com.caltenor.sunny.activity.MySocietyActivity;
import com.caltenor.sunny.activity.SerachActivity;
import com.caltenor.sunny.activity.SocietyActivity;
import com.caltenor.sunny.activity.SocietyListActivity;
import com.caltenor.sunny.adapter.SocietyFindAdapter;
import com.caltenor.sunny.adapter.TitleHorizontalAdapter;
import com.caltenor.sunny.application.MyApplication;
import com.caltenor.sunny.bean.DynamicPraise;
import com.caltenor.sunny.bean.MySociety;
import com.caltenor.sunny.bean.SocietyDynamic;
import com.caltenor.sunny.bean.SocietyList;
import com.caltenor.sunny.bean.UserInfo;
import com.caltenor.sunny.listener.MyItemClickListener;
import com.caltenor.sunny.network.RequestFactory;
import com.caltenor.sunny.utils.SignUtil;
import com.caltenor.sunny.utils.WfActivityUtils;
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
import rx.subscriptions.CompositeSubscription;

public class FindFragment extends Fragment {

    @BindView(R.id.rcv)
    RecyclerView rcv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private SocietyFindAdapter adapter;  //适配器
    private LinearLayoutManager linearLayoutManager;
    /**
     * The 1-based page to request next; refresh resets it to 1 and load-more increments it.
     */
    private int page = 1;  //当前页
    private UserInfo userInfo;
    private RequestFactory mRequestFactory;
    /**
     * Every post loaded so far, across all pages in order; positions from the feed adapter index
     * into it, and refresh clears it.
     */
    private ArrayList<SocietyDynamic.DataBean> dataAll = new ArrayList<>();
    /**
     * The header's society list from the latest successful header response; setHeader's item click
     * reads owner and id from it.
     */
    private List<SocietyList.DataBean> data;
    private Dialog progressDialog;
    /**
     * The total post count reported by the last feed response; load-more stops once dataAll holds
     * this many.
     */
    private int countNum;

    private ArrayList<String> imgs = new ArrayList<>();

    Unbinder unbinder;
    /**
     * Requests in flight for the current view; dropped with it in onDestroyView.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * titleOk and dataOk form a handshake between the header and feed callbacks: whichever
     * succeeds first sets its flag, and the other then makes refreshLayout visible.
     */
    private boolean titleOk = false;
    private boolean dataOk = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find, container, false);
        unbinder = ButterKnife.bind(this, view);
        mRequestFactory = RequestFactory.getInstance();
        userInfo = UserInfo.Instance();
        //初始化加载dialog
        initDialog();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both requests go out before the adapter is created below. Their responses come through
        // the main-thread scheduler, so they run after this method returns, and adapter is set by
        // then.
        initTitleData();
        initData(page);
        adapter = new SocietyFindAdapter(getActivity());
        linearLayoutManager = new LinearLayoutManager(MyApplication.getContext(), LinearLayoutManager.VERTICAL, false);
        rcv.setLayoutManager(linearLayoutManager);
        rcv.setAdapter(adapter);

        adapter.setOnItemClickListener(new SocietyFindAdapter.OnItemClickListener() { //recyclerview的点击事件
            @Override
            public void onItemClick(int position, String dynamicId) {  //动态详情按钮点击
                goToDynamicInfoActivity(dynamicId);
            }

            @Override
            public void onPraiseClick(int position, String dynamicId, int status) {  //点赞
                // A user id of "0" sends the user to LoginActivity instead of sending the praise
                // request.
                if (userInfo.getUserId().equals("0")) {
                    WfActivityUtils.skipActivity(getActivity(), LoginActivity.class);
                } else {
                    initPraise(position, dynamicId, status);
                }
            }

            @Override
            public void onCommentClick(int position, String dynamicId) {  //评论
                goToDynamicInfoActivity(dynamicId);
            }

            @Override
            public void onUserClick(int position) {  //头像跳转
                if (userInfo.getUserId().equals("0")) {
                    WfActivityUtils.skipActivity(getActivity(), LoginActivity.class);
                } else {
                    // Clicking the avatar first asks the server who owns the post's society. The
                    // reply picks MySocietyActivity if the current user owns it, otherwise
                    // SocietyActivity; both receive the id under "society_id".
                    String society_id = dataAll.get(position).getSociety_id();
                    HashMap hashMap = new HashMap();
                    hashMap.put("appId", "app001");
                    hashMap.put("societyId", society_id);
                    hashMap.put("userId", userInfo.getUserId());
                    hashMap.put("token", userInfo.getToken());
                    // The timestamp is in whole seconds, so 12345678 ms becomes "12345"; it goes
                    // into both the signed map and the request.
                    String timestamp = System.currentTimeMillis() / 1000 + "";
                    hashMap.put("timestamp", timestamp);
                    String sign = SignUtil.sign("/api/Discovery/mySociety", hashMap);
                    subscriptions.add(RequestFactory.retrofitUtils().mySociety("app001", society_id,
                            userInfo.getUserId(),
                            userInfo.getToken(),
                            timestamp, sign)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<MySociety>() {
                                @Override
                                public void onCompleted() {
                                    progressDialog.dismiss();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if (e instanceof ConnectException ||
                                            e instanceof SocketTimeoutException ||
                                            e instanceof UnknownHostException ||
                                            e instanceof TimeoutException) {
                                        Toast.makeText(MyApplication.getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                                    }
                                    progressDialog.dismiss();
                                }

                                @Override
                                public void onNext(MySociety mySociety) {
                                    // Any code other than "0000" is ignored here without a
                                    // message, unlike the other requests.
                                    if (mySociety.getCode().equals("0000")) {
                                        if (mySociety.getData().getUser_id().equals(userInfo.getUserId())) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("society_id", society_id);
                                            WfActivityUtils.skipActivity(getActivity(), MySocietyActivity.class, bundle);
                                        } else {
                                            Intent intent = new Intent(getActivity(), SocietyActivity.class);
                                            intent.putExtra("society_id", society_id);
                                            startActivity(intent);
                                        }
                                    }
                                }
                            }));

                }

            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {  //刷新
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // SmartRefreshLayout hides the refresh indicator after 1500 ms whether or not the
                // new page has arrived.
                refreshlayout.finishRefresh(1500);
                page = 1;
                // dataAll is emptied before page 1 is requested again, so the response rebuilds
                // the list instead of appending duplicates.
                dataAll.clear();
                initData(page);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {  //更多
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(1500);
                // With 10 posts per page and countNum 25, pages 2 and 3 load; once dataAll reaches
                // 25, further pulls only close the indicator.
                if (dataAll.size() < countNum) {
                    page++;
                    initData(page);
                }
            }
        });
    }

    /**
     * 跳转动态详情
     *
     * @param dynamicId 动态id
     */
    private void goToDynamicInfoActivity(String dynamicId) {
        Bundle bundle = new Bundle();
        bundle.putString("dynamicId", dynamicId);
        WfActivityUtils.skipActivity(getActivity(), DynamicInfoActivity.class, bundle);
    }

    /**
     * 请求头部社团列表数据
     */
    private void initTitleData() {
        // The map copies every argument passed to getSocietyList below, keyed by parameter name,
        // because SignUtil signs the map while the request sends the values separately.
        HashMap hash = new HashMap();
        hash.put("appId", "app001");
        hash.put("limit", "10");
        hash.put("sort", "3");
        hash.put("page", "");
        hash.put("province", "");
        hash.put("city", "");
        hash.put("county", "");
        hash.put("token", userInfo.getToken());
        String timestamp = System.currentTimeMillis() / 1000 + "";
        hash.put("timestamp", timestamp);
        String sign = SignUtil.sign("/api/Discovery/societyList", hash);
        subscriptions.add(RequestFactory.retrofitUtils().getSocietyList("app001", "10", "3", "", "", "", "", userInfo.getToken(), timestamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SocietyList>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only these four connection and timeout failures show a toast; any other
                        // error is dropped without a message.
                        if (e instanceof ConnectException ||
                                e instanceof SocketTimeoutException ||
                                e instanceof UnknownHostException ||
                                e instanceof TimeoutException) {
                            Toast.makeText(MyApplication.getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(SocietyList societyList) {
                        if (societyList.getCode().equals("0000")) {
                            data = societyList.getData();
                            // The header is built only after the list arrives, so a failed header
                            // request leaves titleOk false and refreshLayout hidden.
                            setHeader(rcv, data);
                        } else {
                            Toast.makeText(getActivity(), societyList.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }


    /**
     * 请求社团发现动态
     */
    private void initData(int page) {
        // Every path through the observer dismisses the dialog: onCompleted on success, onError on
        // failure.
        progressDialog.show();
        HashMap hashMap = new HashMap();
        hashMap.put("appId", "app001");
        hashMap.put("limit", "10");
        hashMap.put("page", page + "");
        hashMap.put("userId", userInfo.getUserId());
        hashMap.put("token", userInfo.getToken());
        String timestamp = System.currentTimeMillis() / 1000 + "";
        hashMap.put("timestamp", timestamp);
        String sign = SignUtil.sign("/api/Discovery/getSocietyDynamic", hashMap);
        subscriptions.add(RequestFactory.retrofitUtils().getSocietyDynamic("app001", "10", page + "", userInfo.getUserId(), userInfo.getToken(), timestamp, sign).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SocietyDynamic>() {

                    @Override
                    public void onCompleted() {
                        progressDialog.dismiss();

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ConnectException ||
                                e instanceof SocketTimeoutException ||
                                e instanceof UnknownHostException ||
                                e instanceof TimeoutException) {
                            Toast.makeText(MyApplication.getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onNext(SocietyDynamic societyDynamic) {
                        if (societyDynamic.getCode().equals("0000")) {
                            String count = societyDynamic.getCount();
                            // countNum is replaced on each successful page, so load-more always
                            // compares against the latest total.
                            countNum = Integer.parseInt(count);
                            List<SocietyDynamic.DataBean> list = societyDynamic.getData();
                            dataAll.addAll(list);
                            // The adapter receives the whole accumulated list, not just the new
                            // page.
                            adapter.addDatas(dataAll);
                            // After the first feed page, later pages and refreshes also take this
                            // branch, because titleOk stays true once it has been set.
                            if (titleOk){
                                refreshLayout.setVisibility(View.VISIBLE);
                            }else{
                                dataOk = true;
                            }
                        } else {
                            Toast.makeText(getActivity(), societyDynamic.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));

    }

    /**
     * position indexes dataAll, which has no header entry, and status is sent as the new praise
     * state. On success the local post is updated to match.
     */
    private void initPraise(final int position, String dynamicId, int status) {
        HashMap hashMap = new HashMap();
        hashMap.put("appId", "app001");
        hashMap.put("dynamicId", dynamicId);
        hashMap.put("status", status + "");
        hashMap.put("userId", userInfo.getUserId());
        hashMap.put("token", userInfo.getToken());
        String timestamp = System.currentTimeMillis() / 1000 + "";
        hashMap.put("timestamp", timestamp);
        String sign = SignUtil.sign("/api/Discovery/dynamicPraise", hashMap);
        subscriptions.add(RequestFactory.retrofitUtils().dynamicPraise("app001", dynamicId, userInfo.getUserId(), status + "", userInfo.getToken(), timestamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DynamicPraise>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ConnectException ||
                                e instanceof SocketTimeoutException ||
                                e instanceof UnknownHostException ||
                                e instanceof TimeoutException) {
                            Toast.makeText(MyApplication.getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(DynamicPraise dynamicPraise) {
                        if (dynamicPraise.getCode().equals("0000")) {
                            SocietyDynamic.DataBean bean = dataAll.get(position);
                            bean.setIsPraise(status);
                            // praise_num is stored as text; with "7", status 1 gives 8 and any
                            // other status gives 6.
                            int num = Integer.parseInt(bean.getPraise_num());
                            if (status == 1) {
                                num++;
                                bean.setPraise_num(num + "");
                            } else {
                                num--;
                                bean.setPraise_num(num + "");
                            }
                            // position + 1 accounts for the header view
                            adapter.updateLikeAndNum(rcv, position + 1, status, num);
                        } else {
                            Toast.makeText(MyApplication.getContext(), dynamicPraise.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    /**
     * Builds the feed's header from the society list: a search box, an "all societies" link and a
     * horizontal list whose taps open the tapped society. It then joins the titleOk/dataOk
     * handshake.
     */
    private void setHeader(RecyclerView view, final List<SocietyList.DataBean> data) {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.rcv_header, view, false);
        TextView tvAllSociety = (TextView) headerView.findViewById(R.id.tv_allsociety);
        final EditText etSearch = (EditText) headerView.findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a search; non-empty text is passed to
                // SerachActivity under the key "serach", and the field is cleared and unfocused
                // first.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String str = v.getText().toString();
                    if (!TextUtils.isEmpty(str)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("serach", str);
                        etSearch.setText("");
                        etSearch.clearFocus();
                        WfActivityUtils.skipActivity(getActivity(), SerachActivity.class, bundle);
                    } else {
                        Toast.makeText(getActivity(), "请输入要搜索的关键字", Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
        RecyclerView headerRcv = (RecyclerView) headerView.findViewById(R.id.header_rcv);
        tvAllSociety.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WfActivityUtils.skipActivity(getActivity(), SocietyListActivity.class);
            }
        });
        TitleHorizontalAdapter titleAdapter = new TitleHorizontalAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(MyApplication.getContext(), LinearLayoutManager.HORIZONTAL, false);
        headerRcv.setLayoutManager(layoutManager);
        headerRcv.setAdapter(titleAdapter);
        titleAdapter.setData(data);//添加数据
        titleAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Unlike the avatar click in the feed, this uses the owner id already present in
                // the header data, so no request is sent.
                if (userInfo.getUserId().equals("0")) {
                    WfActivityUtils.skipActivity(getActivity(), LoginActivity.class);
                } else {
                    String user_id = data.get(pos).getUser_id();
                    String id = data.get(pos).getId();
                    if (user_id.equals(userInfo.getUserId())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("society_id", id);
                        WfActivityUtils.skipActivity(getActivity(), MySocietyActivity.class, bundle);
                    } else {
                        Intent intent = new Intent(getActivity(), SocietyActivity.class);
                        intent.putExtra("society_id", id);
                        startActivity(intent);
                    }
                }
            }
        });
        // This replaces the adapter's header view, so each successful header request swaps in a
        // newly built header.
        adapter.setHeaderView(headerView);
        if (dataOk){
            refreshLayout.setVisibility(View.VISIBLE);
        }else{
            titleOk = true;
        }
    }

    /***
     *网络请求加载dialog
     * ***/
    private void initDialog() {
        progressDialog = new Dialog(getActivity(), R.style.progress_dialog);
        progressDialog.setContentView(R.layout.progress_custom);
        // Back can cancel the dialog, but the request keeps running and will dismiss it again when
        // it ends.
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("加载中");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear unsubscribes every pending request, so no callback touches views after unbind has
        // nulled them. The composite stays usable if the view is created again.
        subscriptions.clear();
        // Dismissing here closes a dialog that is still showing because its request was
        // unsubscribed above.
        progressDialog.dismiss();
        unbinder.unbind();
    }
}
