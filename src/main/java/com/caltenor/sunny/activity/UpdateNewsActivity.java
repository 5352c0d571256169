/*
 * Lets the user edit an existing timeline entry (its date, a text of up to 200 characters and at
 * most one image) and sends the change to the server as a signed request. initView fills the form
 * from the launching intent's extras. initData prepares the progress dialog and the Qiniu upload
 * manager, and asks for an upload token in the background. On submit there are three image states:
 * the existing remote image (imgUrl), a newly picked local file (pohotUrl) that must be uploaded
 * first, or no image. Each path ends in updateNews, which on success returns result code 99 with
 * an update flag and finishes.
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
import com.bumptech.glide.Glide;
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
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpdateNewsActivity extends BaseActivity {
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.et_intro)
    EditText etIntro;
    @BindView(R.id.id_editor_detail_font_count)
    TextView idEditorDetailFontCount;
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
    @BindView(R.id.tv_update)
    TextView tvUpdate;

    private RequestFactory mRequestFactory;
    private UserInfo userInfo;
    /**
     * Set when the text length reaches exactly 199, so the limit toast fires once on the step to
     * 200 and not on every change while the length stays at 200.
     */
    private boolean islMaxCount;
    private Dialog progressDialog;
    private UploadManager uploadManager;
    /**
     * Set from initToken's response and passed to the uploader by submitHead, so a local photo can
     * only be uploaded after that response has arrived.
     */
    private String upToken;
    /**
     * Prefix that is joined with the uploaded file's hash to form the image URL sent in imgArr.
     */
    private String domainUrl;
    private Gson gson;
    /**
     * Holds at most one Photo at a time: it is cleared before each add and then serialized into
     * imgArr.
     */
    ArrayList<Photo> photos = new ArrayList<>();
    private String id;
    private String newse_time;
    private String contentText;
    /**
     * Remote image of the entry as received from the extras; while it is non-empty, submit reuses
     * it and uploads nothing.
     */
    private String imgUrl = "";
    private String hash = "";
    /**
     * JSON array sent as imgArr; it stays empty when the entry is submitted without an image.
     */
    private String imgArr = "";
    /**
     * Path of the local file picked through Matisse; submit only uses it when imgUrl is empty.
     */
    private String pohotUrl = "";
    private static final int REQUEST_CODE_CHOOSE = 23;
    private static final int SELECT_PHOTO_REQUEST_CODE = 2;
    /**
     * Read from the form on submit and read again by updateNews when it builds the request.
     */
    private String sTime;
    private String sIntro;
    ArrayList<String> imgs = new ArrayList<>();
    @Override
    public void initView() {
        setTitleText("编辑大事记");
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            id = bundle.getString("id");
            contentText = bundle.getString("contentText");
            newse_time = bundle.getString("newse_time");
            // A missing key gives null here, which TextUtils.isEmpty below treats like an empty
            // string, so the placeholder is shown.
            imgUrl = bundle.getString("imgUrl");
            hash = bundle.getString("hash");
        }
        tvTime.setText(newse_time);
        etIntro.setText(contentText);
        //图片是默认图片
        if(!TextUtils.isEmpty(imgUrl)){
            // A remote image fills the image area; without one, the placeholder takes its place.
            Glide.with(this).load(imgUrl).into(ivInser);
        }else {
            llDefaultImg.setVisibility(View.VISIBLE);
            rlImg.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        mRequestFactory = RequestFactory.getInstance();
        // initToken reads the token from this instance, so it must be fetched before that call.
        userInfo = UserInfo.Instance();
        initDialog();
        initToken();
        gson= new Gson();
        Configuration config = new Configuration.Builder()
                .zone(Zone.zone1)
                .build();
        // Kept for submitHead; one manager is built per activity.
        uploadManager = new UploadManager(config);
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_update_news;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    private void initDialog() {
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.progress_custom);
        // Cancelable, so back closes the dialog, but the request already in flight is not
        // cancelled.
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView textView = progressDialog.findViewById(R.id.id_tv_loadingmsg);
        textView.setText("加载中");
    }
    @OnTextChanged(value = R.id.et_intro, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void editTextDetailChange(Editable etContent) {
        // Example: typing the 199th character sets the flag, and typing the 200th shows the toast
        // and clears it. Staying at 200 shows nothing more; deleting back to 199 and typing again
        // shows it again.
        int number = etContent.length();
        String num = number + "/200";
        idEditorDetailFontCount.setText(num);
        if (number == 199) {
            islMaxCount = true;
        }
        if (number == 200 && islMaxCount) {
            Tos("输入内容不能超过200字");
            islMaxCount = false;
        }
    }

    @OnClick({R.id.ll_time, R.id.ll_default_img, R.id.tv_update,R.id.iv_inser,R.id.iv_delete_photo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_time:
                showBirthday();
                break;
            case R.id.ll_default_img:
                // Without the storage permission only the request is made; once it is granted, a
                // later click opens the picker.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(UpdateNewsActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, SELECT_PHOTO_REQUEST_CODE);
                } else {
                    toChoosePhone();
                }
                break;
            //放大照片
            case R.id.iv_inser:
                // The local and remote checks are independent, so when both paths are set both
                // viewers are started.
                if (!TextUtils.isEmpty(pohotUrl)) {
                    //本地修改默认图片
                    Intent intent = new Intent(this, SpaceImageDetailActivity.class);

                    // Passes the file path under the key "bitmap", together with the thumbnail's
                    // screen position and size.
                    intent.putExtra("bitmap", pohotUrl);
                    intent.putExtra("position", 0);
                    int[] screenLocation = new int[2];//保存在屏幕上的位置
                    ivInser.getLocationOnScreen(screenLocation);
                    intent.putExtra("locationX", screenLocation[0]);
                    intent.putExtra("locationY", screenLocation[1]);
                    int width = ivInser.getWidth();
                    int height = ivInser.getHeight();
                    intent.putExtra("width", width);
                    intent.putExtra("height", height);
                    this.startActivity(intent);
                    //禁用掉Activity的动画效果
                    this.overridePendingTransition(0, 0);
                }
                if (!TextUtils.isEmpty(imgUrl)) {
                    //在线修改默认图片
                    imgs.clear();
                    imgs.add(imgUrl);
                    Intent intent = new Intent(this, PhotoViewActivity.class);
                    intent.putStringArrayListExtra("data", imgs);
                    intent.putExtra("currentPosition", 0);
                    startActivity(intent);
                    //禁用掉Activity的动画效果
                    this.overridePendingTransition(0, 0);
                }
                break;
            //删除默认图片
            case R.id.iv_delete_photo:
                rlImg.setVisibility(View.GONE);
                llDefaultImg.setVisibility(View.VISIBLE);
                // Clearing these values makes a later submit take the no-image path.
                imgUrl = "";
                hash = "";
                pohotUrl = "";
                imgArr = "";
                break;
            case R.id.tv_update:
                // Both fields are required; an empty date or text stops here with a toast and
                // sends nothing.
                sTime = tvTime.getText().toString();
                sIntro = etIntro.getText().toString();
                if (TextUtils.isEmpty(sTime)) {
                    Tos("请填写时间");
                    return;
                }
                if (TextUtils.isEmpty(sIntro)) {
                    Tos("请填写简介");
                    return;
                }
                // imgUrl is checked first, so while it is set the existing remote image is sent,
                // whatever pohotUrl holds; only deleting the photo clears it. The hash fills both
                // of the first two Photo arguments.
                if (!TextUtils.isEmpty(imgUrl)) {
                    photos.clear();
                    photos.add(new Photo(hash, hash, imgUrl));
                    imgArr = gson.toJson(photos);
                    updateNews();
                } else {
                    // With no local file either, the entry is sent with imgArr as it stands,
                    // normally empty.
                    if(TextUtils.isEmpty(pohotUrl)&&pohotUrl == ""){
                        Loge("没有");
                        updateNews();
                    }else {
                        Loge("自己选择的"+pohotUrl);
                        // The upload runs first, and updateNews is called from its completion
                        // handler.
                        submitHead(pohotUrl);
                    }
                }
                break;
        }
    }
    /**
     * Sends the edited entry and shows the dialog until the call completes or fails. The same
     * values go into the map that SignUtil signs together with the path string and into the
     * request itself, so any change to one must be made to both.
     */
    private void updateNews() {
        progressDialog.show();
        Map<String,String> map = new HashMap<>();
        map.put("appId", "app001");
        map.put("newsId", id);
        map.put("newsTime", sTime);
        map.put("content", sIntro);
        map.put("imgArr", imgArr);
        map.put("userId", userInfo.getUserId());
        map.put("token", userInfo.getToken());
        // Whole seconds since the epoch: 1234567890123 ms gives "1234567890". The same string is
        // both signed and sent.
        String timestamp = "" + System.currentTimeMillis() / 1000;
        map.put("timestamp", timestamp);
        String sign = SignUtil.sign("/api/Discovery/updateNews", map);
        RequestFactory.retrofitUtils().updateNews("app001", id, sTime, sIntro, imgArr, userInfo.getUserId(), userInfo.getToken(), timestamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DynamicPraise>() {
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
                    public void onNext(DynamicPraise dynamicPraise) {
                        // Success needs code "0000" and a true data flag; the caller then gets
                        // result code 99 with update=true on the original intent. A "0000" reply
                        // with a false flag only shows a message and keeps the screen open.
                        if(dynamicPraise.getCode().equals("0000")){
                            if(dynamicPraise.isData()){
                                Intent intent = getIntent();
                                intent.putExtra("update",true);
                                setResult(99,intent);
                                finish();
                            }else {
                                Tos("不能新增图片");
                            }
                        }else {
                            Tos(dynamicPraise.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick from the Matisse request is handled; cancelling leaves the current
        // image state as it was.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<Uri> mSelected = Matisse.obtainResult(data);
            List<String> mPath = Matisse.obtainPathResult(data);
            llDefaultImg.setVisibility(View.GONE);
            rlImg.setVisibility(View.VISIBLE);
            Log.e("OnActivityResult w", mSelected.get(0).toString());
            Log.e("OnActivityResult ww", mPath.get(0));
            Log.e("OnActivityResult wwf", String.valueOf(Matisse.obtainOriginalState(data)));
            // Only the first path is used, matching maxSelectable(1). The file is decoded on the
            // calling thread, and a null bitmap from an unreadable file leaves the view empty.
            pohotUrl = mPath.get(0);
            Bitmap bitmap = getLoacalBitmap(pohotUrl); //从本地取图片(在sdcard中获取)
            ivInser.setImageBitmap(bitmap); //设置Bitmap

        }
    }
    /*
     * 上传相片
     * */
    private void submitHead(String path) {
        // Uploads the file without a key of its own, using the token from initToken. On success
        // the Photo is built from the returned key and hash, with the URL formed as domainUrl plus
        // hash, and then updateNews runs.
        uploadManager.put(path, null, upToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    try {
                        String hash = response.getString("hash");
                        String serviceKey = response.getString("key");
                        Loge("complete serviceKey ----"+serviceKey);
                        Loge("complete hash----"+hash);
                        photos.clear();
                        photos.add(new Photo(serviceKey, hash, domainUrl + hash));

                        Gson gson = new Gson();
                        imgArr = gson.toJson(photos);
                        updateNews();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A failed upload sends no request; no dialog is shown.
                    LogUtils.e("qiniu", info.toString());
                    Tos("图片上传失败");
                }
            }
        }, null);
    }

    /**
     * 加载本地图片
     *
     * @param url 路径
     * @return 图片，文件不存在时为 null
     */
    public static Bitmap getLoacalBitmap(String url) {
        // 从一个给定路径的文件中获取一个图片
        try (FileInputStream fis = new FileInputStream(url)) {
            return BitmapFactory.decodeStream(fis);  //把流转化为Bitmap图片
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Opens the Matisse picker for a single item with camera capture enabled; the result arrives
     * in onActivityResult under REQUEST_CODE_CHOOSE.
     */
    private void toChoosePhone() {
        Matisse.from(this)
                .choose(MimeType.ofAll(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, "com.caltenor.sunny.fileprovider", "test"))
                .maxSelectable(1)
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(
                        getResources().getDimensionPixelSize(R.dimen.dp_124))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .originalEnable(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * Opens a year-month-day picker that starts at the current date. The chosen date replaces the
     * shown time, which submit reads back from the view.
     */
    private void showBirthday() {
        //时间选择器
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String time = getTime(date);
                tvTime.setText(time);
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(20)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleText("请选择时间")//标题文字
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.green))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.green))//取消按钮文字颜色
                .isCenterLabel(false)
                .build();

        Calendar calendar = Calendar.getInstance();
        pvTime.setDate(calendar);
        pvTime.show();
    }

    public String getTime(Date date) {//可根据需要自行截取数据显示
        // Formats as a four-digit year, two-digit month and two-digit day joined by hyphens, in
        // the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
    /**
     * Asks once for the upload token, called from initData; the signed map holds the same appId,
     * bucket, token and timestamp that are sent. On a reply other than "0000", upToken and
     * domainUrl stay unset and only the server's message is shown.
     */
    private void initToken() {
        Map<String, String> map = new HashMap<>();
        map.put("appId", "app001");
        map.put("bucket", "shetuan");
        map.put("token", userInfo.getToken());
        String timestamp = "" + System.currentTimeMillis() / 1000;
        map.put("timestamp", timestamp);
        String sign = SignUtil.sign("/api/qiniu/uploadtoken", map);
        RequestFactory.retrofitUtils().uploadtoken("app001", "shetuan", userInfo.getToken(),
                timestamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Uploadtoken>() {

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
                    public void onCompleted() {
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
}
