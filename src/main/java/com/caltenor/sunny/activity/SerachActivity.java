/*
 * Runs a keyword search and shows the results as a horizontal row of societies and a vertical list
 * of posts, each swapped for an empty-state layout when its list is empty. initView wires the
 * search key, both adapters and their click listeners. initData then runs the first search with
 * the keyword passed in, and its results are kept so later clicks can look items up by position.
 * Each server call builds a parameter map with a timestamp in seconds, signs it with SignUtil for
 * its API path, sends the same values through RequestFactory, and handles the reply on the main
 * thread.
 */
package com.caltenor.sunny.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltenor.sunny.R;
import com.caltenor.sunny.adapter.SerachDynamicAdapter;
import com.caltenor.sunny.adapter.SerachSocietyAdapter;
import com.caltenor.sunny.application.MyApplication;
import com.caltenor.sunny.bean.DynamicPraise;
import com.caltenor.sunny.bean.MySociety;
import com.caltenor.sunny.bean.Search;
import com.caltenor.sunny.bean.UserInfo;
import com.caltenor.sunny.listener.MyItemClickListener;
import com.caltenor.sunny.network.RequestFactory;
import com.caltenor.sunny.utils.SignUtil;
import com.caltenor.sunny.utils.WfActivityUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeoutException;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SerachActivity extends BaseActivity {

    /**
     * Search box whose keyboard search action starts a new search from its current text.
     */
    @BindView(R.id.et_search)
    EditText etSearch;
    /**
     * Shown in place of rcvSociety when a search returns no societies, and hidden when it returns
     * some.
     */
    @BindView(R.id.ll_null_society)
    LinearLayout llNullSociety;
    @BindView(R.id.rcv_society)
    RecyclerView rcvSociety;
    /**
     * Shown in place of rcvDynamic when a search returns no posts, and hidden when it returns
     * some.
     */
    @BindView(R.id.ll_null_dynamic)
    LinearLayout llNullDynamic;
    @BindView(R.id.rcv_dynamic)
    RecyclerView rcvDynamic;

    /**
     * Loading spinner built in initDialog, which initView calls before any search can run.
     */
    private Dialog progressDialog;
    private RequestFactory mRequestFactory;
    private UserInfo userInfo;
    private SerachSocietyAdapter serachSocietyAdapter;
    private SerachDynamicAdapter serachDynamicAdapter;
    /**
     * Keyword from the "serach" extra; stays null when the activity was started without extras.
     */
    private String serachData;
    /**
     * Results of the latest successful search. Item clicks index these lists by adapter position,
     * so they must be the same lists handed to the adapters.
     */
    private List<Search.DataBeanX.SocietyBean> societyData;
    private List<Search.DataBeanX.DynamicBean.DataBean> dynamicData;

    @Override
    public void initView() {
        setTitleText("搜索");
        initDialog();
        etSearch.clearFocus();
        // Shared instances used by every request here; userInfo supplies the user id and token.
        mRequestFactory = RequestFactory.getInstance();
        userInfo = UserInfo.Instance();
        //设置搜索键监听
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled, and an empty query shows a toast instead of
                // searching. Returning false leaves the event unconsumed, so the system's default
                // handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = v.getText().toString();
                    if (TextUtils.isEmpty(key)){
                        Tos("请输入要搜索的关键字");
                    }else {
                        initSerachKey(key);
                    }
                }
                return false;
            }
        });
        serachSocietyAdapter = new SerachSocietyAdapter(SerachActivity.this);
        // Societies scroll sideways in a single row.
        LinearLayoutManager ms_linearLayoutManager = new LinearLayoutManager(MyApplication.getContext(), LinearLayoutManager.HORIZONTAL, false);
        rcvSociety.setLayoutManager(ms_linearLayoutManager);
        rcvSociety.setAdapter(serachSocietyAdapter);
        //社团item点击监听
        serachSocietyAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A user id of "0" is treated as logged out and sends the user to LoginActivity
                // instead.
                if (userInfo.getUserId().equals("0")){
                    WfActivityUtils.skipActivity(SerachActivity.this,LoginActivity.class);
                }else {
                    Search.DataBeanX.SocietyBean societyValues = societyData.get(position);
                    String msId = societyValues.getId();
                    // The society's owner opens MySocietyActivity and anyone else opens
                    // SocietyActivity. Both get the id under "society_id".
                    if (societyValues.getUser_id().equals(userInfo.getUserId())){
                        Bundle bundle = new Bundle();
                        bundle.putString("society_id",msId);
                        WfActivityUtils.skipActivity(SerachActivity.this,MySocietyActivity.class,bundle);
                    }else {
                        Intent intent = new Intent(SerachActivity.this,SocietyActivity.class);
                        intent.putExtra("society_id",msId);
                        startActivity(intent);
                    }
                }
            }
        });
        serachDynamicAdapter = new SerachDynamicAdapter(SerachActivity.this);
        // Posts use a vertical list below the society row.
        LinearLayoutManager re_linearLayoutManager = new LinearLayoutManager(MyApplication.getContext(), LinearLayoutManager.VERTICAL, false);
        rcvDynamic.setLayoutManager(re_linearLayoutManager);
        rcvDynamic.setAdapter(serachDynamicAdapter);
        //动态item点击监听
        serachDynamicAdapter.setOnItemClickListener(new SerachDynamicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String dynamic_id) {
                // A tap on the post and a tap on its comment button both open the same detail
                // screen.
                goToDynamicInfoActivity(dynamic_id);
            }

            @Override
            public void onPraiseClick(int position, String dynamic_id, int isPraise) {
                // Praise requires a login; otherwise the post's position, id and new praise state
                // go to initPraise.
                if (userInfo.getUserId().equals("0")){
                    WfActivityUtils.skipActivity(SerachActivity.this,LoginActivity.class);
                }else {
                    initPraise(position,dynamic_id,isPraise);
                }
            }

            @Override
            public void onCommentClick(int position, String dynamic_id) {
                goToDynamicInfoActivity(dynamic_id);
            }

            @Override
            public void onUserClick(int position) {
                if (userInfo.getUserId().equals("0")){
                    WfActivityUtils.skipActivity(SerachActivity.this,LoginActivity.class);
                }else {
                    // Post data does not say who owns the society, so the society is fetched first
                    // to decide which society screen to open.
                    String societyId = dynamicData.get(position).getSociety_id();
                    HashMap<String,String> map = new HashMap<>();
                    map.put("appId","app001");
                    map.put("societyId",societyId);
                    map.put("userId",userInfo.getUserId());
                    map.put("token",userInfo.getToken());
                    // Timestamp in whole seconds, put into the signed map and passed to the
                    // request, so the sign and the request carry the same value.
                    String timestamp = (System.currentTimeMillis()/1000)+"";
                    map.put("timestamp", timestamp);
                    String sign = SignUtil.sign("/api/Discovery/mySociety", map);
                    mRequestFactory.retrofitUtils().mySociety("app001",societyId,userInfo.getUserId(),userInfo.getToken(),timestamp,sign)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<MySociety>() {
                                @Override
                                public void onCompleted() {
                                    // RxJava ends a stream with either onCompleted or onError, so
                                    // each of them dismisses the dialog.
                                    progressDialog.dismiss();

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Only connection, timeout and unknown-host failures show a
                                    // network-error toast; other errors just close the dialog.
                                    if (e instanceof ConnectException
                                            || e instanceof SocketTimeoutException
                                            || e instanceof UnknownHostException
                                            || e instanceof TimeoutException) {
                                        Toast.makeText(MyApplication.getContext(),"网络错误",Toast.LENGTH_SHORT).show();
                                    }
                                    progressDialog.dismiss();
                                }

                                @Override
                                public void onNext(MySociety mySociety) {
                                    // A code of "0000" means success; any other code shows the
                                    // server's msg.
                                    if (mySociety.getCode().equals("0000")){
                                        String mUid = mySociety.getData().getUser_id();
                                        if (mUid.equals(userInfo.getUserId())){
                                            Bundle bundle = new Bundle();
                                            bundle.putString("society_id",societyId);
                                            WfActivityUtils.skipActivity(SerachActivity.this,MySocietyActivity.class,bundle);
                                        }else {
                                            Intent intent1 = new Intent(SerachActivity.this,SocietyActivity.class);
                                            intent1.putExtra("society_id",societyId);
                                            startActivity(intent1);
                                        }
                                    }else {
                                        Tos(mySociety.getMsg());
                                    }
                                }
                            });
                }
            }
        });
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_serach;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from the inflated layout; those fields stay null until this
        // runs.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // Without extras, serachData stays null and initSerachKey sends an empty key.
        Bundle bundle = getIntent().getExtras();
        //初始化关键字
        if (bundle != null){
            serachData = bundle.getString("serach");
            etSearch.setText(serachData);
        }
        initSerachKey(serachData);
    }

    //进入动态详情
    private void goToDynamicInfoActivity(String dynamic_id){
        Bundle bundle = new Bundle();
        bundle.putString("dynamicId",dynamic_id);
        WfActivityUtils.skipActivity(this,DynamicInfoActivity.class,bundle);
    }

    //初始化关键字
    private void initSerachKey(String k){
        // A null or empty key is sent as "", for example when the screen opens with no "serach"
        // extra.
        if (TextUtils.isEmpty(k)){
            k = "";
        }
        // Shown before the request and dismissed in onCompleted or onError.
        progressDialog.show();
        HashMap<String,String> map = new HashMap<>();
        map.put("appId","app001");
        map.put("key",k);
        map.put("token",userInfo.getToken());
        String timestamp = (System.currentTimeMillis()/1000)+"";
        map.put("timestamp", timestamp);
        // The sign covers appId, key, token and timestamp, and the request passes exactly these
        // values.
        String sign = SignUtil.sign("/api/Discovery/search", map);
        mRequestFactory.retrofitUtils().search("app001",k,userInfo.getToken(),timestamp,sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Search>() {
                    @Override
                    public void onCompleted() {
                        progressDialog.dismiss();

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ConnectException
                                || e instanceof SocketTimeoutException
                                || e instanceof UnknownHostException
                                || e instanceof TimeoutException) {
                            Toast.makeText(MyApplication.getContext(),"网络错误",Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onNext(Search search) {
                        // A code of "0000" means success; otherwise the server's msg is shown and
                        // the old results stay on screen.
                        if (search.getCode().equals("0000")){
                            Search.DataBeanX data = search.getData();
                            //社团数据
                            societyData = data.getSociety();
                            //动态数据
                            dynamicData = data.getDynamic().getData();
                            // Each section toggles between its list and its empty layout. When a
                            // list is empty, its adapter keeps its old data but is hidden.
                            if (societyData.size()>0){
                                llNullSociety.setVisibility(View.GONE);
                                rcvSociety.setVisibility(View.VISIBLE);
                                serachSocietyAdapter.setData(societyData);
                            }else {
                                llNullSociety.setVisibility(View.VISIBLE);
                                rcvSociety.setVisibility(View.GONE);
                            }
                            if (dynamicData.size()>0){
                                llNullDynamic.setVisibility(View.GONE);
                                rcvDynamic.setVisibility(View.VISIBLE);
                                serachDynamicAdapter.setData(dynamicData);
                            }else {
                                llNullDynamic.setVisibility(View.VISIBLE);
                                rcvDynamic.setVisibility(View.GONE);
                            }
                        }else {
                            Tos(search.getMsg());
                        }
                    }
                });
    }

    //设置点赞
    private void initPraise(final int position,String dymId,final int isPraise) {
        HashMap<String,String> map = new HashMap<>();
        map.put("appId","app001");
        map.put("dynamicId",dymId);
        map.put("status",isPraise+"");
        map.put("userId",userInfo.getUserId());
        map.put("token",userInfo.getToken());
        String timestamp = (System.currentTimeMillis()/1000)+"";
        map.put("timestamp", timestamp);
        String sign = SignUtil.sign("/api/Discovery/dynamicPraise", map);
        mRequestFactory.retrofitUtils().dynamicPraise("app001",dymId,userInfo.getUserId(),isPraise+"",userInfo.getToken(),timestamp,sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DynamicPraise>() {
                    // No dialog is shown for praise requests, so there is nothing to dismiss here.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ConnectException
                                || e instanceof SocketTimeoutException
                                || e instanceof UnknownHostException
                                || e instanceof TimeoutException) {
                            Toast.makeText(MyApplication.getContext(),"网络错误",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(DynamicPraise dynamicPraise) {
                        if (dynamicPraise.getCode().equals("0000")){
                            // Position is the one captured at click time and is looked up in the
                            // current dynamicData.
                            Search.DataBeanX.DynamicBean.DataBean data = dynamicData.get(position);
                            data.setIsPraise(isPraise);
                            // The count is stored as a string. For example, "5" becomes "6" when
                            // isPraise is 1 and "4" for any other value, and then only that row is
                            // redrawn.
                            int praise_num = Integer.parseInt(data.getPraise_num());
                            if (isPraise == 1){
                                data.setPraise_num(""+(praise_num+1));
                            }else {
                                data.setPraise_num(""+(praise_num-1));
                            }
                            serachDynamicAdapter.notifyItemChanged(position);
                        }else {
                            Toast.makeText(MyApplication.getContext(),dynamicPraise.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    //初始化加载小转盘
    private void initDialog() {
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.progress_custom);
        // Cancelable, so the back key closes it. The transparent window background leaves only the
        // progress_custom layout visible.
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("加载中");
    }
}
