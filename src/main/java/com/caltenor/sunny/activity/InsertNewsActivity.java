/*
 * Lets a user add an entry to the society named by the societyId extra: pick a date, type up to
 * 200 characters, optionally attach one photo and choose whether to sync. initData first fetches
 * an upload token. On submit, a chosen photo is uploaded through UploadManager, its key, hash and
 * URL are serialized into imgArr, and only then does insertNews post the signed request. The
 * fields photoPath, imgArr, upToken and domainUrl carry state between the click handler, the
 * upload callback and the post. On success the activity returns an "insert" flag and finishes.
 */
package com.caltenor.sunny.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.caltenor.sunny.R;
import com.caltenor.sunny.application.MyApplication;
import com.caltenor.sunny.bean.DynamicPraise;
import com.caltenor.sunny.bean.Photo;
import com.caltenor.sunny.bean.Uploadtoken;
import com.caltenor.sunny.bean.UserInfo;
import com.caltenor.sunny.network.RequestFactory;
import com.caltenor.sunny.utils.GifSizeFilter;
import com.caltenor.sunny.utils.Glide4Engine;
import com.caltenor.sunny.utils.LogUtils;
import com.caltenor.sunny.utils.SignUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InsertNewsActivity extends BaseActivity {

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.et_intro)
    EditText etIntro;
    @BindView(R.id.id_editor_detail_font_count)
    TextView idEditorDetailFontCount;
    @BindView(R.id.tv_insert)
    TextView tvInsert;
    @BindView(R.id.ll_default_img)
    LinearLayout llDefaultImg;
    @BindView(R.id.iv_inser)
    ImageView ivInser;
    @BindView(R.id.iv_delete_photo)
    ImageView ivDeletePhoto;
    @BindView(R.id.rl_img)
    RelativeLayout rlImg;
    @BindView(R.id.cb_bt)
    CheckBox cbBt;
    /**
     * Read from the launching intent's extras and sent with every insertNews request.
     */
    private String societyId;
    private Dialog progressDialog;
    private RequestFactory mRequestFactory;
    /**
     * Set when the intro reaches 199 characters and cleared once the limit toast shows, so the
     * toast appears once each time the text climbs to 200.
     */
    private boolean islMaxCount;
    private UserInfo userInfo;
    /**
     * Snapshots of the form taken on submit. insertNews sends these instead of rereading the
     * views, so a post made after an upload carries the values present when submit was tapped.
     */
    private String sTime;
    private String sIntro;
    private boolean checked;
    /**
     * Holds at most one Photo when serialized, because the upload callback clears it before
     * adding.
     */
    ArrayList<Photo> photos = new ArrayList<>();
    /**
     * Local file path of the chosen photo. An empty or null value means submit posts without
     * uploading.
     */
    private String photoPath;
    /**
     * JSON array describing the uploaded photo, sent as the imgArr parameter. It stays empty when
     * no photo is attached.
     */
    private String imgArr = "";
    /**
     * Both stay null until the token request answers with code "0000". submitHead passes upToken
     * to the upload, and the upload callback prefixes the hash with domainUrl.
     */
    private String upToken;
    private String domainUrl;
    private UploadManager uploadManager;

    @Override
    public void initView() {
        setTitleText("圈子大事记");
        Bundle extras = getIntent().getExtras();
        // getExtras() is dereferenced directly, so the activity must be started with extras that
        // hold societyId.
        societyId = extras.getString("societyId");
        mRequestFactory = RequestFactory.getInstance();
        userInfo = UserInfo.Instance();
        initDialog();
    }

    @Override
    protected void initData() {
        initToken();
        // Builds one upload manager for a fixed storage zone and reuses it for every photo upload.
        Configuration config = new Configuration.Builder().zone(Zone.zone1).build();
        uploadManager = new UploadManager(config);
    }

    /**
     * Requests an upload token. The sign covers the API path and the same four values the request
     * sends, with the timestamp in whole seconds, so 1700000000123 ms becomes "1700000000".
     */
    private void initToken() {
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", "app001");
        params.put("bucket", "shetuan");
        params.put("token", userInfo.getToken());
        String timestamp = System.currentTimeMillis() / 1000 + "";
        params.put("timestamp", timestamp);
        String sign = SignUtil.sign("/api/qiniu/uploadtoken", params);
        mRequestFactory.retrofitUtils().uploadtoken("app001", "shetuan", userInfo.getToken(), timestamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Uploadtoken>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Only connection, timeout and unknown-host failures produce a toast. Any other
                // error is dropped silently and leaves upToken null.
                if (e instanceof ConnectException
                        || e instanceof SocketTimeoutException
                        || e instanceof UnknownHostException
                        || e instanceof TimeoutException) {
                    Toast.makeText(MyApplication.getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNext(Uploadtoken uploadtoken) {
                if (uploadtoken.getCode().equals("0000")) {
                    Uploadtoken.DataBean data = uploadtoken.getData();
                    upToken = data.getUpToken();
                    domainUrl = data.getDomainUrl();
                } else {
                    Tos(uploadtoken.getMsg());
                }
            }
        });
    }

    private void initDialog() {
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.progress_custom);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("加载中");
    }

    /**
     * Updates the counter to "n/200" after each edit. The toast needs length 199 to be seen first:
     * typing from 198 to 199 to 200 shows it once, while a paste that jumps from 150 straight to
     * 200 never sets the flag and shows nothing.
     */
    @OnTextChanged(value = R.id.et_intro, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void editTextDetailChange(Editable editable) {
        int length = editable.length();
        idEditorDetailFontCount.setText(length + "/200");
        if (length == 199) {
            islMaxCount = true;
        }
        if (length == 200 && islMaxCount) {
            Tos("输入内容不能超过200字");
            islMaxCount = false;
        }
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_insert_news;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Wires every field and handler declared above through the generated binding class.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.ll_time, R.id.tv_insert, R.id.ll_default_img, R.id.iv_inser, R.id.iv_delete_photo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete_photo:
                rlImg.setVisibility(View.GONE);
                llDefaultImg.setVisibility(View.VISIBLE);
                // Clearing the path and the uploaded photo makes submit post the entry without one.
                photoPath = "";
                imgArr = "";
                break;
            case R.id.iv_inser:
                // Opens a viewer for the attached photo, passing its path and the thumbnail's
                // on-screen position and size. overridePendingTransition(0, 0) turns off the
                // window transition.
                Intent intent = new Intent(this,
                        SpaceImageDetailActivity.class);
                intent.putExtra("bitmap", photoPath);
                intent.putExtra("position", 0);

                int[] location = new int[2];
                ivInser.getLocationOnScreen(location);
                intent.putExtra("locationX", location[0]);
                intent.putExtra("locationY", location[1]);

                intent.putExtra("width", ivInser.getWidth());
                intent.putExtra("height", ivInser.getHeight());
                startActivity(intent);
                overridePendingTransition(0, 0);
                break;
            case R.id.ll_default_img:
                // Storage permission is required before the picker opens. Without it, this click
                // only makes the request, tagged SELECT_PHOTO_REQUEST_CODE, and does not launch
                // the picker.
                if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    //进行权限请求
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, SELECT_PHOTO_REQUEST_CODE);

                }else{
                    toChoosePhone();
                }
                break;
            case R.id.ll_time:
                showBirthday();
                break;
            case R.id.tv_insert:
                sTime = tvTime.getText().toString();
                sIntro = etIntro.getText().toString();
                checked = cbBt.isChecked();
                // Time is checked before the text, so with both empty only the time prompt
                // appears.
                if (TextUtils.isEmpty(sTime)) {
                    Tos("请选择时间");
                } else if (TextUtils.isEmpty(sIntro)) {
                    Tos("请输入成长历程");
                } else {
                    if (TextUtils.isEmpty(photoPath)) {
                        insertNews();
                    } else {
                        // The entry is posted later from the upload callback, once imgArr holds
                        // the photo. The dialog is up from the start of the upload.
                        progressDialog.show();
                        submitHead(photoPath);
                    }
                }
                break;
        }
    }

    /**
     * Posts the entry. isSync is "1" when the checkbox was ticked at submit time, otherwise "0".
     * The map given to SignUtil.sign carries the same values as the request arguments, keyed by
     * their parameter names.
     */
    private void insertNews() {
        progressDialog.show();
        String sIsSync;
        if (checked) {
            sIsSync = "1";
        } else {
            sIsSync = "0";
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", "app001");
        params.put("societyId", societyId);
        params.put("newsTime", sTime);
        params.put("content", sIntro);
        params.put("imgArr", imgArr);
        params.put("isSync", sIsSync);
        params.put("userId", userInfo.getUserId());
        params.put("token", userInfo.getToken());
        String timestamp = System.currentTimeMillis() / 1000 + "";
        params.put("timestamp", timestamp);
        String sign = SignUtil.sign("/api/Discovery/insertNews", params);
        mRequestFactory.retrofitUtils()
                .insertNews("app001", societyId, sTime, sIntro, imgArr, sIsSync, userInfo.getUserId(), userInfo.getToken(), timestamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DynamicPraise>() {
                    // onCompleted follows onNext, so the dialog closes after a success and after a
                    // server-side failure code. onError dismisses it on the remaining path.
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
                            Toast.makeText(MyApplication.getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onNext(DynamicPraise dynamicPraise) {
                        // On success the launching intent is returned with "insert" set to true.
                        // The result code is REQUEST_IMAGE (101) rather than RESULT_OK.
                        if (dynamicPraise.getCode().equals("0000")) {
                            Intent intent = getIntent();
                            intent.putExtra("insert", true);
                            setResult(REQUEST_IMAGE, intent);
                            finish();
                        } else {
                            Tos(dynamicPraise.getMsg());
                        }
                    }
                });
    }

    /**
     * Uploads the file at path with a null key and the current upToken. The key is read back from
     * the response. The callback either chains into insertNews or ends the submit.
     */
    private void submitHead(String path) {
        uploadManager.put(path, null, upToken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        try {
                            if (info.isOK()) {
                                // Both values are read from the response JSON. A missing one
                                // raises JSONException, which the catch below only prints.
                                String hash = res.getString("hash");
                                String serviceKey = res.getString("key");
                                Loge("complete serviceKey ----" + serviceKey);
                                Loge("complete hash----" + hash);
                                // The URL is domainUrl followed by the hash. imgArr holds only
                                // this upload's photo.
                                photos.clear();
                                photos.add(new Photo(serviceKey, hash, domainUrl + hash));
                                Gson gson = new Gson();
                                imgArr = gson.toJson(photos);
                                insertNews();
                            } else {
                                // A failed upload ends this submit; insertNews is not called.
                                LogUtils.e("qiniu", info.toString());
                                progressDialog.dismiss();
                                Tos("图片上传失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, null);
    }

    /**
     * REQUEST_CODE_CHOOSE links the picker launch to the check in onActivityResult. REQUEST_IMAGE
     * is the result code set after a successful post. SELECT_PHOTO_REQUEST_CODE tags the storage
     * permission request.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;
    private static final int REQUEST_IMAGE = 101;
    private static final int SELECT_PHOTO_REQUEST_CODE = 2;

    /**
     * Opens the picker for a single image, with camera capture through the app's file provider.
     * The GIF filter gets the limits 320, 320 and 5 * K * K bytes.
     */
    private void toChoosePhone() {
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)//true:选中后显示数字;false:选中后显示对号
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.caltenor.sunny.fileprovider", "test"))
                .maxSelectable(1)
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))//单位为B
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.dp_124))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)//缩放比例
                .imageEngine(new Glide4Engine())//Glide加载方式
                .originalEnable(true)//√显示原始图片
                .maxOriginalSize(10)
                //最大原始尺寸，继Original选项后显示，当original选中后才能使用
                .autoHideToolbarOnSingleTap(true)
                //单击选中图片时,隐藏或显示上下栏
                .forResult(REQUEST_CODE_CHOOSE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful pick. With maxSelectable(1) the lists hold one entry, so index
        // 0 is the choice. The default tile is hidden, the thumbnail is shown, and photoPath is
        // set so the next submit uploads this photo.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<Uri> uris = Matisse.obtainResult(data);
            List<String> paths = Matisse.obtainPathResult(data);
            llDefaultImg.setVisibility(View.GONE);
            rlImg.setVisibility(View.VISIBLE);
            Log.e("OnActivityResult w", uris.get(0).toString());
            Log.e("OnActivityResult ww", paths.get(0));
            Log.e("OnActivityResult wwf", String.valueOf(Matisse.obtainOriginalState(data)));
            photoPath = paths.get(0);
            Bitmap localBitmap = getLoacalBitmap(photoPath);
            ivInser.setImageBitmap(localBitmap);
        }
    }

    /**
     * Decodes the whole file at the given path. It returns null if the file is missing, and
     * BitmapFactory also returns null for data it cannot decode, in which case the ImageView is
     * left empty.
     */
    public static Bitmap getLoacalBitmap(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shows a year-month-day picker preset to today. The chosen date is written to tvTime, whose
     * text submit checks and sends as newsTime.
     */
    private void showBirthday() {
        TimePickerView view = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String birthday = getTime(date);
                tvTime.setText(birthday);
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(20)
                .setTitleSize(20)
                .setTitleText("请选择时间")
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setTextColorCenter(Color.BLACK)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(ContextCompat.getColor(this, R.color.green))
                .setCancelColor(ContextCompat.getColor(this, R.color.green))
                .isCenterLabel(false)
                .build();
        Calendar calendar = Calendar.getInstance();
        view.setDate(calendar);//当前时间
        view.show();
    }

    /**
     * 得到时间
     *
     * @param date
     * @return
     */
    public String getTime(Date date) {
        // A new formatter on each call produces year, month and day, zero-padded and joined by
        // hyphens.
        SimpleDateFormat format;
        format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
}
