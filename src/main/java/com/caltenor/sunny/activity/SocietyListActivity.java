/*
 * Shows a paged list of societies under two tabs. The area tab sends sort "2" with the province,
 * city and county filter, and the hot tab sends sort "1" with no region. Each tab keeps its own
 * page counter, but both share one accumulated list, dataAll. That list is cleared when a tab is
 * chosen, a region is picked or the list is pulled to refresh, and is then refilled page by page
 * by signed requests in initSocietyData. A region tree, fetched once in the background, feeds the
 * area picker popup.
 */
package com.caltenor.sunny.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.caltenor.sunny.R;
import com.caltenor.sunny.adapter.SocietyListAdapter;
import com.caltenor.sunny.application.MyApplication;
import com.caltenor.sunny.bean.Address;
import com.caltenor.sunny.bean.SocietyList;
import com.caltenor.sunny.bean.UserInfo;
import com.caltenor.sunny.network.RequestFactory;
import com.caltenor.sunny.utils.SignUtil;
import com.caltenor.sunny.utils.WfActivityUtils;
import com.caltenor.sunny.widget.WorkAreaPopupWindow;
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

import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SocietyListActivity extends BaseActivity {
    @BindView(R.id.iv_indicator)
    ImageView ivIndicator;
    @BindView(R.id.v_indicator)
    View vIndicator;
    @BindView(R.id.tv_hot)
    TextView tvHot;
    @BindView(R.id.v1_indicator)
    View v1Indicator;
    @BindView(R.id.rcv)
    RecyclerView rcv;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.ll_prant)
    LinearLayout rlPrant;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private RequestFactory mRequestFactory;
    private Dialog progressDialog;
    private SocietyListAdapter adapter;
    private boolean ispopupOpen;
    /**
     * True while the area tab is active; the refresh and load-more listeners read it to choose
     * sort "2" with the stored region or sort "1" without one.
     */
    private boolean areaTab = true;
    /**
     * Set while the area tab is shown, so a tap on that tab while it is already shown opens the
     * region popup instead of reloading.
     */
    private boolean isthisAll = true;//首次为true
    private UserInfo userInfo;
    List<String> addres = new ArrayList<>();
    /**
     * Last area-tab page that arrived; load more asks for the page after it.
     */
    int pagei = 1;
    int pagey = 1;
    /**
     * Rows from every page loaded since the last clear; each new page is appended and the whole
     * list is handed to the adapter.
     */
    private List<SocietyList.DataBean> dataAll = new ArrayList<>();
    /**
     * Region filter chosen in the popup; the empty defaults are sent as they are and mean no
     * filter.
     */
    private String province = "";
    private String city = "";
    private String county = "";

    @Override
    public void initView() {
        setTitleText("圈子列表");
        adapter = new SocietyListAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyApplication.getContext(), LinearLayoutManager.VERTICAL, false);
        rcv.setLayoutManager(linearLayoutManager);
        rcv.setAdapter(adapter);
        adapter.setOnItemClickListener(new SocietyListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String societyId, String creator_id) {
                // A user id of "0" is sent to LoginActivity with the "fan" flag instead of opening
                // the society.
                if (userInfo.getUserId().equals("0")) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("fan", true);
                    WfActivityUtils.skipActivity(SocietyListActivity.this, LoginActivity.class, bundle);
                } else {
                    // The creator of the society opens MySocietyActivity; anyone else opens
                    // SocietyActivity, and both get the id under "society_id".
                    if (creator_id.equals(userInfo.getUserId())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("society_id", societyId);
                        WfActivityUtils.skipActivity(SocietyListActivity.this, MySocietyActivity.class, bundle);
                    } else {
                        Intent it = new Intent(SocietyListActivity.this, SocietyActivity.class);
                        it.putExtra("society_id", societyId);
                        startActivity(it);
                    }
                }

            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The indicator closes on a 1500 ms timer, not when the request ends.
                refreshLayout.finishRefresh(1500);
                // A refresh restarts the current tab at page 1 and drops all shown rows; the area
                // tab keeps its stored region.
                if (areaTab) {
                    pagei = 1;
                    dataAll.clear();
                    initSocietyData(pagei, "2", province, city, county);
                } else {
                    pagey = 1;
                    dataAll.clear();
                    initSocietyData(pagey, "1", "", "", "");
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(1500);
                if (areaTab) {
                    // The counter advances only when the page has come (onNext), so a failed page
                    // is asked for again. The new page is appended after those in dataAll.
                    initSocietyData(pagei + 1, "2", province, city, county);
                } else {
                    initSocietyData(pagey + 1, "1", "", "", "");
                }
            }
        });
    }

    @Override
    protected void initData() {
        // initSocietyData reads the factory, the user's token and the dialog, so these must be set
        // before the first load below.
        mRequestFactory = RequestFactory.getInstance();
        userInfo = UserInfo.Instance();
        initDialog();
        // The first load uses the area sort with no region, which matches the empty defaults of
        // province, city and county.
        initSocietyData(pagei, "2", "", "", "");
        // Starts the one-time region fetch that fills the popup's option lists.
        getLocalJson();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_society_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Both tabs route here; the binding passes the tapped view, so its id picks the branch.
     */
    @OnClick({R.id.rl_all, R.id.tv_hot})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_all:
                areaTab = true;
                // The picker is built from options1Items, options2Items and options3Items, which
                // stay empty until the region response has been parsed.
                if (isthisAll) {
                    ivIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_this));
                    WorkAreaPopupWindow workAreaPopupWindow = new WorkAreaPopupWindow(SocietyListActivity.this, options1Items, options2Items, options3Items);
                    workAreaPopupWindow.showPopupWindow(SocietyListActivity.this, rlPrant);
                    workAreaPopupWindow.setISelectArea(new WorkAreaPopupWindow.ISelectArea() {
                        @Override
                        public void select(String title) {
                            ivIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_defult));
                            tvAll.setText(title);
                        }

                        @Override
                        public void selectAll(String provincei, String cityi, String counti) {
                            province = provincei;
                            city = cityi;
                            county = counti;
                            pagei = 1;
                            dataAll.clear();
                            initSocietyData(pagei, "2", provincei, cityi, counti);
                        }
                    });
                    workAreaPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    // Closing the popup, with or without a choice, puts the
                                    // default indicator icon back.
                                    ivIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_tab_defult));
                                }
                            }
                    );
                } else {
                    // Coming back from the hot tab: restyle both tabs, then reload page 1 with the
                    // region stored earlier.
                    tvAll.setTextColor(getResources().getColor(R.color.color_37a85b));
                    tvHot.setTextColor(getResources().getColor(R.color.color_666));
                    tvAll.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tvHot.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    vIndicator.setVisibility(View.VISIBLE);
                    v1Indicator.setVisibility(View.GONE);
                    ivIndicator.setVisibility(View.VISIBLE);
                    pagei = 1;
                    dataAll.clear();
                    initSocietyData(pagei, "2", province, city, county);
                    isthisAll = true;
                }
                break;
            case R.id.tv_hot:
                // The hot tab loads without a region but leaves the stored one alone, so returning
                // to the area tab restores that filter.
                areaTab = false;
                isthisAll = false;
                tvAll.setTextColor(getResources().getColor(R.color.color_666));
                tvHot.setTextColor(getResources().getColor(R.color.color_37a85b));
                tvAll.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvHot.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                vIndicator.setVisibility(View.GONE);
                v1Indicator.setVisibility(View.VISIBLE);
                ivIndicator.setVisibility(View.VISIBLE);
                dataAll.clear();
                pagey = 1;
                initSocietyData(1, "1", "", "", "");
                break;
        }
    }

    /**
     * Requests one page of ten societies for the given sort and region and appends it to dataAll.
     * Only when the server code is "0000" does the page number get recorded: in pagei for sort
     * "2", otherwise in pagey. Callers clear dataAll first when they want a fresh list.
     */
    private void initSocietyData(final int page, final String sort, String provincei, String cityi, String counti) {
        progressDialog.show();
        // The map repeats the values passed to getSocietyList below, so the signature covers
        // exactly what is sent; change both together.
        Map<String, String> map = new HashMap<>();
        map.put("appId", "app001");
        map.put("limit", "10");
        map.put("sort", sort);
        map.put("page", page + "");
        map.put("province", provincei);
        map.put("city", cityi);
        map.put("county", counti);
        map.put("token", userInfo.getToken());
        // Whole seconds: the current milliseconds divided by 1000 in integer arithmetic, then
        // turned into a string.
        String timestamp = System.currentTimeMillis() / 1000 + "";
        map.put("timestamp", timestamp);
        String sign = SignUtil.sign("/api/Discovery/societyList", map);
        // The call runs on the io scheduler and its results arrive on the main thread, where the
        // adapter, toasts and dialog are touched.
        mRequestFactory.retrofitUtils().getSocietyList("app001", "10", sort, page + "", provincei, cityi, counti, userInfo.getToken(), timestamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SocietyList>() {
                    @Override
                    public void onCompleted() {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only connection, timeout and unknown-host failures show a toast; any
                        // other error just closes the dialog.
                        if (e instanceof ConnectException
                                || e instanceof SocketTimeoutException
                                || e instanceof UnknownHostException
                                || e instanceof TimeoutException) {
                            Toast.makeText(MyApplication.getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onNext(SocietyList societyList) {
                        // Any code other than "0000" shows the server message and leaves the rows
                        // and the page counters unchanged.
                        if (societyList.getCode().equals("0000")) {
                            dataAll.addAll(societyList.getData());
                            adapter.setData(dataAll);
                            // Example: pagei is 2 and load more asks for page 3 with sort "2";
                            // when it arrives pagei becomes 3, so the next load more asks for page
                            // 4.
                            if (sort.equals("2")) {
                                pagei = page;
                            } else {
                                pagey = page;
                            }
                        } else {
                            Toast.makeText(MyApplication.getContext(), societyList.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Builds the single loading dialog that every request shows; it is cancelable, so the user can
     * close it before a request ends.
     */
    private void initDialog() {
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.progress_custom);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("加载中");
    }

    /**
     * Set on the first getLocalJson call, so the null check fetches the region list at most once
     * per activity instance.
     */
    private Thread thread;

    private void getLocalJson() {
        if (thread == null) {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The thread only enqueues the call; the request itself runs asynchronously
                    // and its callbacks come later.
                    mRequestFactory.getAddress().getAddressData().enqueue(new retrofit2.Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                // Any exception while reading or parsing the body is printed, and
                                // the option lists keep whatever was built before it.
                                String jsonData = new String(response.body().bytes());
                                initJsonData(jsonData);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // A failure is only logged, and the option lists stay empty.
                            Log.e("请求失败！", t.toString());
                        }
                    });
                }
            });
            thread.start();
        }
    }

    /**
     * Builds the two lower picker levels from the parsed provinces. For province i, options2Items
     * gets its city names and options3Items gets one list of area names per city, so index i names
     * the same province in all three lists. Example: cities A (areas x, y) and B (no areas) add
     * [A, B] and [[x, y], [""]]. The lists are appended to and never reset, which relies on the
     * fetch running only once.
     */
    private void initJsonData(String json) {//解析数据
        ArrayList<Address> options1 = parseData(json);//用Gson 转成实体
        options1Items = options1;


        for (int i = 0; i < options1Items.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
            for (int j = 0; j < options1Items.get(i).getChild().size(); j++) {//遍历该省份的所有城市
                String CityName = options1Items.get(i).getChild().get(j).getTitle();
                CityList.add(CityName);//添加城市
                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (options1Items.get(i).getChild().get(j).getChild() == null
                        || options1Items.get(i).getChild().get(j).getChild().size() == 0) {
                    City_AreaList.add("");
                } else {
                    for (int k = 0; k < options1Items.get(i).getChild().get(j).getChild().size(); k++) {//该城市对应地区所有数据
                        String AreaName = options1Items.get(i).getChild().get(j).getChild().get(k).getTitle();
                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }
            /**
             * 添加城市数据
             */
            options2Items.add(CityList);
            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }
    }

    /**
     * Picker levels, parallel by index: provinces, then city names per province, then area names
     * per city.
     */
    private ArrayList<Address> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Turns a JSON array of province objects into one Address each with Gson. If the text is not
     * an array or an element fails, the exception is printed and the provinces parsed before it
     * are returned, so the result is never null.
     */
    public ArrayList<Address> parseData(String result) {//Gson 解析
        ArrayList<Address> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                Address entity = gson.fromJson(data.optJSONObject(i).toString(), Address.class);
                detail.add(entity);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return detail;
    }
}
