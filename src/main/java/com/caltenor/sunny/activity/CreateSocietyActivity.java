/*
 * Runs the screen for creating a new society or editing an existing one, chosen by whether the
 * launching intent carries a "societyId" extra. initView reads that extra, prepares the loading
 * dialog and starts fetching address data for a three-level province, city and district picker.
 * initData then fetches the selectable cover images and tags; in edit mode it follows up with
 * updateData, which fills the form from the stored society and preselects its image and tags.
 * imgList and tagsList from that first response are shared state: thumbnail taps, edit loading and
 * form submission all index into them. Each request builds a parameter map, signs it with
 * SignUtil.sign using the API path and a seconds timestamp, and sends the same values as Retrofit
 * arguments.
 */
package com.caltenor.sunny.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.caltenor.sunny.R;
import com.caltenor.sunny.application.MyApplication;
import com.caltenor.sunny.bean.Address;
import com.caltenor.sunny.bean.DynamicPraise;
import com.caltenor.sunny.bean.InsertSociety;
import com.caltenor.sunny.bean.MySociety;
import com.caltenor.sunny.bean.SoceityAllImgsAndTagsList;
import com.caltenor.sunny.bean.UserInfo;
import com.caltenor.sunny.manager.ConfigManager;
import com.caltenor.sunny.network.RequestFactory;
import com.caltenor.sunny.utils.SignUtil;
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
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeoutException;

import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The views below are injected by ButterKnife in onCreate. Most other state is filled later by
 * network callbacks: the RxJava requests deliver on the main thread, and the address callback
 * parses its response there before building the picker lists.
 */
public class CreateSocietyActivity extends BaseActivity {


    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.ll_area)
    LinearLayout llArea;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.et_school_name)
    EditText etSchoolName;
    @BindView(R.id.et_intro)
    EditText etIntro;
    @BindView(R.id.id_editor_detail_font_count)
    TextView idEditorDetailFontCount;
    @BindView(R.id.iv_img1)
    ImageView ivImg1;
    @BindView(R.id.iv_img2)
    ImageView ivImg2;
    @BindView(R.id.iv_img3)
    ImageView ivImg3;
    @BindView(R.id.iv_img4)
    ImageView ivImg4;
    @BindView(R.id.iv_img5)
    ImageView ivImg5;
    @BindView(R.id.iv_img6)
    ImageView ivImg6;
    @BindView(R.id.tv_create)
    TextView tvCreate;
    @BindView(R.id.id_flowlayout)
    TagFlowLayout mFlowlayout;
    @BindView(R.id.ll_main)
    LinearLayout llMain;
    @BindView(R.id.ncv)
    NestedScrollView ncv;
    @BindView(R.id.iv_main)
    ImageView ivMain;
    /**
     * The thumbnail that currently shows the selection border. It is assigned in initData in
     * create mode or in updateData in edit mode, and handleImageView clears its border before
     * moving it to a new slot.
     */
    private ImageView currentImage;
    /**
     * Name of the chosen image entry, which is also the location Glide loads into ivMain.
     */
    private String currentImageUrl;
    /**
     * Used by both tag adapters to inflate one R.layout.tv TextView per tag.
     */
    private LayoutInflater mInflater;
    /**
     * Tag titles for the create-mode adapter, copied from tagsList in order, so a flow-layout
     * position equals an index into tagsList.
     */
    private ArrayList tags = new ArrayList();
    /**
     * Tag titles for the edit-mode adapter built in updateData; entries are appended and the list
     * is never cleared.
     */
    private ArrayList tagss = new ArrayList();
    /**
     * Created in initDialog; shown before initData and before each submit, and dismissed in the
     * matching onCompleted or onError.
     */
    private Dialog progressDialog;
    /**
     * Taken from the intent extras. Null or empty means create mode (insert request); any other
     * value means edit mode (load, then update request).
     */
    private String societyId;
    private UserInfo userInfo;
    /**
     * Settings store; used only to persist the id of a newly created society.
     */
    private ConfigManager instance;
    private RequestFactory mRequestFactory;
    /**
     * Cover images from the initData response. Null until that response arrives, which is why
     * handleImageView returns early when it is null.
     */
    private List<SoceityAllImgsAndTagsList.DataBean.ImgListBean> imgList;
    /**
     * Tags from the initData response. Submission maps selected flow-layout positions back through
     * this list to get tag ids.
     */
    private List<SoceityAllImgsAndTagsList.DataBean.TagsListBean> tagsList;
    private SoceityAllImgsAndTagsList.DataBean data;
    /**
     * Id sent as imgId on create and update. It starts as the first image's id in create mode and
     * changes with each thumbnail selected through handleImageView.
     */
    private String imgId;
    /**
     * Armed when the intro reaches 199 characters, so the limit toast fires only on the step from
     * 199 to 200 and then disarms.
     */
    private boolean islMaxCount = false;


    /**
     * Layout resource inflated for this screen.
     */
    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_create_society;
    }

    /**
     * Prepares the screen before any data arrives: the keyboard scroll listener, the mode taken
     * from the extras, the loading dialog, the background address fetch and the shared singletons.
     */
    @Override
    public void initView() {
        addLayoutListener(llMain, ncv);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The extra may be absent or null; either way societyId stays empty and the screen
            // runs in create mode.
            societyId = extras.getString("societyId");
        }
        initDialog();

        getLocalJson();
        // Shared request factory; every later request in this class goes through mRequestFactory.
        mRequestFactory = RequestFactory.getInstance();
        instance = ConfigManager.Instance();
        // Current user, whose token and user id go into every signed request.
        userInfo = UserInfo.Instance();
        mInflater = LayoutInflater.from(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding follows super.onCreate so that it can find the views of the layout set up there.
        ButterKnife.bind(this);
    }

    /**
     * @ 适配键盘弹出  当弹出时候让底部输入框淡出显示，否则，底部被覆盖
     */
    public void addLayoutListener(final View main, final View scroll) {

        // The listener fires on every layout pass of main, including each keyboard open and close,
        // so it recomputes the state from scratch each time instead of tracking a toggle.
        main.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Filled by getWindowVisibleDisplayFrame with the part of the window not
                        // covered by the keyboard or system bars.
                        Rect rect = new Rect();
                        //获取main在窗体的可视区域
                        main.getWindowVisibleDisplayFrame(rect);
                        //获取main在窗体的不可视区域高度
                        //在键盘没有弹出的时候此高度为0，键盘弹出的时候为一个正数
                        int mainInvisibleHeight = main.getRootView().getHeight() - rect.bottom;

                        //获取屏幕的高度
                        int screenHeight = main.getRootView().getHeight();

                        // A quarter of the root height is the threshold for treating the hidden
                        // area as a keyboard. For example, with a root height of 1920 and a
                        // visible bottom of 1000, 920 pixels are hidden, which is more than 480,
                        // so the screen scrolls; a hidden area from a navigation bar alone stays
                        // under it.
                        if (mainInvisibleHeight > screenHeight / 4) {
                            // Distance that would bring the bottom of scroll just above the
                            // visible bottom; it is computed below, logged, and then replaced.
                            int scrollHeight = 0;
                            // Index 1 receives the y coordinate of scroll in window coordinates.
                            int[] location = new int[2];
                            //获取scroll在窗体的坐标
                            scroll.getLocationInWindow(location);
                            //计算main视图需要滚动的高度
                            scrollHeight = (location[1] + scroll.getHeight()) - rect.bottom;
                            // Only the computed distance is logged; the scroll itself uses the
                            // fixed value assigned next.
                            Loge(scrollHeight + "");
                            //实际使用固定的滚动距离
                            scrollHeight = 647;

                            // scrollTo is absolute, so repeated layout passes while the keyboard
                            // stays open keep main at 647 pixels instead of adding to it; closing
                            // the keyboard returns it to 0.
                            main.scrollTo(0, scrollHeight);
                        } else {
                            //键盘被关闭
                            main.scrollTo(0, 0);
                        }
                    }
                });
    }

    /**
     * 获取输入框textViwe的内容
     *
     * @param editable
     */
    @OnTextChanged(value = {R.id.et_intro}, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void editTextDetailChange(Editable editable) {
        // Runs after every change to the intro text, including the programmatic setText in
        // updateData, so the counter also reflects loaded text.
        int length = editable.length();
        // The counter always shows the current length against 200, for example "57/200".
        idEditorDetailFontCount.setText(length + "/200");
        //这个位置检测的是最多能输入的字数
        if (length == 199) {
            // Arming happens only at exactly 199. A single edit that jumps from below 199 to 200
            // or more, such as a paste from 150 to 200, never arms the flag and shows no toast.
            islMaxCount = true;
        }
        // At 200 the toast shows once and disarms. Deleting back to 199 arms it again, so every
        // return to 200 from 199 warns again.
        if (length == 200) {
            if (islMaxCount) {
                Tos("输入内容不能超过200字");
                islMaxCount = false;
            }
        }
    }


    /**
     * The first request of the screen: it shows the dialog, fetches images and tags, fills the
     * thumbnails and, in edit mode, chains into updateData.
     */
    @Override
    protected void initData() {
        // The dialog stays up until onCompleted or onError dismisses it; RxJava calls only one of
        // the two on a given stream.
        progressDialog.show();

        // The map only feeds SignUtil.sign, while the Retrofit call sends the same values as
        // separate arguments, so a value added to or changed in one place has to change in the
        // other as well.
        Map<String, String> params = new HashMap<>();
        params.put("appId", "YOUR_APP_ID");
        params.put("token", userInfo.getToken());
        // Integer division turns milliseconds into whole seconds, for example 1234567 ms into
        // "1234". The same string goes into the signature and into the request.
        String timestamp = System.currentTimeMillis() / 1000 + "";
        params.put("timestamp", timestamp);
        String url = "/api/Discovery/getSoceityAllImgsAndTagsList";
        // The signature covers the API path together with the map built above.
        String paramsSign = SignUtil.sign(url, params);


        // The request runs on the io scheduler and its callbacks run on the main thread, which is
        // what lets onNext touch views and start Glide loads directly.
        mRequestFactory.retrofitUtils().
                getSoceityAllImgsAndTagsList("YOUR_APP_ID", userInfo.getToken(), timestamp, paramsSign).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<SoceityAllImgsAndTagsList>() {
                    @Override
                    public void onCompleted() {
                        // Reached only after onNext returns. Edit mode starts updateData from
                        // onNext, so this dialog closes while that second request may still be
                        // running.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only connection, timeout and unknown-host failures produce a toast; any
                        // other error, such as a parsing failure, just closes the dialog without a
                        // message.
                        if (e instanceof ConnectException || e instanceof SocketTimeoutException || e instanceof
                                UnknownHostException
                                || e instanceof TimeoutException) {
                            Toast.makeText(MyApplication.getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onNext(SoceityAllImgsAndTagsList soceityAllImgsAndTagsList) {

                        // A code of "0000" is treated as success; any other code shows the server
                        // message and leaves the form without images, tags or an edit load.
                        if (soceityAllImgsAndTagsList.getCode().equals("0000")) {
                            // Both lists are read from data without a null check, so the response
                            // has to contain them.
                            data = soceityAllImgsAndTagsList.getData();
                            imgList = data.getImgList();
                            tagsList = data.getTagsList();
                            //判空
                            if (imgList.size() > 0) {

                                // Create mode alone picks a default image and builds the tag
                                // adapter here. Edit mode leaves both to updateData, which knows
                                // the stored image and checked tags.
                                if (TextUtils.isEmpty(societyId)) {
                                    currentImage = ivImg1;
                                    // The thumbnail itself is the view's background, set by the
                                    // Glide targets below; the selection is shown by putting the
                                    // border drawable in the foreground image, which
                                    // handleImageView later clears.
                                    currentImage.setImageResource(R.drawable.img_border);
                                    // Entry 0 becomes the default: its name is loaded into the
                                    // large preview and its id becomes imgId, so submitting
                                    // without tapping a thumbnail sends the first image.
                                    currentImageUrl = imgList.get(0).getName();
                                    //加载主图片   默认先加载第一个
                                    Glide.with(CreateSocietyActivity.this).load(currentImageUrl).into(ivMain);
                                    //获取ImgId
                                    imgId = imgList.get(0).getId();

                                    // Titles are copied in list order, so flow-layout position i
                                    // refers to tagsList.get(i) when the selection is turned into
                                    // ids at submit time.
                                    for (int i = 0; i < tagsList.size(); i++) {

                                        tags.add(tagsList.get(i).getTitle());
                                    }

                                    //显示数据
                                    final TagAdapter tagAdapter = new TagAdapter<String>(tags) {
                                        @Override
                                        public View getView(FlowLayout parent, int position, String s) {
                                            // attachToRoot is false because TagFlowLayout adds the
                                            // returned view itself.
                                            final TextView tv = (TextView) mInflater.inflate(R.layout.tv,
                                                    mFlowlayout, false);
                                            tv.setText(s);
                                            return tv;
                                        }
                                    };
                                    // The flow layout starts with no selection in create mode; the
                                    // submit check requires at least one.
                                    mFlowlayout.setAdapter(tagAdapter);
                                }
                                //先加载所有背景图
                                if (imgList.size() > 6) {
                                    // With more than six images, indices 0 to 5 fill the six slots
                                    // and the rest are never displayed; handleImageView is only
                                    // ever called with positions 0 to 5, so they cannot be
                                    // selected either.
                                    Glide.with(CreateSocietyActivity.this).
                                            asBitmap().
                                            load(imgList.get(0).getName()).
                                            into(new SimpleTarget<Bitmap>(180, 180) {
                                                // Each target decodes the image as a 180 by 180
                                                // bitmap and wraps it in a drawable, because the
                                                // slot shows it as a background rather than through
                                                // setImageBitmap.
                                                @Override
                                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<?
                                                        super
                                                        Bitmap> transition) {
                                                    Drawable drawable1 = new BitmapDrawable(resource);

                                                    // setBackground exists only from API 16; below that
                                                    // the slot stays empty but can still be tapped and
                                                    // selected.
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                        ivImg1.setBackground(drawable1);
                                                    }

                                                }
                                            });

                                    // Slot two shows index 1; each slot n shows imgList.get(n -
                                    // 1). The loads run independently, so slots can fill in any
                                    // order.
                                    Glide.with(CreateSocietyActivity.this).
                                            asBitmap().
                                            load(imgList.get(1).getName()).
                                            into(new SimpleTarget<Bitmap>(180, 180) {
                                                @Override
                                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<?
                                                        super
                                                        Bitmap> transition) {
                                                    Drawable drawable2 = new BitmapDrawable(resource);
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                        ivImg2.setBackground(drawable2);
                                                    }

                                                }
                                            });

                                    // Slot three shows index 2.
                                    Glide.with(CreateSocietyActivity.this).
                                            asBitmap().
                                            load(imgList.get(2).getName()).
                                            into(new SimpleTarget<Bitmap>(180, 180) {
                                                @Override
                                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<?
                                                        super
                                                        Bitmap> transition) {
                                                    Drawable drawable3 = new BitmapDrawable(resource);
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                        ivImg3.setBackground(drawable3);
                                                    }
                                                }
                                            });

                                    // Slot four shows index 3.
                                    Glide.with(CreateSocietyActivity.this).
                                            asBitmap().
                                            load(imgList.get(3).getName()).
                                            into(new SimpleTarget<Bitmap>(180, 180) {
                                                @Override
                                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<?
                                                        super
                                                        Bitmap> transition) {
                                                    Drawable drawable4 = new BitmapDrawable(resource);
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                        ivImg4.setBackground(drawable4);
                                                    }
                                                }
                                            });

                                    // Slot five shows index 4.
                                    Glide.with(CreateSocietyActivity.this).
                                            asBitmap().
                                            load(imgList.get(4).getName()).
                                            into(new SimpleTarget<Bitmap>(180, 180) {
                                                @Override
                                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<?
                                                        super
                                                        Bitmap> transition) {
                                                    Drawable drawable5 = new BitmapDrawable(resource);
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                        ivImg5.setBackground(drawable5);
                                                    }
                                                }
                                            });

                                    // Slot six shows index 5, the last index that can appear on
                                    // screen.
                                    Glide.with(CreateSocietyActivity.this).
                                            asBitmap().
                                            load(imgList.get(5).getName()).
                                            into(new SimpleTarget<Bitmap>(180, 180) {
                                                @Override
                                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<?
                                                        super
                                                        Bitmap> transition) {
                                                    Drawable drawable6 = new BitmapDrawable(resource);
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                        ivImg6.setBackground(drawable6);
                                                    }
                                                }
                                            });

                                } else {
                                    // Sizes one to six fill exactly that many slots from the left.
                                    // The remaining slots get no background, and taps on them do
                                    // nothing because handleImageView rejects positions at or
                                    // beyond the list size.
                                    switch (imgList.size()) {
                                        // One image: only the first slot gets a background.
                                        case 1:
                                            Glide.with(CreateSocietyActivity.this).
                                                    asBitmap().
                                                    load(imgList.get(0).getName()).
                                                    into(new SimpleTarget<Bitmap>(180, 180) {
                                                        @Override
                                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<?
                                                                super
                                                                Bitmap> transition) {
                                                            Drawable drawable1 = new BitmapDrawable(resource);

                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                                ivImg1.setBackground(drawable1);
                                                            }
                                                        }
                                                    });
                                            break;
                                        // Two images: slots one and two.
                                        case 2:
                                            Glide.with(CreateSocietyActivity.this).
                                                    asBitmap().
                                                    load(imgList.get(0).getName()).
                                                    into(new SimpleTarget<Bitmap>(180, 180) {
                                                        @Override
                                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<?
                                                                super
                                                                Bitmap> transition) {
                                                            Drawable drawable1 = new BitmapDrawable(resource);
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                                ivImg1.setBackground(drawable1);
                                                            }
                                                        }
                                                    });
                                            Glide.with(CreateSocietyActivity.this).
                                                    asBitmap().
                                                    load(imgList.get(1).getName()).
                                                    into(new SimpleTarget<Bitmap>(180, 180) {
                                                        @Override
                                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<?
                                                                super
                                                                Bitmap> transition) {
                                                            Drawable drawable2 = new BitmapDrawable(resource);
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                                ivImg2.setBackground(drawable2);
                                                            }
                                                        }
                                                    });
                                            break;
                                        // Three images: slots one to three.
                                        case 3:
                                            Glide.with(CreateSocietyActivity.this).
                                                    asBitmap().
                                                    load(imgList.get(0).getName()).
                                                    into(new SimpleTarget<Bitmap>(180, 180) {
                                                        @Override
                                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<?
                                                                super
                                                                Bitmap> transition) {
                                                            Drawable drawable1 = new BitmapDrawable(resource);
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                                ivImg1.setBackground(drawable1);
                                                            }
                                                        }
                                                    });
                                            Glide.with(CreateSocietyActivity.this).
                                                    asBitmap().
                                                    load(imgList.get(1).getName()).
                                                    into(new SimpleTarget<Bitmap>(180, 180) {
                                                        @Override
                                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<?
                                                                super
                                                                Bitmap> transition) {
                                                            Drawable drawable2 = new BitmapDrawable(resource);
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                                ivImg2.setBackground(drawable2);
                                                            }
                                                        }
                                                    });
                                            Glide.with(CreateSocietyActivity.this).
                                                    asBitmap().
                                                    load(imgList.get(2).getName()).
                                                    into(new SimpleTarget<Bitmap>(180, 180) {
                                                        @Override
                                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<?
                                                                super
                                                                Bitmap> transition) {
                                                            Drawable drawable3 = new BitmapDrawable(resource);
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                                ivImg3.setBackground(drawable3);
                                                            }
                                                        }
                                                    });
                                            break;
                                        // Four images: slots one to four.
                                        case 4:
                                            Glide.with(CreateSocietyActivity.this).
                                                    asBitmap().
                                                    load(imgList.get(0).getName()).
                                                    into(new SimpleTarget<Bitmap>(180, 180) {
                                                        @Override
                                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<?
                                                                super
                                                                Bitmap> transition) {
                                                            Drawable drawable1 = new BitmapDrawable(resource);
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                                ivImg1.setBackground(drawable1);
                                                            }
                                                        }
                                                    });
                                            Glide.with(CreateSocietyActivity.this).
                                                    asBitmap().
                                                    load(imgList.get(1).getName()).
                                                    into(new SimpleTarget<Bitmap>(180, 180) {
                                                        @Override
                                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<?
                                                                super
                                                                Bitmap> transition) {
                                                            Drawable drawable2 = new BitmapDrawable(resource);
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                                ivImg2.setBackground(drawable2);
                                                            }
                                                        }
                                                    });
                                            Glide.with(CreateSocietyActivity.this).
                                                    asBitmap().
                                                    load(imgList.get(2).getName()).
                                                    into(new SimpleTarget<Bitmap>(180, 180) {
                                                        @Override
                                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<?
                                                                super
                                                                Bitmap> transition) {
                                                            Drawable drawable3 = new BitmapDrawable(resource);
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                                ivImg3.setBackground(drawable3);
                                                            }
                                                        }
                                                    });
                                            Glide.with(CreateSocietyActivity.this).
                                                    asBitmap().
                                                    load(imgList.get(3).getName()).
                                                    into(new SimpleTarget<Bitmap>(180, 180) {
                                                        @Override
                                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<?
                                                                super
                                                                Bitmap> transition) {
                                                            Drawable drawable4 = new BitmapDrawable(resource);
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                                ivImg4.setBackground(drawable4);
                                                            }
                                                        }
                                                    });
                                            break;
                                        // Five images: slots one to five, leaving slot six blank.
                                        case 5:
                                            Glide.with(CreateSocietyActivity.this).
                                                    asBitmap().
                                                    load(imgList.get(0).getName()).
                                                    into(new SimpleTarget<Bitmap>(180, 180) {
                                                        @Override
                                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<?
                                                                super
                                                                Bitmap> transition) {
                                                            Drawable drawable1 = new BitmapDrawable(resource);
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                                ivImg1.setBackground(drawable1);
                                                            }
                                                        }
                                                    });
                                            Glide.with(CreateSocietyActivity.this).
                                                    asBitmap().
                                                    load(imgList.get(1).getName()).
                                                    into(new SimpleTarget<Bitmap>(180, 180) {
                                                        @Override
                                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<?
                                                                super
                                                                Bitmap> transition) {
                                                            Drawable drawable2 = new BitmapDrawable(resource);
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                                ivImg2.setBackground(drawable2);
                                                            }
                                                        }
                                                    });
                                            Glide.with(CreateSocietyActivity.this).
                                                    asBitmap().
                                                    load(imgList.get(2).getName()).
                                                    into(new SimpleTarget<Bitmap>(180, 180) {
                                                        @Override
                                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<?
                                                                super
                                                                Bitmap> transition) {
                                                            Drawable drawable3 = new BitmapDrawable(resource);
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                                ivImg3.setBackground(drawable3);
                                                            }
                                                        }
                                                    });
                                            Glide.with(CreateSocietyActivity.this).
                                                    asBitmap().
                                                    load(imgList.get(3).getName()).
                                                    into(new SimpleTarget<Bitmap>(180, 180) {
                                                        @Override
                                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<?
                                                                super
                                                                Bitmap> transition) {
                                                            Drawable drawable4 = new BitmapDrawable(resource);
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                                ivImg4.setBackground(drawable4);
                                                            }
                                                        }
                                                    });
                                            Glide.with(CreateSocietyActivity.this).
                                                    asBitmap().
                                                    load(imgList.get(4).getName()).
                                                    into(new SimpleTarget<Bitmap>(180, 180) {
                                                        @Override
                                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<?
                                                                super
                                                                Bitmap> transition) {
                                                            Drawable drawable5 = new BitmapDrawable(resource);
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                                ivImg5.setBackground(drawable5);
                                                            }
                                                        }
                                                    });
                                            break;
                                        // Exactly six images take the same route as the over-six
                                        // branch, filling every slot.
                                        case 6:
                                            Glide.with(CreateSocietyActivity.this).
                                                    asBitmap().
                                                    load(imgList.get(0).getName()).
                                                    into(new SimpleTarget<Bitmap>(180, 180) {
                                                        @Override
                                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<?
                                                                super
                                                                Bitmap> transition) {
                                                            Drawable drawable1 = new BitmapDrawable(resource);
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                                ivImg1.setBackground(drawable1);
                                                            }
                                                        }
                                                    });
                                            Glide.with(CreateSocietyActivity.this).
                                                    asBitmap().
                                                    load(imgList.get(1).getName()).
                                                    into(new SimpleTarget<Bitmap>(180, 180) {
                                                        @Override
                                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<?
                                                                super
                                                                Bitmap> transition) {
                                                            Drawable drawable2 = new BitmapDrawable(resource);
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                                ivImg2.setBackground(drawable2);
                                                            }
                                                        }
                                                    });
                                            Glide.with(CreateSocietyActivity.this).
                                                    asBitmap().
                                                    load(imgList.get(2).getName()).
                                                    into(new SimpleTarget<Bitmap>(180, 180) {
                                                        @Override
                                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<?
                                                                super
                                                                Bitmap> transition) {
                                                            Drawable drawable3 = new BitmapDrawable(resource);
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                                ivImg3.setBackground(drawable3);
                                                            }
                                                        }
                                                    });
                                            Glide.with(CreateSocietyActivity.this).
                                                    asBitmap().
                                                    load(imgList.get(3).getName()).
                                                    into(new SimpleTarget<Bitmap>(180, 180) {
                                                        @Override
                                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<?
                                                                super
                                                                Bitmap> transition) {
                                                            Drawable drawable4 = new BitmapDrawable(resource);
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                                ivImg4.setBackground(drawable4);
                                                            }
                                                        }
                                                    });
                                            Glide.with(CreateSocietyActivity.this).
                                                    asBitmap().
                                                    load(imgList.get(4).getName()).
                                                    into(new SimpleTarget<Bitmap>(180, 180) {
                                                        @Override
                                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<?
                                                                super
                                                                Bitmap> transition) {
                                                            Drawable drawable5 = new BitmapDrawable(resource);
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                                ivImg5.setBackground(drawable5);
                                                            }
                                                        }
                                                    });
                                            Glide.with(CreateSocietyActivity.this).
                                                    asBitmap().
                                                    load(imgList.get(5).getName()).
                                                    into(new SimpleTarget<Bitmap>(180, 180) {
                                                        @Override
                                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<?
                                                                super
                                                                Bitmap> transition) {
                                                            Drawable drawable6 = new BitmapDrawable(resource);
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                                ivImg6.setBackground(drawable6);
                                                            }
                                                        }
                                                    });
                                            break;
                                        default:
                                            break;
                                    }
                                }

                            }
                            // The edit load starts only after this response has filled imgList and
                            // tagsList, because updateData indexes into both. The mode is checked
                            // again here so the title and button label are set even when imgList
                            // is empty.
                            if (!TextUtils.isEmpty(societyId)) {
                                setTitleText("编辑圈子");
                                tvCreate.setText("修改");
                                updateData(societyId);
                            } else {
                                setTitleText("创建圈子");
                                tvCreate.setText("创建");
                            }

                        } else {
                            // On failure the title is not set and, in edit mode, the stored
                            // society is never loaded.
                            Tos(soceityAllImgsAndTagsList.getMsg());
                        }

                    }
                });


    }

    /**
     * Loads the society being edited and copies its fields into the form, its area into province,
     * city and district, its image into the selection and its checked tags into the flow layout.
     * It depends on imgList and tagsList already holding the initData response.
     */
    private void updateData(String societyId) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", "YOUR_APP_ID");
        params.put("societyId", societyId);
        params.put("userId", userInfo.getUserId());
        params.put("token", userInfo.getToken());
        // Seconds since the epoch as a string, computed the same way as in the other requests.
        String timestamp = System.currentTimeMillis() / 1000 + "";
        params.put("timestamp", timestamp);

        String url = "/api/Discovery/mySociety";

        String paramsSign = SignUtil.sign(url, params);


        // The arguments repeat the map entries in the order the Retrofit method declares them; the
        // signature is computed over the map.
        mRequestFactory.retrofitUtils().
                mySociety("YOUR_APP_ID", societyId, userInfo.getUserId(), userInfo.getToken(), timestamp, paramsSign).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<MySociety>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // No dialog is tied to this request, so errors only produce the network
                        // toast for the listed exception types.
                        if (e instanceof ConnectException || e instanceof SocketTimeoutException || e instanceof
                                UnknownHostException
                                || e instanceof TimeoutException) {
                            Toast.makeText(MyApplication.getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(MySociety mySociety) {
                        // Any code other than "0000" shows the server message and leaves the form
                        // empty, which still shows the edit title and button.
                        if (mySociety.getCode().equals("0000")) {
                            MySociety.DataBean data = mySociety.getData();
                            etName.setText(data.getTitle());
                            // The area fields are filled directly, so saving without opening the
                            // picker sends the stored province, city and county.
                            province = data.getProvince();
                            city = data.getCity();
                            district = data.getCounty();
                            // Single spaces separate the parts here, whereas the picker uses
                            // double spaces; submit checks only that the text is not empty.
                            tvArea.setText(province + " " + city + " " + district);

                            etSchoolName.setText(data.getSchoolname());
                            etIntro.setText(data.getContentText());
                            //这里判断当编辑过来时  判断那张是默认的  让上面的加载边框
                            String hash = data.getSociety_img().getHash();
                            // The stored image's hash is used as the load location for the
                            // preview. When a slot matches, handleImageView reloads ivMain from
                            // that entry's name, and Glide replaces this load because both target
                            // the same view.
                            Glide.with(CreateSocietyActivity.this).
                                    load(hash).
                                    into(ivMain);
                            //判断是哪一组的
                            int pos = equalsUrl(hash);
                            // With no images, no slot is selected and currentImage stays unset.
                            if (!imgList.isEmpty()) {
                                // The position from equalsUrl selects the slot. For example, a
                                // hash matching index 3 selects ivImg4; no match returns 6, and a
                                // match at index 7 returns 7; both fall to default.
                                switch (pos) {
                                    case 0:
                                        // currentImage is set to the target slot before
                                        // handleImageView so that clearing the "previous" border
                                        // clears this same view and never reads an unset field.
                                        currentImage = ivImg1;
                                        handleImageView(ivImg1, 0);
                                        break;
                                    case 1:
                                        currentImage = ivImg2;
                                        handleImageView(ivImg2, 1);
                                        break;
                                    case 2:
                                        currentImage = ivImg3;
                                        handleImageView(ivImg3, 2);
                                        break;
                                    case 3:
                                        currentImage = ivImg4;

                                        handleImageView(ivImg4, 3);
                                        break;
                                    case 4:
                                        currentImage = ivImg5;
                                        handleImageView(ivImg5, 4);
                                        break;
                                    case 5:
                                        currentImage = ivImg6;
                                        handleImageView(ivImg6, 5);
                                        break;
                                    default:
                                        // Default selects the first slot, and handleImageView sets
                                        // imgId to the first image's id, so saving after this
                                        // changes the society image to entry 0.
                                        currentImage = ivImg1;
                                        handleImageView(ivImg1, 0);
                                        // Repeats the preview load that handleImageView already
                                        // started for entry 0.
                                        Glide.with(CreateSocietyActivity.this).
                                                load(imgList.get(0).getName()).
                                                into(ivMain);
                                        break;
                                }
                            }


                            //获取当前对象的标签
                            List<MySociety.DataBean.SocietyAllTagsBean> society_all_tags = data.getSociety_all_tags();

                            // One title per stored tag is taken from tagsList at the same index,
                            // so the adapter shows the first n titles of tagsList, where n is the
                            // number of stored tags. Position i then means society_all_tags entry
                            // i for the check state below and tagsList entry i for submitted ids.
                            for (int i = 0; i < society_all_tags.size(); i++) {
                                tagss.add(tagsList.get(i).getTitle());
                            }


                            //显示数据
                            final TagAdapter tagAdapter = new TagAdapter<String>(tagss) {
                                // Same inflation as the create-mode adapter, used for the
                                // edit-mode list.
                                @Override
                                public View getView(FlowLayout parent, int position, String s) {
                                    final TextView tv = (TextView) mInflater.inflate(R.layout.tv,
                                            mFlowlayout, false);
                                    tv.setText(s);
                                    return tv;
                                }
                            };
                            // The adapter is attached before the selection is applied below.
                            mFlowlayout.setAdapter(tagAdapter);

                            //选中已勾选的标签
                            Set<Integer> set = new HashSet<>();


                            // Positions whose isCheck equals 1 become preselected; for example,
                            // isCheck values 0, 1, 1 give the set {1, 2}.
                            for (int i = 0; i < society_all_tags.size(); i++) {

                                int isCheck = society_all_tags.get(i).getIsCheck();
                                if (isCheck == 1) {
                                    set.add(i);
                                }
                            }

                            // Applying the set marks those positions as checked, so submitting
                            // unchanged sends their ids.
                            tagAdapter.setSelectedList(set);


                        } else {
                            // The server message is shown as is.
                            Tos(mySociety.getMsg());
                        }
                    }
                });


    }

    /**
     * Linear search over imgList comparing url with each entry's hash; it returns the first
     * matching index. For example, with hashes a, b, c, an input of b gives 1 and z gives 6. url
     * must not be null because equals is called on it.
     */
    private int equalsUrl(String url) {
        for (int i = 0; i < imgList.size(); i++) {
            if (url.equals(imgList.get(i).getHash())) {
                return i;
            }
        }
        // 6 is outside the slot cases 0 to 5 in updateData, so a miss selects the default slot.
        return 6;
    }

    /**
     * Builds the loading dialog once per activity; it is shown and dismissed around the network
     * requests.
     */
    private void initDialog() {
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.progress_custom);
        // A cancelable dialog can be closed with back, which hides it while the request keeps
        // running; its callbacks still dismiss it and act on the result.
        progressDialog.setCancelable(true);
        // A transparent window background makes only the custom progress layout visible.
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView textView = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        textView.setText("加载中");

    }

    /**
     * 解析省市区数据
     */
    private Thread thread;
    /**
     * Three parallel lists indexed by picker position: options1Items.get(p) is a province,
     * options2Items.get(p) holds its city names, and options3Items.get(p).get(c) holds the
     * districts of city c. All three must keep the same province order for the picker's indices to
     * line up.
     */
    private ArrayList<Address> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * The null check on thread starts the address fetch at most once per activity instance. The
     * thread only enqueues an asynchronous Retrofit call, so it ends right away and the work
     * happens in the callback.
     */
    private void getLocalJson() {
        if (thread == null) {
            //在这里最好是使用线程池
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // getAddressData returns the raw body, which is parsed by hand below rather
                    // than by a converter.
                    mRequestFactory.getAddress().
                            getAddressData().
                            enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    try {
                                        // body() is null for an unsuccessful HTTP response. The
                                        // resulting exception is caught below, leaving the picker
                                        // lists empty.
                                        ResponseBody body = response.body();
                                        // The bytes are decoded with the platform default charset,
                                        // which is UTF-8 on Android.
                                        String content = new String(body.bytes());

                                        // The parsed content replaces the province list and
                                        // extends the city and district lists.
                                        initJsonData(content);
                                    } catch (Exception e) {
                                        // Any failure in reading or parsing is only printed, and
                                        // the picker stays empty.
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    // A failed request is only logged; the address fetch is not
                                    // retried, since thread is already set.
                                    Log.e("请求失败！", t.toString());
                                }
                            });
                }
            });
            thread.start();


        }
    }

    /**
     * Flattens the parsed Address tree into the three parallel picker lists, one entry per
     * province, in the order of the JSON array.
     */
    private void initJsonData(String content) {
        //解析数据
        ArrayList<Address> jsonBean = parseData(content);
        // The province level is the parsed list itself; the picker reads each entry's text through
        // getPickerViewText.
        options1Items = jsonBean;

        // Each province contributes exactly one city list and one district list of lists, which
        // keeps the three lists aligned.
        for (int i = 0; i < jsonBean.size(); i++) {                     //遍历省份
            ArrayList<String> cityList = new ArrayList<>();             //该省的城市列表（第二级）
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();       //该省的所有地区列表（第三极）

            // Each province must have a non-null child list, which is read without a null check.
            for (int c = 0; c < jsonBean.get(i).getChild().size(); c++) {               //遍历该省份的所有城市
                String cityName = jsonBean.get(i).getChild().get(c).getTitle();
                cityList.add(cityName);

                ArrayList<String> city_AreaList = new ArrayList<>();                                        //该城市的所有地区列表
                // A city with a null or empty child list gets a single "" entry, so the third
                // wheel always has index 0. For example, picking such a city sets district to ""
                // and the area text ends after the city name.
                if (jsonBean.get(i).getChild().get(c).getChild() == null || jsonBean.get(i).getChild().get(c)
                        .getChild().size() == 0) {
                    // The placeholder keeps options3Items.get(p).get(c).get(0) valid for every
                    // city.
                    city_AreaList.add("");
                } else {
                    // District titles are copied in JSON order, which is the order the third wheel
                    // shows them.
                    for (int d = 0; d < jsonBean.get(i).getChild().get(c).getChild().size(); d++) {              //该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getChild().get(c).getChild().get(d).getTitle();
                        city_AreaList.add(AreaName);
                    }
                }
                //添加地区数据
                province_AreaList.add(city_AreaList);
            }

            /**
             * 添加城市数据
             */
            options2Items.add(cityList);

/*             * 添加地区数据*/
            options3Items.add(province_AreaList);
        }
    }

    /**
     * Parses a JSON array string into Address objects: each element is turned back into a string
     * and handed to Gson. For example, an array of two province objects gives a list of two. A
     * malformed array gives an empty list, and a failure at one element keeps the entries parsed
     * before it.
     */
    public ArrayList<Address> parseData(String result) {//Gson 解析
        ArrayList<Address> detail = new ArrayList<>();
        try {
            // The whole string must be a JSON array; anything else throws and returns the empty
            // list.
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // optJSONObject gives null for an element that is not an object, and calling
                // toString on it ends the loop through the catch.
                Address entity = gson.fromJson(data.optJSONObject(i).toString(), Address.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }


    /**
     * province, city and district are set by the picker or by the edit load. They are null until
     * one of those runs, and are sent as they are in the create and update maps.
     */
    private String province;
    private String city;
    private String district;

    /**
     * One handler for the area row, the submit button, the six thumbnails and the large preview;
     * the preview is bound here but matches no case, so tapping it does nothing.
     */
    @OnClick({R.id.ll_area, R.id.tv_create, R.id.iv_img1, R.id.iv_img2, R.id.iv_img3, R.id.iv_img4, R.id.iv_img5, R
            .id.iv_img6, R.id.iv_main})
    public void onViewClicked(View view) {
        // Thumbnail slots map to imgList positions 0 to 5 in order.
        switch (view.getId()) {
            case R.id.ll_area:
                chooseAddress();
                break;
            // The form values are stored in fields as well as passed to the request methods.
            case R.id.tv_create:
                //圈子名称
                name = etName.getText().toString();
                //学校名称
                schoolName = etSchoolName.getText().toString();
                //圈子简介
                intro = etIntro.getText().toString();
                //地区 格式：省 市 区
                String area = tvArea.getText().toString();
                // Logs the area text exactly as displayed.
                Log.e("area", "onViewClicked: " + area);
                // Positions of the checked tags in the flow layout's current adapter.
                Set<Integer> selectedList = mFlowlayout.getSelectedList();

                // The checks run in form order, and only the first failure shows a toast; nothing
                // is sent until all pass.
                if (TextUtils.isEmpty(name)) {
                    Tos("请输入圈子名称");
                } else if (area.equals("")) {
                    Tos("请选择地区");
                } else if (TextUtils.isEmpty(schoolName)) {
                    Tos("请输入学校名称");
                } else if (TextUtils.isEmpty(intro)) {
                    Tos("请输入圈子简介");
                } else if (selectedList.size() < 1) {
                    Tos("请选择标签");
                } else {

                    // Selected positions become a comma-separated id list through tagsList. For
                    // example, positions 0 and 2 with ids 5 and 9 give "5,9," and then "5,9" after
                    // the trim below. The order follows the set's iteration order.
                    StringBuilder sb = new StringBuilder();

                    for (Integer integer : selectedList) {
                        sb.append(tagsList.get(integer).getId() + ",");
                    }

                    String s1 = sb.toString();

                    // Drops the trailing comma; the size check above guarantees at least one id,
                    // so the string is never empty here.
                    String tagId = s1.substring(0, s1.length() - 1);


                    // The same societyId that chose the mode in initData decides between insert
                    // and update.
                    if (TextUtils.isEmpty(societyId)) {
                        //没有圈子id时创建，否则修改
                        ceateSociety(name, schoolName, intro, tagId);
                    } else {
                        updateSocietyData(name, schoolName, intro, tagId);
                    }

                }

                break;
            // Each thumbnail passes its own view and index; slots with no image behind them are
            // ignored inside handleImageView.
            case R.id.iv_img1:
                handleImageView(ivImg1, 0);
                break;
            case R.id.iv_img2:
                handleImageView(ivImg2, 1);
                break;
            case R.id.iv_img3:
                handleImageView(ivImg3, 2);
                break;
            case R.id.iv_img4:
                handleImageView(ivImg4, 3);
                break;
            case R.id.iv_img5:
                handleImageView(ivImg5, 4);
                break;
            case R.id.iv_img6:
                handleImageView(ivImg6, 5);
                break;

            default:
                break;
        }
    }

    /**
     * Sends the edited society with the current imgId, area fields and tag ids. On success it
     * returns to the caller with a flag and result code 98; on failure it stays on the form.
     */
    private void updateSocietyData(String name, String schoolName, String intro, String
            tagId) {
        // Stays visible until onCompleted or onError.
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        // Every field goes into the signed map, including province, city and county values that
        // may still be null when no area was loaded or picked.
        params.put("societyId", societyId);
        params.put("title", name);
        params.put("imgId", imgId);
        params.put("province", province);
        params.put("city", city);
        params.put("county", district);
        params.put("schoolName", schoolName);
        params.put("tagIds", tagId);
        params.put("content", intro);

        params.put("userId", userInfo.getUserId());

        params.put("appId", "YOUR_APP_ID");
        params.put("token", userInfo.getToken());
        // Seconds timestamp, matching the value passed to the Retrofit call.
        String timestamp = System.currentTimeMillis() / 1000 + "";
        params.put("timestamp", timestamp);

        // The update path is what gets signed together with the map.
        String url = "/api/Discovery/updateSociety";

        String paramsSign = SignUtil.sign(url, params);

        // The Retrofit argument order differs from the map order and from the insert call, with
        // appId near the end, so it has to follow the updateSociety method's declared order.
        mRequestFactory.retrofitUtils().
                updateSociety(societyId, name, imgId, province, city, district, schoolName, tagId, intro,
                        userInfo.getUserId(), "YOUR_APP_ID", userInfo.getToken(), timestamp,
                        paramsSign).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<DynamicPraise>() {
                    @Override
                    public void onCompleted() {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the listed network errors produce a toast; all errors dismiss the
                        // dialog.
                        if (e instanceof ConnectException || e instanceof SocketTimeoutException || e instanceof
                                UnknownHostException
                                || e instanceof TimeoutException) {
                            Toast.makeText(MyApplication.getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onNext(DynamicPraise dynamicPraise) {
                        // Success is judged by the data flag rather than by a code, unlike the
                        // other responses.
                        if (dynamicPraise.isData()) {
                            Intent intent = getIntent();
                            // The launching intent is reused as the result, with the flag added.
                            intent.putExtra("updateSociety", true);
                            // Result code 98 together with the extra tells the caller that the
                            // society changed.
                            setResult(98, intent);
                            finish();
                        } else {
                            Tos(dynamicPraise.getMsg());
                        }

                    }
                });
    }

    /**
     * name, schoolName and intro hold the last values read on submit; the request methods take
     * their own parameters of the same names, which shadow these fields.
     */
    private String name;

    private String schoolName;
    private String intro;


    /**
     * Creates a new society from the form values. On success it records the returned id in
     * UserInfo and in ConfigManager and closes the screen without setting a result.
     */
    private void ceateSociety(String name, final String schoolName, final String intro, final String tagId) {
        // Dismissed by onCompleted or onError.
        progressDialog.show();
        // Same parameters as the update request minus societyId, with appId first; the map is only
        // used for signing.
        Map<String, String> params = new HashMap<>();
        params.put("appId", "YOUR_APP_ID");
        params.put("title", name);
        params.put("imgId", imgId);
        params.put("province", province);
        params.put("city", city);
        params.put("county", district);
        params.put("schoolName", schoolName);
        params.put("tagIds", tagId);
        params.put("content", intro);
        params.put("userId", userInfo.getUserId());

        params.put("token", userInfo.getToken());
        // Seconds timestamp shared between signature and request.
        String timestamp = System.currentTimeMillis() / 1000 + "";
        params.put("timestamp", timestamp);

        // The insert path is what gets signed.
        String url = "/api/Discovery/insertSociety";

        String paramsSign = SignUtil.sign(url, params);

        // Arguments follow the insertSociety method's declared order, which starts with appId.
        mRequestFactory.retrofitUtils().
                insertSociety("YOUR_APP_ID", name, imgId, province, city, district, schoolName, tagId, intro,
                        userInfo.getUserId(),
                        userInfo.getToken(), timestamp, paramsSign).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<InsertSociety>() {
                    @Override
                    public void onCompleted() {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Toast only for connection, timeout and unknown-host errors.
                        if (e instanceof ConnectException || e instanceof SocketTimeoutException || e instanceof
                                UnknownHostException
                                || e instanceof TimeoutException) {
                            Toast.makeText(MyApplication.getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                        }

                        progressDialog.dismiss();
                    }

                    @Override
                    public void onNext(InsertSociety insertSociety) {
                        // "0000" marks success; on any other code the message is shown and the
                        // form stays open for another try.
                        if (insertSociety.getCode().equals("0000")) {
                            // This local variable shadows the societyId field, which stays empty,
                            // so the screen remains in create mode.
                            String societyId = insertSociety.getData().getSocietyId();
                            userInfo.setSocietyId(societyId);
                            // Persists the new id under "societyId" so it is stored beyond this
                            // screen.
                            instance.putString("societyId", societyId);
                            Tos("创建成功");
                            finish();
                        } else {
                            Tos(insertSociety.getMsg());
                        }
                    }
                });
    }


    //加载图片   处理图片 和外部边框
    public void handleImageView(ImageView imageView, int pos) {
        // A slot with no image behind it, or a tap before the list has come, selects nothing.
        if (imgList == null || pos >= imgList.size()) {
            return;
        }
        // Clears only the foreground border of the previous slot; its thumbnail background stays.
        // Tapping the already selected slot clears and then restores its own border.
        currentImage.setImageDrawable(null);
        // The border drawable marks the new selection on top of the slot's background thumbnail.
        imageView.setImageResource(R.drawable.img_border);
        currentImage = imageView;
        // Name and id come from the same entry, so the preview and the imgId that gets submitted
        // always match.
        currentImageUrl = imgList.get(pos).getName();
        imgId = imgList.get(pos).getId();
        // Glide replaces any earlier load into the preview, so rapid taps end on the last
        // selection.
        Glide.with(CreateSocietyActivity.this).load(currentImageUrl).into(ivMain);
    }


    /**
     * Builds a new picker on each tap of the area row and fills it with the lists as they are at
     * that moment.
     */
    private void chooseAddress() {

        //选项选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            // The three indices address the parallel lists. For example, (2, 0, 3) gives the
            // province options1Items.get(2), the city options2Items.get(2).get(0) and the district
            // options3Items.get(2).get(0).get(3).
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                province = options1Items.get(options1).getPickerViewText();

                // The city comes from the list of the chosen province, which is why the first
                // index is reused.
                city = options2Items.get(options1).get(option2);

                // Cities without districts return the "" placeholder here.
                district = options3Items.get(options1).get(option2).get(options3);

                // The text colour switches to the normal content colour once a real area is shown.
                tvArea.setTextColor(getResources().getColor(R.color.color_333));
                // Double spaces separate the parts in the picker text; submit checks only that the
                // text is not empty.
                tvArea.setText(province + "  " + city + "  " + district);
            }
        })
                .setSubmitText("确认")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubmitColor(getResources().getColor(R.color.green))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.green))//取消按钮文字颜色
                .setTitleText("城市选择")//标题
                .setDividerColor(getResources().getColor(R.color.divider))//设置分割线的颜色
                .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                .setContentTextSize(20)
                .build();

        // 三级数据
        pvOptions.setPicker(options1Items, options2Items, options3Items);//添加数据源

        // Shows the picker with the data attached above.
        pvOptions.show();


    }


}
