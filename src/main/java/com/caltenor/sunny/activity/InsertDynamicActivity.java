/*
 * Lets a user write a post, attach up to nine picked images and publish it to the society given in
 * the launching intent. initData must run after initView, because it reads the adapter that
 * initView creates; it also requests the upload token that submitHead needs. On send, each image
 * is compressed and then uploaded on its own thread, and every upload result is added to photos.
 * When photos reaches the size of imgs, the handler turns photos into JSON and insertDynamicData
 * posts the signed request. A post with no images goes out at once with an empty imgArr, and one
 * progress dialog spans the whole send.
 */
package com.caltenor.sunny.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.gson.Gson;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.caltenor.sunny.R;
import com.caltenor.sunny.adapter.GridViewAdapter;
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
import com.caltenor.sunny.widget.NoScrollGridView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class InsertDynamicActivity extends BaseActivity {

    @BindView(R.id.et_intro)
    EditText etIntro;
    @BindView(R.id.gv)
    NoScrollGridView gv;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.id_editor_detail_font_count)
    TextView idEditorDetailFontCount;
    /**
     * Text captured when send is tapped; insertDynamicData reads it, so it must be set before any
     * upload completes.
     */
    private String sIntro;
    /**
     * Local paths of the chosen images; each picker result replaces the whole list, and its size
     * is the upload count that the post waits for.
     */
    List<String> imgs = new ArrayList<>();
    private UserInfo userInfo;
    private Dialog progressDialog;
    private String upToken;
    private UploadManager uploadManager;
    private String domainUrl;
    private String societyId;
    private Gson gson;
    /**
     * Upload results for the current send, appended from upload callbacks and cleared at the start
     * of each send.
     */
    ArrayList<Photo> photos = new ArrayList<>();
    /**
     * JSON array of photos; it stays empty when no images are attached, and that empty value is
     * what gets sent and signed.
     */
    private String imgArr = "";
    private GridViewAdapter adapter;
    /**
     * Set at 199 characters so the 200-character toast fires once each time the text climbs to the
     * limit.
     */
    private boolean islMaxCount;
    private RequestFactory mRequestFactory;
    /**
     * Request code for the picker, checked again in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;
    /**
     * Request code passed with the storage permission prompt.
     */
    private static final int SELECT_PHOTO_REQUEST_CODE = 2;
    private static final String SD_PATH = "/sdcard/society/pic/";
    private static final String IN_PATH = "/society/pic/";

    /**
     * A Handler built without a looper uses the looper of the thread that creates it, which here
     * is the main thread, so the post starts on the main thread even though the uploads finish
     * elsewhere.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // With two uploaded photos this gives a two-element JSON array built from each
                // Photo's key, hash and URL.
                imgArr = gson.toJson(photos);
                insertDynamicData();
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        Bundle extras = getIntent().getExtras();
        // Without extras societyId stays null and is sent as null.
        if (extras != null) {
            societyId = extras.getString("societyId");
        }
        setTitleText("发布动态");
        adapter = new GridViewAdapter(this);
        gv.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridViewAdapter.OnItemClickListener() {
            @Override
            public void onDeleteClick(int pos) {
                // Removes the path at the tapped position and empties photos, so no stale upload
                // result outlives the list it belongs to.
                imgs.remove(pos);
                photos.clear();
                adapter.setData(imgs);
            }
        });

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the cell just past the last image opens the picker: with three images,
                // position 3 does, and positions 0 to 2 do nothing.
                if (imgs.size() == position) {
                    choosePhoto();
                }
            }
        });
    }

    @Override
    protected void initData() {
        mRequestFactory = RequestFactory.getInstance();
        userInfo = UserInfo.Instance();
        initDialog();
        // Runs asynchronously and fills upToken and domainUrl only when the response arrives.
        initToken();
        Configuration config = new Configuration.Builder().zone(Zone.zone1).build();
        uploadManager = new UploadManager(config);
        gson = new Gson();
        // Shows the still-empty list, so at first only the add cell is displayed.
        adapter.setData(imgs);
    }

    private void choosePhoto() {
        // 检查是否有内存卡权限
        int hasWritePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWritePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, SELECT_PHOTO_REQUEST_CODE);
        } else {
            toChoosePhone();
        }
    }

    private void toChoosePhone() {
        // Picks images only, up to nine, with optional camera capture through the file provider
        // authority; GIFs are limited by a size filter, and the result comes back under
        // REQUEST_CODE_CHOOSE.
        Matisse.from(InsertDynamicActivity.this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.caltenor.sunny.fileprovider", "test"))
                .maxSelectable(9)
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.dp_124))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .originalEnable(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .forResult(REQUEST_CODE_CHOOSE);
    }


    private void submitHead(String filePath) {
        new Thread() {
            @Override
            public void run() {
                // A null key lets the storage service name the file, so the key and hash are read
                // from the response instead.
                uploadManager.put(filePath, null, upToken,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                if (info.isOK()) {
                                    try {
                                        String hashcode = response.getString("hash");
                                        String serviceKey = response.getString("key");
                                        Loge("complete serviceKey ----" + serviceKey);
                                        Loge("complete hash----" + hashcode);
                                        Loge("complete token----" + userInfo.getToken());
                                        // The public URL is domainUrl with the hash appended, so
                                        // domainUrl must already be set by initToken.
                                        photos.add(new Photo(serviceKey, hashcode, domainUrl + hashcode));
                                        // Only the upload that brings the count level with imgs
                                        // triggers the post.
                                        if (photos.size() == imgs.size()) {
                                            mHandler.sendEmptyMessage(1);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    // A failed upload ends this send; the user can send again.
                                    LogUtils.e("qiniu", info.toString());
                                    progressDialog.dismiss();
                                    Tos("图片上传失败");
                                }
                            }
                        }, null);
            }
        }.start();


    }

    @OnClick(R.id.tv_send)
    public void onViewClicked() {
        sIntro = etIntro.getText().toString();
        // Empty text stops the send before the dialog appears or any upload starts.
        if (TextUtils.isEmpty(sIntro)) {
            Tos("请输入动态内容");
        } else {
            progressDialog.show();
            // Each send collects its own upload results.
            photos.clear();
            if (imgs.size() > 0) {
                // Luban calls onSuccess once per file, and ignoreBy(100) leaves files below its
                // size threshold uncompressed; each onSuccess starts a separate upload of the
                // output path.
                Luban.with(this).load(imgs).ignoreBy(100).setTargetDir(getPath()).setCompressListener(
                        new OnCompressListener() {
                            @Override
                            public void onStart() {
                                Loge("开始压缩");
                            }

                            @Override
                            public void onSuccess(File file) {
                                Loge("压缩成功" + file.getPath());
                                submitHead(file.getPath());
                            }

                            @Override
                            public void onError(Throwable e) {
                                Loge("压缩失败" + e.getMessage());
                                // A compression failure closes the dialog, but uploads already
                                // started for other images keep running.
                                progressDialog.dismiss();
                                Tos("图片上传失败");
                            }
                        }).launch();
            } else {
                insertDynamicData();
            }
        }

    }

    @NonNull
    private String getPath() {
        String path;
        // Uses the fixed SD_PATH when external storage is mounted, and otherwise a pic folder
        // under the app's internal files directory; mkdirs creates any missing parent folders.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = SD_PATH;
        } else {
            path = getApplicationContext().getFilesDir().getAbsolutePath() + IN_PATH;
        }
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    private void insertDynamicData() {
        // The timestamp is in seconds, and the same string goes into both the signature map and
        // the request.
        String timestamp = System.currentTimeMillis() / 1000 + "";
        // The signature covers exactly the seven values sent to the endpoint, keyed by its API
        // path, so changing any sent value means changing this map too.
        HashMap<String, String> sign_map = new HashMap<>();
        sign_map.put("appId", "app001");
        sign_map.put("societyId", societyId);
        sign_map.put("content", sIntro);
        sign_map.put("imgArr", imgArr);
        sign_map.put("userId", userInfo.getUserId());
        sign_map.put("token", userInfo.getToken());
        sign_map.put("timestamp", timestamp);
        String sign = SignUtil.sign("/api/Discovery/insertDynamic", sign_map);
        // The request runs on the IO scheduler and its callbacks run on the main thread, so the
        // dialog and toasts can be touched there.
        mRequestFactory.retrofitUtils().insertDynamic("app001", societyId, sIntro,
                imgArr, userInfo.getUserId(), userInfo.getToken(), timestamp, sign).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Observer<DynamicPraise>() {
                    @Override
                    public void onCompleted() {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only connection, timeout and unknown-host errors show the network toast;
                        // every error, shown or not, still closes the dialog.
                        if (e instanceof ConnectException ||
                                e instanceof SocketTimeoutException ||
                                e instanceof UnknownHostException ||
                                e instanceof TimeoutException) {
                            Toast.makeText(MyApplication.getContext(), "网络错误",
                                    Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onNext(DynamicPraise dynamicPraise) {
                        // Success needs both code "0000" and a true data flag; the caller then
                        // receives result code 97 with the extra dynamic=true before this screen
                        // closes.
                        if (dynamicPraise.getCode().equals("0000")) {
                            if (dynamicPraise.isData()) {
                                Tos("发布成功");
                                Intent intent = getIntent();
                                intent.putExtra("dynamic", true);
                                setResult(97, intent);
                                finish();
                            }
                        } else {
                            Tos(dynamicPraise.getMsg());
                        }
                    }
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            List<Uri> uris = Matisse.obtainResult(data);
            // The picker's paths replace any earlier selection rather than adding to it.
            imgs = Matisse.obtainPathResult(data);
            // These logs read the first entry, so they expect the picker to return at least one
            // image.
            Log.e("OnActivityResult w", uris.get(0).toString());
            Log.e("OnActivityResult ww", imgs.get(0));
            Log.e("OnActivityResult wwf", Matisse.obtainOriginalState(data) + "");
            adapter.setData(imgs);
        }
    }

    @OnTextChanged(value = R.id.et_intro, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void editTextDetailChange(Editable editable) {
        int len = editable.length();
        // Shows the current length against 200; this method only counts and warns and does not cut
        // the text.
        idEditorDetailFontCount.setText(len + "/200");
        // Example: typing the 199th character arms the flag, and the 200th shows the toast once
        // and disarms it; deleting back to 199 arms it again.
        if (len == 199) {
            islMaxCount = true;
        }
        if (len == 200 && islMaxCount) {
            Tos("输入内容不能超过200字");
            islMaxCount = false;
        }
    }

    private void initDialog() {
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.progress_custom);
        // Cancelable, so the back key can close the dialog while uploads go on.
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("图片上传中...");
    }

    private void initToken() {
        String bucket = "shetuan";
        String timestamp = System.currentTimeMillis() / 1000 + "";
        HashMap<String, String> sign_map = new HashMap<>();
        sign_map.put("appId", "app001");
        sign_map.put("bucket", bucket);
        sign_map.put("token", userInfo.getToken());
        sign_map.put("timestamp", timestamp);
        // Signed the same way as the post: appId, bucket, user token and a seconds timestamp under
        // the token path.
        String sign = SignUtil.sign("/api/qiniu/uploadtoken", sign_map);
        mRequestFactory.retrofitUtils().uploadtoken("app001", bucket, userInfo.getToken(), timestamp, sign).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Observer<Uploadtoken>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ConnectException ||
                                e instanceof SocketTimeoutException ||
                                e instanceof UnknownHostException ||
                                e instanceof TimeoutException) {
                            Toast.makeText(MyApplication.getContext(), "网络错误",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(Uploadtoken uploadtoken) {
                        // On any code other than "0000" the server message is shown and upToken
                        // and domainUrl stay unset.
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

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_insert_dynamic;
    }

    @Override
    protected void onDestroy() {
        // Drops a pending post message so a late final upload cannot start a post after the screen
        // is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
