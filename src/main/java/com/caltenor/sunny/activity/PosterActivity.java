/*
 * Builds a shareable poster for one dynamic item. It reads dynamicId from the launch extras,
 * fetches the item's details and a QR code through two signed requests, and fills the header,
 * text, image list and code views. A horizontal strip of poster styles swaps the header,
 * background, divider, address icon and footer artwork. Tapping save renders the scroll view into
 * a bitmap on the main thread; MyTask then writes it as a PNG on a worker thread and reports the
 * result. Two dialogs cover the detail load and the save, and both must be created before either
 * is shown.
 */
package com.caltenor.sunny.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.caltenor.sunny.R;
import com.caltenor.sunny.adapter.PosterAdapter;
import com.caltenor.sunny.adapter.PosterShareAdapter;
import com.caltenor.sunny.application.MyApplication;
import com.caltenor.sunny.bean.DynamicInfo;
import com.caltenor.sunny.bean.Poster;
import com.caltenor.sunny.bean.QrCode;
import com.caltenor.sunny.bean.UserInfo;
import com.caltenor.sunny.listener.MyItemClickListener;
import com.caltenor.sunny.network.RequestFactory;
import com.caltenor.sunny.utils.ButtonUtils;
import com.caltenor.sunny.utils.SignUtil;
import com.caltenor.sunny.widget.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeoutException;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PosterActivity extends BaseActivity {
    @BindView(R.id.rcv_poster)
    RecyclerView rcvPoster;
    @BindView(R.id.tv_savePhoto)
    TextView tvSavePhoto;
    @BindView(R.id.ll_head)
    LinearLayout llHead;
    @BindView(R.id.iv_user)
    CircleImageView ivUser;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ll_foot)
    LinearLayout llFoot;
    private String content;
    private List<DynamicInfo.DataBean.DynamicImgBean> dynamic_img;
    private String normal_create_time;
    private DynamicInfo.DataBean data;
    @BindView(R.id.rl_headto)
    RelativeLayout rlHeadto;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_code)
    ImageView ivCode;
    @BindView(R.id.iv_address)
    ImageView ivAddress;
    @BindView(R.id.tv_schoolName)
    TextView tvSchoolName;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.rcv_poster_share)
    RecyclerView rcvPosterShare;
    @BindView(R.id.tv_itme)
    TextView tvItme;
    @BindView(R.id.nestScrool)
    NestedScrollView nestScrool;
    /**
     * Holds the latest snapshot; onViewClicked assigns it before starting MyTask, which reads it
     * on the worker thread.
     */
    private Bitmap bitmap;
    private PosterAdapter adapter;
    /**
     * Order matters: a tapped item's position goes straight to setBackgrount, so indexes 0 and 1
     * must stay the two styled posters.
     */
    private ArrayList<Poster> posters = new ArrayList<>();
    private RequestFactory mRequestFactory;
    private UserInfo userInfo;
    private String dynamicId;
    private String society_title;
    private String society_schoolname;
    private PosterShareAdapter posterShareAdapter;
    /**
     * progressDialog covers the detail request in initData; progressDialog2 covers the save
     * started by onViewClicked.
     */
    private Dialog progressDialog;
    private Dialog progressDialog2;

    @Override
    public void initView() {
        setTitleText("海报");
        // Without extras dynamicId stays null and is still sent in both requests.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            dynamicId = bundle.getString("dynamicId");
        }
        // Both dialogs must exist before initData shows progressDialog and before a save tap shows
        // progressDialog2.
        initDialog();
        initDialog2();
        mRequestFactory = RequestFactory.getInstance();
        userInfo = UserInfo.Instance();

        posters.add(new Poster(R.drawable.poster1, "圈子新鲜事"));
        posters.add(new Poster(R.drawable.poster2, "喜报"));
        // The two trailing entries reuse one placeholder drawable; setBackgrount has no case for
        // positions 2 and 3, so tapping them leaves the current look in place.
        posters.add(new Poster(R.drawable.poster_null, "待解锁"));
        posters.add(new Poster(R.drawable.poster_null, "待解锁"));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        rcvPoster.setLayoutManager(layoutManager);
        adapter = new PosterAdapter();
        rcvPoster.setAdapter(adapter);
        adapter.setData(posters);
        adapter.setMyItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                setBackgrount(position);
            }
        });
        LinearLayoutManager layoutManagers = new LinearLayoutManager(this);
        layoutManagers.setOrientation(OrientationHelper.VERTICAL);
        rcvPosterShare.setLayoutManager(layoutManagers);
        posterShareAdapter = new PosterShareAdapter(this);
        rcvPosterShare.setHasFixedSize(true);
        // Nested scrolling is turned off so this list moves together with the outer
        // NestedScrollView instead of scrolling on its own.
        rcvPosterShare.setNestedScrollingEnabled(false);
        rcvPosterShare.setAdapter(posterShareAdapter);
        // The QR request starts here, independent of the detail request in initData, so the two
        // responses may arrive in either order.
        getCode();
    }

    private void getCode() {
        // The page path carries dynamicId plus fixed type and f values; it is sent both as a
        // request parameter and inside the signed map.
        String url = "/pages/discovery/index?dynamicid=" + dynamicId + "&type=sharedt&f=3";
        HashMap<String, String> map = new HashMap<>();
        // The map mirrors the arguments passed to getQrCode below, key for key, and SignUtil.sign
        // receives it with the endpoint path; a parameter changed in one place must change in the
        // other.
        map.put("appId", "app001");
        map.put("dynamicId", dynamicId);
        map.put("url", url);
        map.put("type", "3");
        map.put("token", userInfo.getToken());
        // Seconds as a string from milliseconds by integer division: 12345678 ms becomes "12345".
        String timestamp = System.currentTimeMillis() / 1000 + "";
        map.put("timestamp", timestamp);
        String sign = SignUtil.sign("/api/discovery/getQrCode", map);
        // Network work runs on the io scheduler; results come back on the main thread so the
        // observer may touch views.
        mRequestFactory.retrofitUtils()
                .getQrCode("app001", dynamicId, url, "3", userInfo.getToken(), timestamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QrCode>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(QrCode qrCode) {
                        // "0000" marks success; any other code only logs the server's message.
                        if (qrCode.getCode().equals("0000")){
                            Glide.with(PosterActivity.this).load(qrCode.getData().getUrl()).into(ivCode);
                        }else{
                            Loge(qrCode.getMsg());
                        }

                    }
                });
    }

    /**
     * Positions 0 and 1 select complete artwork sets; each case replaces all five pieces together
     * so header, background, divider, icon and footer match.
     */
    private void setBackgrount(int i) {
        switch (i) {
            case 0:
                llHead.setBackgroundResource(R.drawable.hb_header1);
                rlHeadto.setBackgroundResource(R.drawable.hb_bg1);
                line.setBackgroundResource(R.drawable.hb_line1);
                ivAddress.setImageResource(R.drawable.hb_address1);
                llFoot.setBackgroundResource(R.drawable.hb_bottom1);
                break;
            case 1:
                llHead.setBackgroundResource(R.drawable.hb_header2);
                rlHeadto.setBackgroundResource(R.drawable.hb_bg2);
                line.setBackgroundResource(R.drawable.hb_line2);
                ivAddress.setImageResource(R.drawable.hb_address2);
                llFoot.setBackgroundResource(R.drawable.hb_bottom2);
                break;
        }
    }

    @Override
    protected void initData() {
        // The dialog is dismissed in onCompleted or onError, whichever ends the stream, so it
        // closes even when the code is not "0000".
        progressDialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("appId", "app001");
        map.put("dynamicId", dynamicId);
        map.put("userId", userInfo.getUserId());
        map.put("token", userInfo.getToken());
        String timestamp = System.currentTimeMillis() / 1000 + "";
        map.put("timestamp", timestamp);
        // Same signing scheme as getCode: the map holds exactly the values passed to dynamicInfo
        // below, with the endpoint path given separately.
        String sign = SignUtil.sign("/api/Discovery/dynamicInfo", map);
        mRequestFactory.retrofitUtils()
                .dynamicInfo("app001", dynamicId, userInfo.getUserId(), userInfo.getToken(), timestamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DynamicInfo>() {
                    @Override
                    public void onCompleted() {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only these four connection and timeout failures show a toast; other
                        // errors just close the dialog.
                        if (e instanceof ConnectException
                                || e instanceof SocketTimeoutException
                                || e instanceof UnknownHostException
                                || e instanceof TimeoutException) {
                            Toast.makeText(MyApplication.getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onNext(DynamicInfo dynamicInfo) {
                        if (dynamicInfo.getCode().equals("0000")) {
                            // The values are kept in fields and the views are filled from the same
                            // values right after.
                            data = dynamicInfo.getData();
                            content = data.getContent();
                            dynamic_img = data.getDynamic_img();
                            normal_create_time = data.getNormal_create_time();
                            society_title = data.getSociety_title();
                            society_schoolname = data.getSociety_schoolname();
                            // Any Drawable the photo loads as, animated ones too, is shown.
                            Glide.with(PosterActivity.this).load(userInfo.getPhoto()).into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    ivUser.setImageDrawable(resource);
                                }
                            });
                            tvName.setText(userInfo.getNickName());
                            tvTitle.setText(society_title);
                            tvSchoolName.setText(society_schoolname);
                            tvContent.setText(content);
                            tvItme.setText(normal_create_time);
                            posterShareAdapter.setData(dynamic_img);
                        } else {
                            // A failure code shows the server message as a toast and leaves the
                            // text views unfilled.
                            Tos(dynamicInfo.getMsg());
                        }
                    }
                });
    }

    private void initDialog() {
        progressDialog = new Dialog(PosterActivity.this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.progress_custom);
        // Cancelable, so back can close the loading dialog before the request ends; the request
        // itself keeps running.
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("加载中");
    }

    /**
     * Same setup as initDialog except for the message, so the two dialogs can be shown
     * independently.
     */
    private void initDialog2() {
        progressDialog2 = new Dialog(PosterActivity.this, R.style.progress_dialog);
        progressDialog2.setContentView(R.layout.progress_custom);
        progressDialog2.setCancelable(true);
        progressDialog2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = progressDialog2.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("图片保存中");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife looks views up in the window's decor view, so the layout must already be
        // set; every bound field is null until this runs.
        ButterKnife.bind(this);
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_poster;
    }

    @OnClick(R.id.tv_savePhoto)
    public void onViewClicked() {
        // When ButtonUtils.isFastDoubleClick reports true for this id the tap is dropped, so each
        // accepted tap starts one snapshot and one save.
        if (!ButtonUtils.isFastDoubleClick(R.id.tv_savePhoto)) {
            progressDialog2.show();
            // The snapshot is drawn on the main thread, where view drawing must happen; only the
            // file write moves to MyTask.
            bitmap = shotScrollView(nestScrool);
            // bitmap is assigned before execute, so doInBackground sees this tap's snapshot.
            new MyTask().execute();
        }
    }

    // Renders the full content of the scroll view, not just the visible part, into a bitmap
    public Bitmap shotScrollView(NestedScrollView scrollView) {
        // Summing child heights gives the full scrollable height: one 3000 px child in a 1200 px
        // viewport yields a 3000 px tall bitmap.
        final int childCount = scrollView.getChildCount();
        // Each child is set white because a fresh RGB_565 bitmap starts black and has no alpha, so
        // transparent areas would otherwise save as black; the white stays on the children
        // afterwards.
        int h = 0;
        for (int i = 0; i < childCount; i++) {
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // Memory grows with content: a capture 1080 px wide and 3000 px tall at 2 bytes per pixel
        // takes about 6.5 MB.
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * SD_PATH is used as is when external storage is mounted; otherwise IN_PATH is appended to the
     * app's private files directory.
     */
    private static final String SD_PATH = "/sdcard/society/image/";
    private static final String IN_PATH = "/society/image/";

    private String generateFileName() {
        // A random UUID gives each save a new name, so earlier posters are not overwritten.
        return UUID.randomUUID().toString();
    }

    public String saveBitmap(final Context context, Bitmap bitmap) {
        String path;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = SD_PATH;
        } else {
            path = context.getApplicationContext().getFilesDir().getAbsolutePath() + IN_PATH;
        }
        try {
            File file = new File(path + generateFileName() + ".png");
            // Because the name is fresh the file normally does not exist yet; parent directories
            // are created before the empty file.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            try (FileOutputStream fos = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value 100 has no effect; compress's boolean
                // result is not checked, so only an IOException makes the method return null.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            }
            // The media scanner broadcast asks the system to index the new file so gallery apps
            // list it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs saveBitmap off the main thread and reports back on it; true means a path came back.
     */
    private class MyTask extends AsyncTask<Void, Integer, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            return saveBitmap(PosterActivity.this, bitmap) != null;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // onPostExecute runs on the main thread, so dismissing the dialog and showing the
            // toast are allowed here.
            progressDialog2.dismiss();
            Tos(aBoolean ? "保存相册成功" : "保存相册失败");
        }
    }
}
