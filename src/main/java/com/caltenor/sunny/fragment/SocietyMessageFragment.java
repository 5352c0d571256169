/*
 * Shows a society's message feed in a list, with an empty-state panel when there are no messages.
 * newInstance stores the society id in the arguments, and onCreateView reads it and binds the
 * views. onViewCreated sets up the list and adapter and then calls initData, which sends one
 * signed request for page 1 and fills the adapter on the main thread. The request is held in
 * subscriptions, and onDestroyView clears it before the views are unbound.
 */
package com.caltenor.sunny.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.caltenor.sunny.adapter.SocietyMessageAdapter;
import com.caltenor.sunny.application.MyApplication;
import com.caltenor.sunny.bean.SocietyMessage;
import com.caltenor.sunny.bean.UserInfo;
import com.caltenor.sunny.network.RequestFactory;
import com.caltenor.sunny.utils.SignUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeoutException;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SocietyMessageFragment extends Fragment {
    @BindView(R.id.ll_null_dynamic)
    LinearLayout llNullDynamic;
    @BindView(R.id.rcv_sdmessage)
    RecyclerView rcvSdmessage;
    /**
     * Holds the binding returned by ButterKnife.bind; onDestroyView calls unbind on it.
     */
    Unbinder unbinder;
    /**
     * Requests in flight for the current view; dropped with it in onDestroyView.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private RequestFactory mRequestFactory;
    private UserInfo userInfo;
    /**
     * Society id from the arguments; it is sent as societyId in the request.
     */
    private String id;
    private SocietyMessageAdapter adapter;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_society_message, container, false);
        // Needs the arguments set by newInstance; without them getArguments() is null, and this
        // line throws.
        id = getArguments().getString("id");
        unbinder = ButterKnife.bind(this, view);
        mRequestFactory = RequestFactory.getInstance();
        userInfo = UserInfo.Instance();
        return view;
    }

    /**
     * Each call builds its own fragment; id travels in the arguments.
     */
    public static SocietyMessageFragment newInstance(String id) {
        SocietyMessageFragment fragment = new SocietyMessageFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager manager=new LinearLayoutManager(MyApplication.getContext(),
                OrientationHelper.VERTICAL,false);
        rcvSdmessage.setLayoutManager(manager);
        adapter = new SocietyMessageAdapter(getActivity());
        rcvSdmessage.setAdapter(adapter);
        rcvSdmessage.setNestedScrollingEnabled(false);
        // Runs last, because the reply passes its items to the adapter created above.
        initData();
    }

    /**
     * Fetches the first page of messages. The map holds the same values that are passed to
     * societyMessage, including page "1", and it is signed for the societyMessage path. No other
     * page is ever requested.
     */
    public void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("appId", "app001");
        map.put("societyId", id);
        map.put("page","1");
        map.put("token", userInfo.getToken());
        // one timestamp for both the signature and the request
        final String currentTime = System.currentTimeMillis() / 1000 + "";
        // The time is in seconds: 1234567890123 ms becomes "1234567890".
        map.put("timestamp", currentTime);
        final String sign = SignUtil.sign("/api/Discovery/societyMessage", map);
        subscriptions.add(mRequestFactory.retrofitUtils().societyMessage("app001",id,"1",userInfo.getToken(),currentTime,sign).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SocietyMessage>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Only connection, timeout and unknown-host failures show the network-error toast;
                // other errors end with no message.
                if (e instanceof ConnectException ||
                        e instanceof SocketTimeoutException ||
                        e instanceof UnknownHostException ||
                        e instanceof TimeoutException) {
                    Toast.makeText(MyApplication.getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNext(SocietyMessage societyMessage) {
                // Only code "0000" counts as success; any other code shows the server's msg.
                if (societyMessage.getCode().equals("0000")) {
                    List<SocietyMessage.DataBean> data = societyMessage.getData();
                    // An empty list shows the empty-state panel and hides the recycler, and
                    // setData is skipped. A non-empty list does the reverse.
                    if(data.size()>0){
                        llNullDynamic.setVisibility(View.GONE);
                        rcvSdmessage.setVisibility(View.VISIBLE);
                        adapter.setData(data);
                    }else {
                        llNullDynamic.setVisibility(View.VISIBLE);
                        rcvSdmessage.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(MyApplication.getContext(), societyMessage.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }));
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing unsubscribes the pending request before unbind nulls the views that its reply
        // would touch.
        subscriptions.clear();
        unbinder.unbind();
    }
}
