/*
 * Shows one society's profile, tags and news list, and lets a member edit the profile or add and
 * update news. newInstance stores the society id and a membership flag in the arguments.
 * onCreateView reads them and binds the views. onViewCreated sets the member-only controls and
 * sends two signed requests: initData for the profile and tags, and initGetSocietyNewsList for the
 * news. Both requests run on the io scheduler, deliver on the main thread and are held in
 * subscriptions, which onDestroyView clears before it unbinds the views.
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.caltenor.sunny.R;
import com.caltenor.sunny.activity.CreateSocietyActivity;
import com.caltenor.sunny.activity.InsertNewsActivity;
import com.caltenor.sunny.activity.UpdateNewsActivity;
import com.caltenor.sunny.adapter.SocietyNewAdapter;
import com.caltenor.sunny.application.MyApplication;
import com.caltenor.sunny.bean.MySociety;
import com.caltenor.sunny.bean.SocietyNewsList;
import com.caltenor.sunny.bean.UserInfo;
import com.caltenor.sunny.listener.MyItemClickListener;
import com.caltenor.sunny.network.RequestFactory;
import com.caltenor.sunny.utils.CommonUtil;
import com.caltenor.sunny.utils.SignUtil;
import com.caltenor.sunny.utils.WfActivityUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeoutException;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SocietyMainFragment extends Fragment {
    @BindView(R.id.ll_editor)
    LinearLayout llEditor;
    @BindView(R.id.tv_schoolName)
    TextView tvSchoolName;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_intro)
    TextView tvIntro;
    @BindView(R.id.ll_addEditor)
    LinearLayout llAddEditor;
    @BindView(R.id.rcv_smain)
    RecyclerView rcvSmain;
    /**
     * Holds the binding returned by ButterKnife.bind in onCreateView; onDestroyView calls unbind
     * on it, which nulls every bound view field.
     */
    Unbinder unbinder;
    /**
     * Requests in flight for the current view; dropped with it in onDestroyView.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    private RequestFactory mRequestFactory;
    private UserInfo userInfo;
    /**
     * Society id read from the arguments; it is sent as societyId in both requests and passed to
     * the edit and add-news screens.
     */
    private String id;
    private SocietyNewAdapter adapter;
    /**
     * News items from the latest successful list reply, including an empty one. The item click
     * handler looks up the clicked position here, so it must match what the adapter was last
     * given.
     */
    private List<SocietyNewsList.DataBean> data;
    @BindView(R.id.id_flowlayout)
    TagFlowLayout idFlowlayout;
    /**
     * Titles of the society's tags. Each successful profile reply refills it, and the flow
     * layout's adapter reads from it.
     */
    private ArrayList tags = new ArrayList<String>();
    private LayoutInflater mInflater;
    @BindView(R.id.tv_nullalert)
    TextView tvNullalert;
    /**
     * True when the viewer belongs to the society. It shows the two edit rows, enables item
     * clicks, and skips the extra bottom margin on the list.
     */
    private boolean isJoin;
    @BindView(R.id.ll_society_main)
    LinearLayout llSocietyMain;

    /**
     * Each call builds its own fragment; id and isJoin travel in the arguments, so they survive
     * the fragment being re-created.
     */
    public static SocietyMainFragment newInstance(String id,boolean isJoin) {
        SocietyMainFragment fragment = new SocietyMainFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putBoolean("isJoin", isJoin);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_society_main, container, false);
        // Needs the arguments set by newInstance; a fragment built any other way has null
        // arguments, and this line would throw.
        id = getArguments().getString("id");
        isJoin = getArguments().getBoolean("isJoin");
        unbinder = ButterKnife.bind(this, view);
        mRequestFactory = RequestFactory.getInstance();
        userInfo = UserInfo.Instance();
        mInflater=LayoutInflater.from(getActivity());
        // Only non-members get the extra bottom value of 100 on the list; members keep the
        // layout's own margins.
        if(!isJoin){
            CommonUtil.setMargins(rcvSmain, 0, 0,0, 100);//设置间距
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // GONE, not INVISIBLE, so that for non-members the hidden rows take up no space.
        if(isJoin){
            llAddEditor.setVisibility(View.VISIBLE);
            llEditor.setVisibility(View.VISIBLE);
        }else {
            llAddEditor.setVisibility(View.GONE);
            llEditor.setVisibility(View.GONE);
        }
        // This reply only touches the header views and the flow layout, so it does not need the
        // adapter that is created below.
        initData();
        LinearLayoutManager manager = new LinearLayoutManager(MyApplication.getContext(),
                OrientationHelper.VERTICAL, false);
        rcvSmain.setLayoutManager(manager);
        adapter = new SocietyNewAdapter(getActivity());
        rcvSmain.setAdapter(adapter);
        // Turns off nested scrolling for the list, so the list does not join a scrolling parent's
        // nested scroll.
        rcvSmain.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only members can open an item. The bundle carries the clicked item's fields, and
                // the local id shadows the field, so "id" here is the news item's id, not the
                // society's.
                if(isJoin){
                    String contentText = data.get(position).getContentText();
                    String newse_time = data.get(position).getNews_time();
                    String id = data.get(position).getId();
                    String imgUrl = data.get(position).getImgUrl();
                    String hash = data.get(position).getFileHash();
                    Bundle bundle = new Bundle();
                    bundle.putString("contentText", contentText);
                    bundle.putString("newse_time", newse_time);
                    bundle.putString("id", id);
                    bundle.putString("imgUrl", imgUrl);
                    bundle.putString("hash", hash);
                    WfActivityUtils.skipActivityForResult(getActivity(), UpdateNewsActivity.class, bundle, 100);
                }
            }
        });
        // Called after the adapter is assigned, because its reply passes the items to
        // adapter.setData.
        initGetSocietyNewsList();
    }

    /**
     * Fetches the society profile. The parameter map holds the same values that are passed to
     * mySociety and is signed for the mySociety path. A "0000" reply fills the header text and the
     * tag layout; any other code shows the server's msg.
     */
    public void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("appId", "app001");
        map.put("societyId", id);
        map.put("userId", userInfo.getUserId());
        map.put("token", userInfo.getToken());
        // one timestamp for both the signature and the request
        final String currentTime = System.currentTimeMillis() / 1000 + "";
        // The time is in seconds, not milliseconds: 1234567890123 ms becomes "1234567890".
        map.put("timestamp", currentTime);
        final String sign = SignUtil.sign("/api/Discovery/mySociety", map);
        subscriptions.add(mRequestFactory.retrofitUtils().mySociety("app001", id, userInfo.getUserId(), userInfo.getToken(), currentTime, sign).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<MySociety>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Only connection, timeout and unknown-host failures show the network-error toast;
                // any other error ends the request with no message.
                if (e instanceof ConnectException ||
                        e instanceof SocketTimeoutException ||
                        e instanceof UnknownHostException ||
                        e instanceof TimeoutException) {
                    Toast.makeText(MyApplication.getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNext(MySociety mySociety) {
                if (mySociety.getCode().equals("0000")) {
                    MySociety.DataBean data = mySociety.getData();
                    tvSchoolName.setText(data.getSchoolname());
                    // Province, city and county are joined with no separator between them.
                    tvArea.setText(data.getProvince() + data.getCity() + data.getCounty());
                    tvIntro.setText(data.getContent());
                    List<MySociety.DataBean.SocietyTagsBean> society_tags = data.getSociety_tags();
                    // The list is cleared first, so a repeated reply does not add its titles to
                    // the earlier ones.
                    tags.clear();
                    for(int i=0;i<society_tags.size();i++){
                        tags.add(society_tags.get(i).getTitle());
                    }
                    TagAdapter tagAdapter = new TagAdapter<String>(tags) {
                        @Override
                        public View getView(FlowLayout parent, int position, String info) {
                            // Each tag is a TextView inflated from tv_defout. The flow layout is
                            // passed as the parent for layout params but is not attached.
                            TextView tv = (TextView) mInflater.inflate(R.layout.tv_defout, idFlowlayout,false);
                            tv.setText(info);
                            return tv;
                        }
                    };
                    idFlowlayout.setAdapter(tagAdapter);
                    // Marks every tag as selected: with 3 tags the set is {0, 1, 2}, and with no
                    // tags it is empty.
                    final Set<Integer> set = new HashSet<>();
                    for(int i=0;i<tags.size();i++){
                        set.add(i);
                    }
                    tagAdapter.setSelectedList(set);
                } else {
                    Toast.makeText(MyApplication.getContext(), mySociety.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }));

    }

    /**
     * Fetches the news list. Unlike initData, this map has no userId; it holds exactly the values
     * that are passed to getSocietyNewsList and is signed for that path.
     */
    public void initGetSocietyNewsList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("appId", "app001");
        map.put("societyId", id);
        map.put("token", userInfo.getToken());
        // one timestamp for both the signature and the request
        final String currentTime = System.currentTimeMillis() / 1000 + "";
        map.put("timestamp", currentTime);
        final String sign = SignUtil.sign("/api/Discovery/getSocietyNewsList", map);
        subscriptions.add(mRequestFactory.retrofitUtils().getSocietyNewsList("app001", id, userInfo.getToken(), currentTime, sign).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SocietyNewsList>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // As in initData, only network-type failures produce a toast.
                if (e instanceof ConnectException ||
                        e instanceof SocketTimeoutException ||
                        e instanceof UnknownHostException ||
                        e instanceof TimeoutException) {
                    Toast.makeText(MyApplication.getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNext(SocietyNewsList list) {
                if (list.getCode().equals("0000")) {
                    // The field is replaced before the size check, so item clicks always index the
                    // list from this reply.
                    data = list.getData();
                    // An empty list hides the recycler and shows the empty-state text. setData is
                    // skipped, so the adapter keeps its earlier items, hidden.
                    if (data.size() > 0) {
                        tvNullalert.setVisibility(View.GONE);
                        rcvSmain.setVisibility(View.VISIBLE);
                        adapter.setData(data);
                    }else {
                        tvNullalert.setVisibility(View.VISIBLE);
                        rcvSmain.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(MyApplication.getContext(), list.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() unsubscribes the pending requests but leaves the final composite usable for the
        // next view. It runs before unbind, so no late reply writes to view fields that unbind has
        // nulled.
        subscriptions.clear();
        unbinder.unbind();
    }

    /**
     * Only members see these rows. Both open a screen for this society, pass its id under
     * "societyId", and use request code 100, the same code as the news-item click.
     */
    @OnClick({R.id.ll_editor, R.id.ll_addEditor})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_editor:
                Bundle bundle = new Bundle();
                bundle.putString("societyId", id);
                WfActivityUtils.skipActivityForResult( getActivity(),CreateSocietyActivity.class,bundle,100);
                break;
            case R.id.ll_addEditor:
                bundle = new Bundle();
                bundle.putString("societyId", id);
                WfActivityUtils.skipActivityForResult( getActivity(),InsertNewsActivity.class,bundle,100);
                break;
        }
    }
}
