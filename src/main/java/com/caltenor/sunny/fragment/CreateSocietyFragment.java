/*
 * Lists the societies the current user created, ten per page, with pull-to-refresh and load-more,
 * and shows an empty panel when there are none or no user is logged in. Every onResume calls
 * initDa, which resets paging and fetches page one. Refresh does the same, and load-more asks for
 * the next page while fewer rows are held than the server's count. initData signs the request, and
 * its callback sets count, appends the page to dataAll and hands the whole list to the adapter.
 * The create links open CreateSocietyActivity, and tv_create sends a user with id "0" to
 * LoginActivity instead.
 */
package com.caltenor.sunny.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.caltenor.sunny.R;
import com.caltenor.sunny.activity.CreateSocietyActivity;
import com.caltenor.sunny.activity.LoginActivity;
import com.caltenor.sunny.activity.MySocietyActivity;
import com.caltenor.sunny.adapter.MySocietyListAdapter;
import com.caltenor.sunny.application.MyApplication;
import com.caltenor.sunny.bean.MySocietyList;
import com.caltenor.sunny.bean.UserInfo;
import com.caltenor.sunny.manager.ConfigManager;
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

public class CreateSocietyFragment extends Fragment {

    @BindView(R.id.tv_create)
    TextView tvCreate;
    @BindView(R.id.rcv)
    RecyclerView rcv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rl_rcv)
    RelativeLayout rlRcv;
    @BindView(R.id.ll_nullSociety)
    LinearLayout llNullSociety;
    private RequestFactory mRequestFactory;
    private MySocietyListAdapter adapter;
    private Dialog progressDialog;
    private UserInfo userInfo;
    private ConfigManager instance;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Total number of societies reported by the last successful response; load-more and appending
     * both stop once dataAll reaches it.
     */
    private int count;
    /**
     * Page last requested, starting at 1; refresh and initDa reset it and load-more advances it.
     */
    private int pageNum = 1;
    /**
     * Rows of every page loaded so far, in request order; the adapter always receives this whole
     * list.
     */
    private ArrayList<MySocietyList.DataBean> dataAll = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_society, container, false);
        unbinder = ButterKnife.bind(this, view);
        mRequestFactory = RequestFactory.getInstance();
        instance = ConfigManager.Instance();
        userInfo = UserInfo.Instance();
        initDialog();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        initDa();
    }

    public void initDa() {
        // A user id of "0" counts as no logged-in user: the empty panel shows and no request is
        // sent.
        if (userInfo.getUserId().equals("0")) {
            llNullSociety.setVisibility(View.VISIBLE);
            rlRcv.setVisibility(View.GONE);
        } else {
            // Paging restarts and earlier rows are dropped, so a resume does not duplicate rows
            // already shown.
            pageNum = 1;
            dataAll.clear();
            initData(1);
        }
    }

    private void initDialog() {
        progressDialog = new Dialog(getContext(), R.style.progress_dialog);
        progressDialog.setContentView(R.layout.progress_custom);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("加载中");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvCreate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        adapter = new MySocietyListAdapter();
        linearLayoutManager = new LinearLayoutManager(MyApplication.getContext(), LinearLayoutManager.VERTICAL, false);
        rcv.setLayoutManager(linearLayoutManager);
        rcv.setAdapter(adapter);

        adapter.setOnItemClickListener(new MySocietyListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String id) {
                Bundle bundle = new Bundle();
                bundle.putString("society_id", id);
                WfActivityUtils.skipActivity(getActivity(), MySocietyActivity.class, bundle);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh(1500) closes the animation after 1.5 s, whether or not the reload
                // has answered by then.
                refreshlayout.finishRefresh(1500);
                // Refresh resets paging the same way initDa does, then fetches page 1.
                pageNum = 1;
                dataAll.clear();
                initData(pageNum);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(1500);
                // Only asks for more while rows are missing; e.g. with count 23, holding 20
                // requests page 3, and once 23 are held the gesture just closes.
                if (dataAll.size() < count) {
                    pageNum++;
                    initData(pageNum);
                }
            }
        });
    }

    /**
     * The parameter shadows the pageNum field, so the page sent is the argument; initDa, for
     * example, passes the literal 1.
     */
    private void initData(int pageNum) {
        HashMap<String, String> map = new HashMap<>();
        map.put("appId", "app001");
        map.put("userId", userInfo.getUserId());
        // joinType "1" and limit "10" appear both in the signed map and in the request arguments,
        // so they have to be changed together.
        map.put("joinType", "1");
        map.put("limit", "10");
        map.put("page", pageNum + "");
        map.put("token", userInfo.getToken());
        String timestamp = "" + System.currentTimeMillis() / 1000;
        map.put("timestamp", timestamp);
        String sign = SignUtil.sign("/api/Discovery/mySocietyList", map);
        // The request runs on the IO scheduler and its results arrive on the main thread, where
        // the views and adapter are touched.
        subscriptions.add(mRequestFactory.retrofitUtils()
                .mySocietyList("app001", userInfo.getUserId(), "1", "10", pageNum + "", userInfo.getToken(),
                        timestamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MySocietyList>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only connection and timeout failures show a toast; other errors leave
                        // the list unchanged without a message.
                        if (e instanceof ConnectException || e instanceof SocketTimeoutException
                                || e instanceof UnknownHostException || e instanceof TimeoutException) {
                            Toast.makeText(MyApplication.getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(MySocietyList mySocietyList) {
                        if (mySocietyList.getCode().equals("0000")) {
                            List<MySocietyList.DataBean> data = mySocietyList.getData();
                            // count arrives as a string; a non-numeric value makes parseInt throw
                            // inside onNext.
                            count = Integer.parseInt(mySocietyList.getCount());
                            // No societies switches to the empty panel and leaves the adapter
                            // untouched.
                            if (count < 1) {
                                llNullSociety.setVisibility(View.VISIBLE);
                                rlRcv.setVisibility(View.GONE);
                            } else {
                                llNullSociety.setVisibility(View.GONE);
                                rlRcv.setVisibility(View.VISIBLE);
                                // Stops a late response from appending once the total is reached;
                                // e.g. with count 10 and 10 rows held, a repeated page 1 is
                                // ignored.
                                if (dataAll.size() < count) {
                                    dataAll.addAll(data);
                                }
                                // The adapter gets the whole accumulated list, not just the new
                                // page.
                                adapter.setData(dataAll);
                            }

                        } else {
                            // A code other than "0000" shows the server's message and keeps the
                            // rows already loaded.
                            Toast.makeText(MyApplication.getContext(), mySocietyList.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));

    }

    Unbinder unbinder;
    /**
     * Requests in flight for the current view; dropped with it in onDestroyView.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() cancels pending requests but keeps the composite reusable; it runs before unbind
        // so late callbacks do not reach released views.
        subscriptions.clear();
        unbinder.unbind();
    }

    @OnClick({R.id.create_society, R.id.tv_create})
    public void onViewClicked(View view) {
        // create_society opens the creation screen directly, while tv_create first checks for a
        // logged-in user.
        switch (view.getId()) {
            case R.id.create_society:
                WfActivityUtils.skipActivity(getActivity(), CreateSocietyActivity.class);
                break;
            case R.id.tv_create:
                // A user id of "0" goes to the login screen instead of the creation screen.
                if (userInfo.getUserId().equals("0")) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    WfActivityUtils.skipActivity(getActivity(), CreateSocietyActivity.class);
                }
                break;
        }
    }
}
