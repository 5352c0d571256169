/*
 * Shows the user's notices as a paged list that loads more on scroll and reloads on pull.
 * onViewCreated wires the list, the refresh and load-more listeners and the row clicks, then asks
 * initData for page 1. initData signs the request and runs it on an IO thread. The reply comes
 * back on the main thread, where a success code appends that page's rows to dataAll and records
 * the server's total and the page number. Load-more asks for the next page only while fewer rows
 * are held than that total. onDestroyView cancels pending calls and unbinds the views.
 */
package com.caltenor.sunny.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.caltenor.sunny.R;
import com.caltenor.sunny.activity.NoticeViewActivity;
import com.caltenor.sunny.adapter.NoticeAdapter;
import com.caltenor.sunny.application.MyApplication;
import com.caltenor.sunny.bean.MyNotice;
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
import java.util.Map;
import java.util.concurrent.TimeoutException;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class NoticeFragment extends Fragment {
    /**
     * One shared instance. count carries over; each new view starts dataAll and page afresh in
     * onViewCreated.
     */
    private static NoticeFragment instance=null;
    /**
     * Returned by ButterKnife.bind in onCreateView; onDestroyView calls unbind on it, so it must
     * be set before the view is torn down.
     */
    Unbinder unbinder;
    /**
     * Requests in flight for the current view; dropped with it in onDestroyView.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    @BindView(R.id.rcv)
    RecyclerView rcv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Rebuilt for every new view; after each change it is handed dataAll itself, so adapter
     * positions index into dataAll.
     */
    private NoticeAdapter adapter;
    //数据集
    private List<MyNotice.DataBean> dataAll = new ArrayList<>();
    /**
     * Total rows across all pages as reported by the last successful reply; on a fresh instance it
     * is 0, so load-more requests nothing until a first page has come.
     */
    private int count;
    private RequestFactory mRequestFactory;
    private UserInfo userInfo;
    /**
     * Page number of the last successful reply; load-more asks for the one after it.
     */
    private int page =1;

    /**
     * Every call after the first returns the same object, so its fields are shared by each place
     * that shows it.
     */
    public static NoticeFragment newInstance() {
        if (instance == null) {
            instance = new NoticeFragment();
        }
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        // initData reads both of these singletons, so it must not run before onCreateView.
        mRequestFactory = RequestFactory.getInstance();
        userInfo = UserInfo.Instance();
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager manager = new LinearLayoutManager(MyApplication.getContext(), LinearLayoutManager.VERTICAL, false);
        rcv.setLayoutManager(manager);
        adapter = new NoticeAdapter(getActivity());
        rcv.setAdapter(adapter);
        adapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // The position indexes dataAll, which matches the adapter's rows because the
                // adapter is always given dataAll.
                bundle.putString("url",dataAll.get(position).getUrl());
                WfActivityUtils.skipActivity(getActivity(),NoticeViewActivity.class,bundle);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Closes the refresh indicator after 1500 ms whether or not the request has
                // answered.
                refreshLayout.finishRefresh(1500);
                page = 1;
                // Emptied before the request so the page-1 reply is not appended after the old
                // rows; the adapter is told at once, so the list shows empty while waiting.
                dataAll.clear();
                adapter.setData(dataAll);
                initData("1");
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(1500);
                //加载跟多处理数据   当前数据长度小于总长度  page+1
                // page advances only when the page has come, so a failed one is asked for again.
                if (dataAll.size()<count){
                    // page+1 is added as ints before the string join, so with page 2 held (20 of
                    // 35 rows) this sends "3", not "21".
                    initData(page+1+"");
                }
            }
        });
        // A re-created view starts from page 1 again, not after the rows kept from before.
        page = 1;
        dataAll.clear();
        initData("1");
    }

    /**
     * The page parameter hides the field of the same name and is sent as given; the field changes
     * only in onNext.
     */
    public void initData(final String page){
        // The map holds the same values passed to myNotice and serves only to compute sign over
        // the API path.
        Map<String,Object> map = new HashMap<>();
        map.put("appId","app001");
        map.put("page",page);
        map.put("limit","10");
        map.put("token",userInfo.getToken());
        // Seconds since the epoch: 1700000000123 ms becomes "1700000000".
        String timestamp = System.currentTimeMillis()/1000+"";
        map.put("timestamp", timestamp);
        String sign = SignUtil.sign("/api/notice/myNotice", map);
        // Added to subscriptions so onDestroyView can cancel it; observeOn the main thread lets
        // onNext touch views.
        subscriptions.add(mRequestFactory.retrofitUtils().myNotice("app001",page,"10",userInfo.getToken(),timestamp,sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MyNotice>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only these network failure types show a toast; any other error, such as
                        // a bad reply body, passes silently.
                        if (e instanceof ConnectException
                                || e instanceof SocketTimeoutException
                                || e instanceof UnknownHostException
                                || e instanceof TimeoutException) {
                            Toast.makeText(MyApplication.getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(MyNotice myNotice) {
                        // Only code "0000" counts as success; any other code shows the server's
                        // msg and leaves the rows, count and page unchanged.
                        if (myNotice.getCode().equals("0000")){
                            //获取所有数据总大小
                            count = Integer.parseInt(myNotice.getCount());
                            // Qualified to reach the field, since the parameter hides it.
                            NoticeFragment.this.page = Integer.parseInt(page);
                            //获取当前页有多少条数据
                            List<MyNotice.DataBean> data = myNotice.getData();
                            //填充数据
                            dataAll.addAll(data);
                            adapter.setData(dataAll);
                        }else {
                            Toast.makeText(MyApplication.getContext(), myNotice.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear cancels the pending calls so no callback reaches unbound views, yet leaves the
        // composite usable for the next view of this shared instance.
        subscriptions.clear();
        unbinder.unbind();
    }
}
