/*
 * Lists a society's dynamics and lets the user open, like or delete them. newInstance puts the
 * society id and the joined flag into the arguments, onCreateView reads them back, and
 * onViewCreated wires the list and its click callbacks before initData loads the whole list in one
 * signed request. Like and delete each send their own signed request. On success they change the
 * row at the clicked position, using adapter positions as indexes into data from initData. Every
 * request goes into subscriptions and is cancelled in onDestroyView, so no callback runs after the
 * views are unbound.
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
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.caltenor.sunny.R;
import com.caltenor.sunny.activity.DynamicInfoActivity;
import com.caltenor.sunny.activity.LoginActivity;
import com.caltenor.sunny.adapter.SocietyDynamicAdapter;
import com.caltenor.sunny.application.MyApplication;
import com.caltenor.sunny.bean.DynamicBySocietyId;
import com.caltenor.sunny.bean.DynamicPraise;
import com.caltenor.sunny.bean.UserInfo;
import com.caltenor.sunny.network.RequestFactory;
import com.caltenor.sunny.utils.CommonUtil;
import com.caltenor.sunny.utils.SignUtil;
import com.caltenor.sunny.utils.WfActivityUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Description:社团-动态
 */

public class SocietyDynamicFragment extends Fragment {
    /**
     * Society id from the arguments; sent as societyId when loading and deleting.
     */
    private String id;
    /**
     * Joined flag from the arguments; passed to the adapter with the rows, and when false the list
     * gets a bottom margin.
     */
    private boolean isJoin;
    private RequestFactory mRequestFactory;
    private SocietyDynamicAdapter adapter;
    /**
     * Rows from the last successful load, null until the first reply; the delete and like
     * callbacks index into it by adapter position.
     */
    private List<DynamicBySocietyId.DataBean> data;
    private UserInfo userInfo;

    @BindView(R.id.rcv_sdynamic)
    RecyclerView rcvSdynamic;
    /**
     * Returned by ButterKnife.bind; onDestroyView calls unbind, which nulls rcvSdynamic and
     * llNullDynamic.
     */
    Unbinder unbinder;
    /**
     * Requests in flight for the current view; dropped with it in onDestroyView.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    @BindView(R.id.ll_null_dynamic)
    LinearLayout llNullDynamic;

    /**
     * Each call builds its own fragment; id and isJoin travel in the arguments.
     */
    public static SocietyDynamicFragment newInstance(String id, boolean isJoin) {
        SocietyDynamicFragment fragment = new SocietyDynamicFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putBoolean("isJoin", isJoin);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_society_dynamic, container, false);
        // getArguments is read without a null check, so the fragment must be built through
        // newInstance.
        id = getArguments().getString("id");
        isJoin = getArguments().getBoolean("isJoin");
        unbinder = ButterKnife.bind(this, view);
        mRequestFactory = RequestFactory.getInstance();
        userInfo = UserInfo.Instance();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isJoin) {
            // Sets a bottom margin of 300 through CommonUtil.setMargins, only when the user has
            // not joined.
            CommonUtil.setMargins(rcvSdynamic, 0, 0, 0, 300);
        }
        LinearLayoutManager manager = new LinearLayoutManager(MyApplication.getContext(),
                LinearLayoutManager.VERTICAL, false);
        rcvSdynamic.setLayoutManager(manager);
        adapter = new SocietyDynamicAdapter(getActivity());
        rcvSdynamic.setAdapter(adapter);
        // Keeps the list out of nested scrolling, so a scrolling parent does not hand scroll
        // events to it.
        rcvSdynamic.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(new SocietyDynamicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String dynamicId) {
                goToDynamicInfoActivity(dynamicId);
            }

            @Override
            public void onUserClick(int position) {

            }

            @Override
            public void onPraiseClick(int position, String dynamicId, int status) {
                initPraise(position, dynamicId, status);
            }

            @Override
            public void onCommentClick(int position, String dynamicId) {
                goToDynamicInfoActivity(dynamicId);
            }

            @Override
            public void onDeleteClick(int position) {
                // The dynamic's id comes from data at the clicked position, and the society id
                // from the arguments goes with it.
                String dynamicId= data.get(position).getId();
                initDeleteDynamic(id,dynamicId,position);
            }
        });
        initData();
    }

    /**
     * Signs the map over the delete path, sends the same values, and on a true data flag removes
     * the row at posotion through adapter.deleteOrder.
     */
    private void initDeleteDynamic(String societyId,String dynamicId,int posotion) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", "app001");
        map.put("societyId", societyId);
        map.put("dynamicId", dynamicId);
        map.put("userId", userInfo.getUserId());
        map.put("token", userInfo.getToken());
        String timestamp = System.currentTimeMillis() / 1000 + "";
        map.put("timestamp", timestamp);
        String sign = SignUtil.sign("/api/Discovery/delDynamicInfo", map);
        // Kept in subscriptions so onDestroyView can cancel it before the views are unbound.
        subscriptions.add(mRequestFactory.retrofitUtils().delDynamicInfo("app001", societyId, dynamicId, userInfo.getUserId(), userInfo.getToken(), timestamp, sign)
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
                        Toast.makeText(MyApplication.getContext(), "网络错误", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onNext(DynamicPraise dynamicPraise) {
                        // Success here is read from the boolean data field rather than from the
                        // code; false leaves the row as it is.
                        if (dynamicPraise.isData()) {
                            adapter.deleteOrder(posotion);
                        }
                    }
                }));
    }

    //跳转动态详情界面
    private void goToDynamicInfoActivity(String dynamicId) {
        Bundle bundle = new Bundle();
        bundle.putString("dynamicId", dynamicId);
        // A user id of "0" goes to LoginActivity instead, and the bundle with dynamicId is not
        // passed.
        if (!"0".equals(userInfo.getUserId())) {
            WfActivityUtils.skipActivity(getActivity(), DynamicInfoActivity.class, bundle);
        } else {
            WfActivityUtils.skipActivity(getActivity(), LoginActivity.class);
        }

    }

    //点赞
    private void initPraise(int position, String dynamicId, int status) {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", "app001");
        map.put("dynamicId", dynamicId);
        // status is sent as a string, both in the signed map and in the call.
        map.put("status", status + "");
        map.put("userId", userInfo.getUserId());
        map.put("token", userInfo.getToken());
        String timestamp = System.currentTimeMillis() / 1000 + "";
        map.put("timestamp", timestamp);
        String sign = SignUtil.sign("/api/Discovery/dynamicPraise", map);
        // Runs on an IO thread and reports on the main thread, so onNext can notify the adapter
        // directly.
        subscriptions.add(mRequestFactory.retrofitUtils().dynamicPraise("app001", dynamicId, userInfo.getUserId(), status + "", userInfo.getToken(), timestamp, sign)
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
                        // Only code "0000" changes the row; any other code shows the server's msg
                        // and leaves the count as it is.
                        if (dynamicPraise.getCode().equals("0000")) {
                            DynamicBySocietyId.DataBean dataBean = data.get(position);
                            dataBean.setIsPraise(status);
                            // praise_num is stored as a string: with "12", status 1 stores "13"
                            // and any other status stores "11".
                            int num = Integer.parseInt(dataBean.getPraise_num());
                            if (status == 1) {
                                dataBean.setPraise_num((num + 1) + "");
                            } else {
                                dataBean.setPraise_num((num - 1) + "");
                            }
                            // Redraws just that row, since only its like state and count changed.
                            adapter.notifyItemChanged(position);
                        } else {
                            Toast.makeText(MyApplication.getContext(), dynamicPraise.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    /**
     * Loads every dynamic of the society in one request, with no paging; the map mirrors the
     * call's arguments for SignUtil.sign.
     */
    public void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("appId", "app001");
        map.put("societyId", id);
        map.put("userId", userInfo.getUserId());
        map.put("token", userInfo.getToken());
        String timestamp = System.currentTimeMillis() / 1000 + "";
        map.put("timestamp", timestamp);
        String sign = SignUtil.sign("/api/Discovery/getDynamicBySocietyId", map);
        subscriptions.add(mRequestFactory.retrofitUtils().getDynamicBySocietyId("app001", id, userInfo.getUserId(), userInfo.getToken(), timestamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DynamicBySocietyId>() {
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
                    public void onNext(DynamicBySocietyId dynamicBySocietyId) {
                        if (dynamicBySocietyId.getCode().equals("0000")) {
                            // The reply replaces data entirely, so later positions refer to this
                            // list.
                            data = dynamicBySocietyId.getData();
                            // An empty reply shows the placeholder and hides the list without
                            // calling setData, so the adapter keeps whatever rows it already had.
                            if (data.size() > 0) {
                                llNullDynamic.setVisibility(View.GONE);
                                rcvSdynamic.setVisibility(View.VISIBLE);
                                // Passes the joined flag with the rows.
                                adapter.setData(data, isJoin);
                            } else {
                                llNullDynamic.setVisibility(View.VISIBLE);
                                rcvSdynamic.setVisibility(View.GONE);

                            }
                        } else {
                            Toast.makeText(MyApplication.getContext(), dynamicBySocietyId.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear cancels pending requests but leaves the composite usable, and runs before unbind
        // so no callback touches cleared views.
        subscriptions.clear();
        unbinder.unbind();
    }
}
