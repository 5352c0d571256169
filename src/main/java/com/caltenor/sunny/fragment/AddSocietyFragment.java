/*
 * Shows the user's joined societies as a paged, pull-to-refresh list and opens SocietyActivity
 * with the chosen id. onCreateView finds the views and fetches UserInfo. onViewCreated wires the
 * adapter and the refresh and load-more listeners. onResume resets paging and loads page 1. Every
 * load goes through initData, which signs the parameters, calls mySocietyList off the main thread
 * and then, back on it, appends the page to dataAll. pageNum, count and dataAll are the paging
 * state that all three paths share.
 */
package com.caltenor.sunny.fragment;

import android.content.Intent;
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
import android.widget.Toast;

import com.caltenor.sunny.R;
import com.caltenor.sunny.activity.SocietyActivity;
import com.caltenor.sunny.adapter.MySocietyListAdapter;
import com.caltenor.sunny.application.MyApplication;
import com.caltenor.sunny.bean.MySocietyList;
import com.caltenor.sunny.bean.UserInfo;
import com.caltenor.sunny.network.RequestFactory;
import com.caltenor.sunny.utils.SignUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeoutException;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * "我加入的": the societies the user joined (joinType 2), paged like CreateSocietyFragment's list;
 * each opens SocietyActivity.
 */
public class AddSocietyFragment extends Fragment {
    private RecyclerView rcv;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout llNullSociety;
    private MySocietyListAdapter adapter;
    private UserInfo userInfo;
    /**
     * Total number of joined societies from the last successful response; load-more stops asking
     * once dataAll reaches it.
     */
    private int count;
    /**
     * Page last requested, starting at 1; refresh and onResume both reset it to 1.
     */
    private int pageNum = 1;
    /**
     * Every row loaded so far across all pages; the adapter always receives this whole list, not
     * just the latest page.
     */
    private ArrayList<MySocietyList.DataBean> dataAll = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_society, container, false);
        rcv = (RecyclerView) view.findViewById(R.id.rcv);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        llNullSociety = (LinearLayout) view.findViewById(R.id.ll_nullSociety);
        // userInfo must be set here, before onResume calls initData, because initData reads its id
        // and token.
        userInfo = UserInfo.Instance();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new MySocietyListAdapter();
        rcv.setLayoutManager(new LinearLayoutManager(MyApplication.getContext(), LinearLayoutManager.VERTICAL, false));
        rcv.setAdapter(adapter);
        adapter.setOnItemClickListener(new MySocietyListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String id) {
                Intent intent = new Intent(getActivity(), SocietyActivity.class);
                intent.putExtra("society_id", id);
                startActivity(intent);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh(1500) ends the spinner after a fixed delay, whenever the request
                // actually returns.
                refreshlayout.finishRefresh(1500);
                pageNum = 1;
                // Clearing before the request makes the list rebuild from page 1 instead of
                // appending to old rows.
                dataAll.clear();
                initData(pageNum);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(1500);
                // Asks for another page only while fewer rows are held than the total. For
                // example, count 23 with 20 held requests page 3, while 23 held requests nothing.
                if (dataAll.size() < count) {
                    pageNum++;
                    initData(pageNum);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded from page 1 on every return, so a society joined meanwhile shows up.
        pageNum = 1;
        dataAll.clear();
        initData(1);
    }

    /**
     * Builds the parameter map, signs it for the mySocietyList path, then sends the same values
     * positionally. The map and the call arguments must therefore stay in step. The parameter
     * shadows the pageNum field.
     */
    private void initData(int pageNum) {
        // Seconds since the epoch as a string, used both in the signed map and in the request so
        // the two carry the same value.
        String timestamp = System.currentTimeMillis() / 1000 + "";
        HashMap<String, String> map = new HashMap<>();
        map.put("appId", "app001");
        map.put("userId", userInfo.getUserId());
        map.put("joinType", "2");
        map.put("limit", "10");
        map.put("page", pageNum + "");
        map.put("token", userInfo.getToken());
        map.put("timestamp", timestamp);
        String sign = SignUtil.sign("/api/Discovery/mySocietyList", map);
        RequestFactory.retrofitUtils()
                .mySocietyList("app001", userInfo.getUserId(), "2", "10", pageNum + "", userInfo.getToken(), timestamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MySocietyList>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only connection, timeout and unknown-host failures show a toast; every
                        // other error is ignored.
                        if (e instanceof ConnectException || e instanceof SocketTimeoutException
                                || e instanceof UnknownHostException || e instanceof TimeoutException) {
                            Toast.makeText(MyApplication.getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(MySocietyList mySocietyList) {
                        if (mySocietyList.getCode().equals("0000")) {
                            // Integer.parseInt throws on a null or non-numeric count.
                            count = Integer.parseInt(mySocietyList.getCount());
                            // A total below 1 swaps the list for the empty-state layout.
                            if (count < 1) {
                                llNullSociety.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.GONE);
                            } else {
                                llNullSociety.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.VISIBLE);
                                // Appends only while fewer rows than the total are held, so a page
                                // that arrives after the total is reached is ignored.
                                if (dataAll.size() < count) {
                                    dataAll.addAll(mySocietyList.getData());
                                }
                                adapter.setData(dataAll);
                            }
                        } else {
                            // Any code other than "0000" shows the server's msg as a toast and
                            // leaves the list untouched.
                            Toast.makeText(MyApplication.getContext(), mySocietyList.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
