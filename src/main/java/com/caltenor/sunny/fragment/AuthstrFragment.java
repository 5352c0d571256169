/*
 * Shows the member list of one society for the type "2" query; here a row's look action, not a
 * plain item click, opens the member detail screen for result. newInstance stores the society id
 * in the arguments. onCreateView reads it along with the shared RequestFactory and UserInfo
 * singletons and builds the loading dialog, and onViewCreated sets up the list and sends the first
 * request. initAllUserData signs the query, sends it off the main thread and passes the rows to
 * the adapter with type 2. onDestroyView cancels pending requests and dismisses the dialog before
 * releasing the bound views.
 */
package com.caltenor.sunny.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.caltenor.sunny.R;
import com.caltenor.sunny.activity.SocietyUserInfoActivity;
import com.caltenor.sunny.adapter.MyUserListAdapter;
import com.caltenor.sunny.application.MyApplication;
import com.caltenor.sunny.bean.SocietyUserList;
import com.caltenor.sunny.bean.UserInfo;
import com.caltenor.sunny.network.RequestFactory;
import com.caltenor.sunny.utils.SignUtil;
import com.caltenor.sunny.utils.WfActivityUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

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

public class AuthstrFragment extends Fragment{

    @BindView(R.id.rcv)
    RecyclerView rcv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private UserInfo userInfo;
    private Dialog progressDialog;
    private String societyId;
    private MyUserListAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private RequestFactory mRequestFactory;

    /**
     * Each call builds its own fragment. societyId travels in the arguments, so it survives the
     * fragment being re-created.
     */
    public static AuthstrFragment newInstance(String id) {
        AuthstrFragment fragment = new AuthstrFragment();
        Bundle args = new Bundle();
        args.putString("societyId", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the same layout as the type 1 member list, so the same rcv and refreshLayout
        // ids are bound.
        View view = inflater.inflate(R.layout.fragment_all_user, container, false);
        // Arguments exist only when the fragment was built by newInstance; otherwise
        // getArguments() is null here.
        societyId = getArguments().getString("societyId");
        mRequestFactory = RequestFactory.getInstance();
        userInfo = UserInfo.Instance();
        // The dialog needs the activity, which is attached by now, and must exist before the first
        // load in onViewCreated shows it.
        initDialog();
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new MyUserListAdapter();
        linearLayoutManager = new LinearLayoutManager(MyApplication.getContext(), LinearLayoutManager.VERTICAL, false);
        rcv.setLayoutManager(linearLayoutManager);
        rcv.setAdapter(adapter);
        adapter.setOnItemClickListener(new MyUserListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String id) {

            }

            @Override
            public void onLookClick(String id) {
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putString("societyId", societyId);
                // The detail screen is told type 2, matching the list loaded below, and request
                // code 100 is passed with it.
                bundle.putInt("type", 2);
                WfActivityUtils.skipActivityForResult(getActivity(), SocietyUserInfoActivity.class, bundle, 100);

            }
        });

        // Runs once per created view, so a re-created view loads the list again.
        initAllUserData("2");

    }
    /**
     * Whatever type is passed, the rows reach the adapter with type 2.
     */
    public void initAllUserData(String type) {
        progressDialog.show();

        // Whole seconds, e.g. 1500000000999 ms gives "1500000000"; the same string is signed and
        // sent.
        String timestamp = "" + System.currentTimeMillis() / 1000;
        HashMap<String, String> map = new HashMap<>();
        map.put("appId", "app001");
        map.put("societyId", societyId);
        map.put("userId", userInfo.getUserId());
        map.put("type", type);
        map.put("token", userInfo.getToken());
        map.put("timestamp", timestamp);
        // The signed map holds exactly the values passed to getSocietyUserList below, so both have
        // to change together.
        String sign = SignUtil.sign("/api/Discovery/getSocietyUserList", map);
        // The request runs on the IO scheduler, while results come back on the main thread for the
        // adapter and dialog.
        subscriptions.add(mRequestFactory.retrofitUtils()
                .getSocietyUserList("app001", societyId, userInfo.getUserId(), type, userInfo.getToken(),
                        timestamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SocietyUserList>() {
                    @Override
                    public void onCompleted() {
                        // Reached only after onNext, so the list is filled before the dialog
                        // closes.
                        progressDialog.dismiss();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Connection and timeout errors get a toast; other failures only close the
                        // dialog.
                        if (e instanceof ConnectException || e instanceof SocketTimeoutException
                                || e instanceof UnknownHostException || e instanceof TimeoutException) {
                            Toast.makeText(MyApplication.getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();

                    }

                    @Override
                    public void onNext(SocietyUserList societyUserList) {
                        // Any code other than "0000" shows the server message and keeps the
                        // current rows.
                        if (societyUserList.getCode().equals("0000")) {
                            List<SocietyUserList.DataBean> data = societyUserList.getData();
                            adapter.setData(data, 2);
                        } else {
                            Toast.makeText(MyApplication.getContext(), societyUserList.getMsg(), Toast.LENGTH_SHORT).show();

                        }
                    }
                }));
    }
    private void initDialog(){
        progressDialog = new Dialog(getActivity(),R.style.progress_dialog);
        progressDialog.setContentView(R.layout.progress_custom);
        // Back can close the dialog, but the request stays subscribed until it ends or the view is
        // destroyed.
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("加载中");
    }
    Unbinder unbinder;
    /**
     * Requests in flight for the current view; dropped with it in onDestroyView.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() cancels pending calls yet keeps subscriptions usable for the next view; it runs
        // before unbind so callbacks cannot reach released views.
        subscriptions.clear();
        // Keeps the dialog from staying on screen after the view is gone while a request was
        // pending.
        progressDialog.dismiss();
        // Releases the bound views once the view is gone.
        unbinder.unbind();
    }
}
