/*
 * Shows the current user's notices as a paged list and opens the screen each notice points to.
 * Pages of ten come through signed requests and are appended to dataAll, which the adapter
 * displays. Pull-to-refresh clears the list and starts again at page 1, while load-more asks for
 * the page after the last one that arrived, until the server's total count is reached. Tapping a
 * notice opens its target and then tells the server it is read, updating the row on success; type
 * "0" notices first check that their event still exists. All requests share one subscription
 * group, which is emptied when the view is destroyed.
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
import com.caltenor.sunny.activity.DynamicInfoActivity;
import com.caltenor.sunny.activity.SocietyActivity;
import com.caltenor.sunny.activity.SocietyUserInfoActivity;
import com.caltenor.sunny.adapter.MessageAdapter;
import com.caltenor.sunny.application.MyApplication;
import com.caltenor.sunny.bean.DynamicInfo;
import com.caltenor.sunny.bean.MyMessage;
import com.caltenor.sunny.bean.UpdateIsReadStatus;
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

public class MessageFragment extends Fragment {

    /**
     * newInstance always returns this one shared fragment, so count and listeners carry over
     * between uses.
     */
    private static MessageFragment instance;
    @BindView(R.id.rcv)
    RecyclerView rcv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    Unbinder unbinder;
    /**
     * Requests in flight for the current view; dropped with it in onDestroyView.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private RequestFactory mRequestFactory;
    private UserInfo userInfo;
    private MessageAdapter adapter;
    /**
     * All rows loaded so far, in arrival order. Click positions from the adapter are used as
     * indexes into this list, so the list and the adapter's data must stay in step.
     */
    private List<MyMessage.DataBean> dataAll = new ArrayList<>();
    /**
     * Total number of notices as last reported by the server; load-more stops once dataAll holds
     * this many.
     */
    private int count;
    /**
     * Last page that arrived with code "0000", not the last page requested.
     */
    private int page = 1;

    public MessageFragment() {
    }

    /**
     * Creates the shared fragment on the first call; later calls return that same object.
     */
    public static MessageFragment newInstance() {

        if (instance == null) {
            instance = new MessageFragment();
        }
        // Only the list is emptied. count and page keep their prior values; onViewCreated starts
        // paging again from page 1.
        instance.dataAll.clear();
        return instance;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Both are fetched here, before onViewCreated starts the first request, which needs them.
        mRequestFactory = RequestFactory.getInstance();
        userInfo = UserInfo.Instance();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyApplication.getContext(), LinearLayoutManager.VERTICAL, false);
        rcv.setLayoutManager(linearLayoutManager);
        // A new adapter for each view; its first setData comes from the page-1 response requested
        // at the end of this method.
        adapter = new MessageAdapter(getActivity());
        rcv.setAdapter(adapter);
        adapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Every field is read from the tapped row before branching. Type "0" opens its
                // event whether or not it was read, once initIsDelete confirms the event exists.
                // Other types open only while is_read is "0"; otherwise a toast says the notice
                // was already read.
                String type = dataAll.get(position).getType();
                String society_id = dataAll.get(position).getSociety_id();
                String event_id = dataAll.get(position).getEvent_id();
                String memberId = dataAll.get(position).getMemberId();
                String id = dataAll.get(position).getId();
                if (type.equals("0")) {
                    initIsDelete(event_id, id, position);


                } else {
                    // is_read "0" means unread. An unread notice of a type other than "1", "2" or
                    // "3" does nothing on tap.
                    String is_read = dataAll.get(position).getIs_read();
                    if (is_read.equals("0")) {
                        // Type "1" passes userStatus on as the int extra "type". For example, "2"
                        // opens SocietyUserInfoActivity with type 2 and request code 100. A status
                        // outside "0" to "3" opens nothing and leaves the notice unread.
                        if (type.equals("1")) {
                            String userStatus = dataAll.get(position).getUserStatus();
                            switch (userStatus) {
                                case "0": {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("id", memberId);
                                    bundle.putString("societyId", society_id);
                                    bundle.putInt("type", 0);
                                    WfActivityUtils.skipActivityForResult(getActivity(), SocietyUserInfoActivity.class, bundle, 100);
                                    // The read-status call starts right after the screen is
                                    // opened, without waiting for it. The row turns read only when
                                    // the server answers "0000".
                                    updateIsReadStatus(id, position);
                                    break;
                                }
                                case "1": {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("id", memberId);
                                    bundle.putString("societyId", society_id);
                                    bundle.putInt("type", 1);
                                    WfActivityUtils.skipActivityForResult(getActivity(), SocietyUserInfoActivity.class, bundle, 100);
                                    updateIsReadStatus(id, position);
                                    break;
                                }
                                case "2": {

                                    Bundle bundle = new Bundle();
                                    bundle.putString("id", memberId);
                                    bundle.putString("societyId", society_id);
                                    bundle.putInt("type", 2);
                                    WfActivityUtils.skipActivityForResult(getActivity(), SocietyUserInfoActivity.class, bundle, 100);
                                    updateIsReadStatus(id, position);
                                    break;
                                }
                                case "3": {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("id", memberId);
                                    bundle.putString("societyId", society_id);
                                    bundle.putInt("type", 3);
                                    WfActivityUtils.skipActivityForResult(getActivity(), SocietyUserInfoActivity.class, bundle, 100);
                                    updateIsReadStatus(id, position);
                                    break;
                                }
                            }
                        } else if (type.equals("2")) {

                            Bundle bundle = new Bundle();
                            bundle.putString("society_id", society_id);
                            WfActivityUtils.skipActivity(getActivity(), SocietyActivity.class, bundle);
                            updateIsReadStatus(id, position);
                        } else if (type.equals("3")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("society_id", society_id);
                            WfActivityUtils.skipActivity(getActivity(), SocietyActivity.class, bundle);
                            updateIsReadStatus(id, position);
                        }
                    } else {
                        Toast.makeText(getActivity(), "该消息已阅读过了", Toast.LENGTH_SHORT).show();

                    }
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // finishRefresh(1500) closes the refresh header after 1.5 seconds whatever the
                // request's outcome; it does not wait for the reply.
                refreshLayout.finishRefresh(1500);
                page = 1;
                // Cleared before reloading because onNext appends to dataAll. The adapter is told
                // at once, so no tap reaches a row that is gone.
                dataAll.clear();
                adapter.setData(dataAll);
                initData(page + "");
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(1500);
                // Example: with count 25 and 20 items loaded from pages 1 and 2, page 3 is
                // requested. Once the size reaches count, load-more requests nothing. page
                // advances only when the page has come, so a failed one is asked for again.
                if (dataAll.size() < count) {
                    initData(page + 1 + "");
                }

            }
        });

        // A re-created view starts from page 1 again, not after the rows kept from before.
        page = 1;
        dataAll.clear();
        initData("1");
    }

    /**
     * Checks that the event behind a type "0" notice still exists before opening it. A reply whose
     * data has a null id is taken as deleted and shown as a toast. Otherwise DynamicInfoActivity
     * opens with the event id, and postion is passed on so the tapped row can be marked read.
     */
    private void initIsDelete(String event_id, String id, int postion) {
        HashMap<String, String> map = new HashMap<>();
        map.put("appId", "app001");
        map.put("dynamicId", event_id);
        map.put("userId", userInfo.getUserId());
        map.put("token", userInfo.getToken());
        // Timestamp in whole seconds. SignUtil signs the map together with the path, so every
        // value in the map is also passed to the call. Changing one without the other makes the
        // sent sign cover different parameters from the ones sent.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        map.put("timestamp", time);
        String sign = SignUtil.sign("/api/Discovery/dynamicInfo", map);
        subscriptions.add(mRequestFactory.retrofitUtils().dynamicInfo("app001", event_id, userInfo.getUserId(), userInfo.getToken(), time, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DynamicInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only connection, timeout and unknown-host failures show a network-error
                        // toast; any other error is dropped with no message.
                        if (e instanceof ConnectException || e instanceof SocketTimeoutException || e instanceof UnknownHostException || e instanceof TimeoutException) {
                            Toast.makeText(MyApplication.getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onNext(DynamicInfo dynamicInfo) {
                        if (dynamicInfo.getData().getId() == null) {
                            Toast.makeText(MyApplication.getContext(), "该动态已被删除", Toast.LENGTH_SHORT).show();
                        } else {

                            Bundle bundle = new Bundle();
                            bundle.putString("dynamicId", event_id);
                            WfActivityUtils.skipActivity(getActivity(), DynamicInfoActivity.class, bundle);
                            updateIsReadStatus(id, postion);
                        }
                    }
                }));


    }


    /**
     * Requests one page of ten notices; page is a decimal string such as "2". On code "0000", the
     * reply's count becomes the total, page becomes the loaded page, and the rows are appended
     * before the adapter is given the list again. On any other code, the server's message is shown
     * in a toast and nothing changes.
     */
    public void initData(final String page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("appId", "app001");
        map.put("page", page);
        // The limit of 10 is written twice: here for the signature and again in the call.
        map.put("limit", 10 + "");
        map.put("token", userInfo.getToken());
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        map.put("timestamp", time);
        String sign = SignUtil.sign("/api/notice/myMessage", map);
        subscriptions.add(mRequestFactory.retrofitUtils().myMessage("app001", page, 10 + "", userInfo.getToken(), time, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MyMessage>() {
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
                    public void onNext(MyMessage myMessage) {
                        String code = myMessage.getCode();
                        if (code.equals("0000")) {
                            // The reply carries count as a string; a reply with count "25" sets
                            // count to 25.
                            count = Integer.parseInt(myMessage.getCount());
                            MessageFragment.this.page = Integer.parseInt(page);
                            List<MyMessage.DataBean> data = myMessage.getData();
                            // Appending relies on dataAll having been cleared before page 1 was
                            // requested, as both refresh and onViewCreated do.
                            dataAll.addAll(data);
                            adapter.setData(dataAll);

                        } else {
                            Toast.makeText(MyApplication.getContext(), myMessage.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }));

    }

    /**
     * Marks one notice read on the server, then in the list. position is the row index from the
     * tap, used again when the reply arrives to set is_read to "1" and redraw only that row. A
     * failure of any kind leaves the row unread with no message.
     */
    private void updateIsReadStatus(String id, final int position) {


        HashMap<String, String> map = new HashMap<>();
        map.put("appId", "app001");
        map.put("id", id);
        map.put("token", userInfo.getToken());
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        map.put("timestamp", time);
        String sign = SignUtil.sign("/api/notice/updateIsReadStatus", map);
        subscriptions.add(mRequestFactory.retrofitUtils().updateIsReadStatus("app001", id, userInfo.getToken(), time, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UpdateIsReadStatus>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(UpdateIsReadStatus updateIsReadStatus) {
                        String code = updateIsReadStatus.getCode();
                        if (code.equals("0000")) {

                            dataAll.get(position).setIs_read("1");
                            adapter.notifyItemChanged(position);
                        }

                    }
                }));
    }


    /**
     * clear, unlike unsubscribe, leaves the group usable. This matters because the shared fragment
     * adds new requests to the same final field when its view is created again. Clearing before
     * unbind stops any pending reply from reaching views that are about to be released.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        subscriptions.clear();
        unbinder.unbind();
    }
}
