/*
 * Shows three linked lists for province, city and county in a full-screen popup that drops below
 * an anchor view. Each list starts with an extra first row ("全国" or "全部"), so list positions run
 * one ahead of the indexes into options2Items and options3Items. Picking a province fills the city
 * list, and picking a city fills the county list. A first-row pick or any county pick reports a
 * label through select, then toDisimi reports the three names through selectAll and closes the
 * popup. A province tap must come before a city tap, because the county lookup reads
 * provincePosition.
 */
package com.caltenor.sunny.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.caltenor.sunny.R;
import com.caltenor.sunny.adapter.CityAdapter;
import com.caltenor.sunny.adapter.CountyAdapter;
import com.caltenor.sunny.adapter.ProvinceAdapter;
import com.caltenor.sunny.bean.Address;
import com.caltenor.sunny.listener.RecycleViewItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市县三级地区选择的popupWindow
 */
public class WorkAreaPopupWindow extends PopupWindow {

    private ISelectArea mISelectArea;

    public void setISelectArea(ISelectArea mISelectArea) {
        this.mISelectArea = mISelectArea;
    }

    private Context context;
    private LinearLayout mainLl;
    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;
    private RecyclerView recyclerView3;
    /**
     * The code reads these in parallel: options2Items.get(i) holds the cities of
     * options1Items.get(i), and options3Items.get(i).get(j) holds the counties of that city.
     */
    ArrayList<Address> options1Items;
    ArrayList<ArrayList<String>> options2Items;
    ArrayList<ArrayList<ArrayList<String>>> options3Items;
    private String province;
    private String city;
    private String county;

    private String table;

    /**
     * The current fields are always sent to selectAll before dismissing, so any level cleared by a
     * first-row pick arrives as "".
     */
    private void toDisimi() {
        if (mISelectArea != null) {
            mISelectArea.selectAll(province, city, county);
        }
        dismiss();
    }

    /**
     * 委托接口
     */
    public interface ISelectArea {
        /**
         * select receives one display label. selectAll receives all three names, where "" marks a
         * level that was not chosen.
         */
        void select(String area);

        void selectAll(String province, String city, String county);
    }

    private int height = 0;

    public WorkAreaPopupWindow(final Context context, ArrayList<Address> options1Items, ArrayList<ArrayList<String>> options2Items, ArrayList<ArrayList<ArrayList<String>>> options3Items) {
        this.context = context;
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_work_area, null);
        //加载界面
        mainLl = (LinearLayout) contentView.findViewById(R.id.mainLl);
        recyclerView1 = (RecyclerView) contentView.findViewById(R.id.recyclerView1);
        final ProvinceAdapter provinceAdapter = new ProvinceAdapter();
        recyclerView1.setLayoutManager(new LinearLayoutManager(context));
        recyclerView1.setAdapter(provinceAdapter);
        // Only the province list is filled up front. The city and county lists stay empty until a
        // row above them is picked.
        provinceAdapter.setDatas(getProvinceList(options1Items));
        recyclerView2 = (RecyclerView) contentView.findViewById(R.id.recyclerView2);
        final CityAdapter cityAdapter = new CityAdapter();
        recyclerView2.setLayoutManager(new LinearLayoutManager(context));
        recyclerView2.setAdapter(cityAdapter);
        recyclerView3 = (RecyclerView) contentView.findViewById(R.id.recyclerView3);
        final CountyAdapter countyAdapter = new CountyAdapter();
        recyclerView3.setLayoutManager(new LinearLayoutManager(context));
        recyclerView3.setAdapter(countyAdapter);
        provinceAdapter.setOnItemClick(new RecycleViewItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                provincePosition = position;
                // Clearing the counties keeps a county list from an earlier province from staying
                // visible under the new province.
                countyAdapter.clearDatas();
                province = provinceList.get(position);
                // Row 0 is "全国". It picks no province, city or county, shows its title and closes.
                if (position != 0) {
                    // For a real province at row p, the cities come from options2Items.get(p - 1).
                    // For example, tapping row 3 reads options2Items.get(2).
                    cityAdapter.setDatas(getCityList(options2Items, provinceList.get(position), position));
                } else {
                    cityAdapter.clearDatas();
                    if (mISelectArea != null) {
                        mISelectArea.select(provinceList.get(position));
                    }
                    province = "";
                    city = "";
                    county = "";
                    toDisimi();
                }

            }
        });

        cityAdapter.setOnItemClick(new RecycleViewItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                cityPosition = position;
                city = cityList.get(position);

                // Rows after 0 load counties and keep the popup open. Row 0 ("全部") means the whole
                // province: city and county become "", select receives the province name, and the
                // popup closes.
                if (position != 0) {
                    countyAdapter.setDatas(getCountyList(options3Items, cityList.get(position), position));
                } else {
                    countyAdapter.clearDatas();
                    county = "";

                    if (position == 0) {
                        city = "";
                        if (mISelectArea != null) {
                            mISelectArea.select(province);
                        }
                    } else {
                        if (mISelectArea != null) {
                            mISelectArea.select(cityList.get(position));
                        }
                    }
                    toDisimi();
                }
            }
        });
        countyAdapter.setOnItemClick(new RecycleViewItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Any county tap closes the popup. Row 0 means the whole city, so county becomes
                // "" and select receives the city name. Other rows report the county name.
                county = countyList.get(position);
                if (position == 0) {
                    county = "";
                    if (mISelectArea != null) {
                        mISelectArea.select(city);
                    }
                } else {
                    if (mISelectArea != null) {
                        mISelectArea.select(countyList.get(position));
                    }
                }
                toDisimi();
            }
        });

        // The popup is full-size and focusable, with a non-null background so that touches outside
        // it can close it.
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置外部可点击
        setFocusable(true);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        update();
        setAnimationStyle(R.style.popAnimFromTop);
    }

    private List<String> provinceList;

    private List<String> getProvinceList(ArrayList<Address> provinces) {
        // A new list replaces the field on each call, and the province click listener indexes that
        // field with the tapped position.
        provinceList = new ArrayList<>();
        provinceList.add("全国");
        if (provinces != null && provinces.size() > 0) {
            for (int i = 0; i < provinces.size(); i++) {
                provinceList.add(provinces.get(i).getTitle());
            }
        }
        return provinceList;
    }

    private List<String> cityList;

    private List<String> getCityList(ArrayList<ArrayList<String>> options2Items, String province, int position) {
        cityList = new ArrayList<>();
        cityList.add("全部");
        // A null or empty options2Items, or a blank name, returns only "全部", so the only choice is
        // the whole province.
        if (options2Items != null && options2Items.size() > 0 && !TextUtils.isEmpty(province)) {
            // position - 1 skips the "全国" row. position is never 0 here, because the province
            // listener handles row 0 without calling this method.
            ArrayList<String> options2Item = options2Items.get(position - 1);
            for (int i = 0; i < options2Item.size(); i++) {
                cityList.add(options2Item.get(i));
            }
        }
        return cityList;
    }

    private List<String> countyList;

    private List<String> getCountyList(ArrayList<ArrayList<ArrayList<String>>> options3Items, String city, int position) {
        countyList = new ArrayList<>();
        countyList.add("全部");
        if (options3Items != null && options3Items.size() > 0 && !TextUtils.isEmpty(city)) {
            // Both indexes subtract 1 to skip each list's first row. For example, province row 2
            // and city row 4 read options3Items.get(1).get(3).
            ArrayList<String> counties = options3Items.get(provincePosition - 1).get(position - 1);
            for (int i = 0; i < counties.size(); i++) {
                countyList.add(counties.get(i));
            }
        }
        return countyList;
    }

    public void setDatas(int height, String table) {
        this.height = height;
        this.table = table;
        // Only redraws the three lists with the rows they already hold.
        recyclerView1.getAdapter().notifyDataSetChanged();
        recyclerView2.getAdapter().notifyDataSetChanged();
        recyclerView3.getAdapter().notifyDataSetChanged();
    }

    int cityPosition;
    int provincePosition;


    /**
     * Acts as a toggle: calling it while the popup is showing closes the popup instead of showing
     * it again.
     */
    public void showPopupWindow(Context context, View anchor) {
        if (!isShowing()) {
            // yoff 1 places the popup one pixel below the anchor's bottom edge.
            showAsDropDown(anchor, 0, 1);
        } else {
            dismiss();
        }
    }


    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // From API 24 the MATCH_PARENT height is replaced by the space below the anchor. For
        // example, a 1920 px screen with the anchor bottom at 300 gives 1620.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0以上系统适配
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int rh = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            // The height set here also stays in effect for later shows. Below API 24 the height
            // stays MATCH_PARENT.
            setHeight(rh);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
