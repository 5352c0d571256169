/*
 * Lets a signed-in student view and edit their profile. On start it loads the current details and
 * fills the form, and it also fetches an upload token and image domain for avatars. The pickers
 * for sex, dates, learning phase and grade/class only write text into their views. Commit reads
 * those texts back and maps each display label to the code string the server expects. If a new
 * avatar bitmap was picked, commit first uploads it and sends the profile from the upload callback
 * with the returned hash; otherwise it reuses the stored hash.
 */
package com.caltenor.sunny.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.caltenor.sunny.R;
import com.caltenor.sunny.application.MyApplication;
import com.caltenor.sunny.bean.ClassList;
import com.caltenor.sunny.bean.EditStudent;
import com.caltenor.sunny.bean.StudentDetail;
import com.caltenor.sunny.bean.Uploadtoken;
import com.caltenor.sunny.bean.UserInfo;
import com.caltenor.sunny.manager.ConfigManager;
import com.caltenor.sunny.network.RequestFactory;
import com.caltenor.sunny.utils.LogUtils;
import com.caltenor.sunny.utils.SignUtil;
import com.caltenor.sunny.widget.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * State shared across callbacks: head is the newly picked avatar (null means keep the current
 * one), upToken and domainUrl come from initToken, and progressDialog is created in initData
 * before any request shows it.
 */
public class UserStudentInfoActivity extends BaseActivity {


    /**
     * These views are filled in by ButterKnife.bind in onCreate, after super.onCreate has run;
     * they are null before that call.
     */
    @BindView(R.id.iv_user)
    CircleImageView ivUser;
    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_Name)
    EditText etName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_inShool)
    TextView tvInShool;
    @BindView(R.id.tv_learning_phase)
    TextView tvLearningPhase;
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.et_nickName)
    EditText etNickName;
    @BindView(R.id.ll_sex)
    LinearLayout llSex;
    @BindView(R.id.ll_birthday)
    LinearLayout llBirthday;
    @BindView(R.id.ll_inSchool)
    LinearLayout llInSchool;
    @BindView(R.id.ll_learning_phase)
    LinearLayout llLearningPhase;
    @BindView(R.id.ll_class)
    LinearLayout llClass;
    @BindView(R.id.btn_commit)
    Button btnCommit;

    private UserInfo userInfo;
    private RequestFactory mRequestFactory;
    /**
     * Set only by a successful initToken response, so it stays null until that asynchronous reply
     * arrives; submitHead passes it on as it is.
     */
    private String upToken;
    private UploadManager uploadManager;
    private ConfigManager instance;
    /**
     * Prefix joined directly with an upload hash to build the stored photo URL, for example domain
     * "D/" and hash "abc" give "D/abc".
     */
    private String domainUrl;
    /**
     * Null means no new avatar was chosen on this screen, so commit reuses userInfo's hash; the
     * camera and crop results set it.
     */
    private Bitmap head = null;
    private String grade;
    private String class1;
    /**
     * Created by initDialog, which initData calls; setCommit shows the same dialog, so it relies
     * on initData having run first.
     */
    private Dialog progressDialog;

    @Override
    public void initView() {
        setTitleText("修改个人信息");
        mRequestFactory = RequestFactory.getInstance();
        userInfo = UserInfo.Instance();
        instance = ConfigManager.Instance();
        initToken();
        uploadManager = new UploadManager();
    }

    @Override
    protected void initData() {
        initDialog();
        progressDialog.show();
        // SignUtil signs the endpoint path together with these pairs, so this map has to carry the
        // same values that are passed to studentdetail below.
        HashMap<String, String> map = new HashMap<>();
        map.put("appId", "app001");
        map.put("userId", userInfo.getUserId());
        map.put("token", userInfo.getToken());
        // Timestamp in whole seconds: integer division of epoch milliseconds by 1000 truncates, so
        // 12345999 ms gives "12345".
        String timestamp = System.currentTimeMillis() / 1000 + "";
        map.put("timestamp", timestamp);
        String sign = SignUtil.sign("/api/member/detail", map);
        // subscribeOn(io) runs the request off the main thread, and observeOn(mainThread) lets the
        // callbacks touch views and show toasts.
        mRequestFactory.retrofitUtils().studentdetail("app001", userInfo.getUserId(), userInfo.getToken(), timestamp, sign).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<StudentDetail>() {
            @Override
            public void onCompleted() {
                // RxJava calls only one of onCompleted or onError, so both of them dismiss the
                // dialog.
                progressDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                // Only connection, socket-timeout, unknown-host and timeout failures produce a
                // toast; any other error, such as a parse failure, just closes the dialog.
                if (e instanceof ConnectException || e instanceof SocketTimeoutException || e instanceof UnknownHostException || e instanceof TimeoutException) {
                    Toast.makeText(MyApplication.getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onNext(StudentDetail studentDetail) {
                // Any code other than "0000" is treated as a failure, and the server's msg is
                // shown instead.
                if (studentDetail.getCode().equals("0000")) {
                    StudentDetail.DataBean data = studentDetail.getData();
                    String avatarUrl = data.getAvatarUrl();
                    String hash = data.getAvatar();
                    // The avatar fields are updated only when a URL is present; an empty URL
                    // leaves the stored photo and hash and the image view as they were.
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        userInfo.setPhoto(avatarUrl);
                        userInfo.setHash(hash);
                        // Keeps the in-memory UserInfo and the ConfigManager copy in step; a later
                        // commit without a new picture reads the hash back from userInfo.
                        instance.putString("photo", avatarUrl);
                        instance.putString("hash", hash);
                        // Loads the avatar at 400x400, cropped to a circle, with the notlog
                        // drawable as placeholder and error image and the memory cache skipped.
                        RequestOptions requestOptions = new RequestOptions()
                                .placeholder(R.drawable.notlog)
                                .error(R.drawable.notlog)
                                .override(400, 400)
                                .fitCenter()
                                .centerCrop()
                                .circleCrop()
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                        Glide.with(UserStudentInfoActivity.this).load(avatarUrl).apply(requestOptions).into(ivUser);
                    }
                    // The phone number is shown exactly as the server filtered it; it is not
                    // editable and is never sent back.
                    tvPhone.setText(data.getMobileFilter());
                    if (!TextUtils.isEmpty(data.getRealName())) {
                        etName.setText(data.getRealName());
                    }
                    if (!TextUtils.isEmpty(data.getNickName())) {
                        etNickName.setText(data.getNickName());
                    }
                    // Maps the sex code "0", "1" or "2" to an index; any other value leaves -1, so
                    // the label view keeps its layout text. getSex must not be null, since
                    // switching on a null String throws NullPointerException.
                    int sex = -1;
                    switch (data.getSex()) {
                        case "0":
                            sex = 0;
                            break;
                        case "1":
                            sex = 1;
                            break;
                        case "2":
                            sex = 2;
                            break;
                    }
                    // Index 0, 1 and 2 become the undisclosed, male and female labels; commit maps
                    // these same three labels back to "0", "1" and "2".
                    switch (sex) {
                        case 0:
                            tvSex.setText("保密");
                            break;
                        case 1:
                            tvSex.setText("男");
                            break;
                        case 2:
                            tvSex.setText("女");
                            break;
                    }
                    // Both dates are shown as the server sends them; commit reads them back from
                    // these views unchanged unless a picker replaces them.
                    tvBirthday.setText(data.getBirthday());
                    tvInShool.setText(data.getEntrySchoolDate());
                    // courseStatus defaults to 0, so "0" or any unknown value only sets the hint.
                    // "1" to "3" select the primary, junior and senior school labels.
                    int courseStatus = 0;
                    switch (data.getCourseStatus()) {
                        case "0":
                            courseStatus = 0;
                            break;
                        case "1":
                            courseStatus = 1;
                            break;
                        case "2":
                            courseStatus = 2;
                            break;
                        case "3":
                            courseStatus = 3;
                            break;
                    }
                    switch (courseStatus) {
                        case 0:
                            // Only the hint changes here; the text is left as it was. If it is
                            // empty, tapping the class row asks for a phase first.
                            tvLearningPhase.setHint("请选择学程阶段");
                            break;
                        case 1:
                            tvLearningPhase.setText("小学");
                            break;
                        case 2:
                            tvLearningPhase.setText("初中");
                            break;
                        case 3:
                            tvLearningPhase.setText("高中");
                            break;
                    }
                    // An empty class name shows a hint instead. Hint text is not returned by
                    // getText, so commit then sends an empty class name.
                    String className = data.getClassName();
                    if (TextUtils.isEmpty(className)) {
                        tvClass.setHint("班级名称");
                    } else {
                        tvClass.setText(className);
                    }
                } else {
                    Tos(studentDetail.getMsg());
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    private void initDialog() {
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.progress_custom);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("加载中");
    }

    @OnClick({R.id.ll_sex, R.id.iv_user, R.id.ll_birthday, R.id.ll_inSchool, R.id.ll_learning_phase, R.id.btn_commit, R.id.ll_class})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_commit: {
                // Commit reads every value back from the views rather than from stored fields, so
                // whatever the loaded detail or a picker last wrote is what gets sent.
                String nickName = etNickName.getText().toString();
                String name = etName.getText().toString();
                // Label to index, then index to code string. A label that is none of the three
                // leaves sex null, and null is what goes into the map and the request.
                int sexIndex = -1;
                String sexText = tvSex.getText().toString();
                switch (sexText) {
                    case "保密":
                        sexIndex = 0;
                        break;
                    case "男":
                        sexIndex = 1;
                        break;
                    case "女":
                        sexIndex = 2;
                        break;
                }
                String sex = null;
                switch (sexIndex) {
                    case 0:
                        sex = "0";
                        break;
                    case 1:
                        sex = "1";
                        break;
                    case 2:
                        sex = "2";
                        break;
                }
                String birthday = tvBirthday.getText().toString();
                String inSchool = tvInShool.getText().toString();
                // The same two-step mapping for the phase. Unlike sex, it defaults to "0", so for
                // example the junior label gives index 1 and "2", while an empty view gives "0".
                int phaseIndex = -1;
                String phaseText = tvLearningPhase.getText().toString();
                switch (phaseText) {
                    case "小学":
                        phaseIndex = 0;
                        break;
                    case "初中":
                        phaseIndex = 1;
                        break;
                    case "高中":
                        phaseIndex = 2;
                        break;
                }
                String learningPhase = "0";
                switch (phaseIndex) {
                    case 0:
                        learningPhase = "1";
                        break;
                    case 1:
                        learningPhase = "2";
                        break;
                    case 2:
                        learningPhase = "3";
                        break;
                }
                // This is either the loaded class name or the "grade class" text built by
                // showClassName.
                String className = tvClass.getText().toString();
                // Without a new bitmap, the profile is sent at once with the current hash; with
                // one, submitHead uploads first and commits from its callback.
                if(head == null){
                    setCommit(userInfo.getHash(), nickName, name, sex, birthday, inSchool, learningPhase, className);
                }else{
                    submitHead(head, nickName, name, sex, birthday, inSchool, learningPhase, className);
                }
                break;
            }
            case R.id.iv_user:
                showHeader();
                break;
            case R.id.ll_sex:
                showSex();
                break;
            case R.id.ll_birthday:
                showBirthday(0);
                break;
            case R.id.ll_inSchool:
                showBirthday(1);
                break;
            case R.id.ll_learning_phase:
                showClassType();
                break;
            case R.id.ll_class: {
                // The class list depends on the phase, so the phase view must be filled first. Its
                // label picks the courseStatus sent to classList: primary "1", junior "2", senior
                // "3". Text that matches none of the three does nothing.
                String trim_classType =
                        tvLearningPhase.getText().toString();
                if (trim_classType.isEmpty()) {
                    Tos("请选择学成阶段");
                    return;
                }
                int phaseIndex = -1;
                switch (trim_classType) {
                    case "小学":
                        phaseIndex = 0;
                        break;
                    case "初中":
                        phaseIndex = 1;
                        break;
                    case "高中":
                        phaseIndex = 2;
                        break;
                }
                switch (phaseIndex) {
                    case 0:
                        initClassData("1");
                        break;
                    case 1:
                        initClassData("2");
                        break;
                    case 2:
                        initClassData("3");
                        break;
                }
                break;
            }
        }
    }

    /**
     * Uploads the picked avatar first and submits the profile only from the upload callback, with
     * the hash the upload service returns. If the upload fails, the user is told and no profile
     * request is sent. upToken must already have been filled by initToken.
     */
    private void submitHead(Bitmap head, String sNickName, String sName, String sex, String sBirthday, String sInShool, String sLearningPhase, String SclassName) {
        // The bitmap is written to a JPEG file first because the upload manager is given a file
        // path here, not the bitmap itself.
        String path = saveBitmap(this, head);
        // The key argument is null, and the trailing null passes no upload options; the callback
        // reads the hash and key from the JSON reply.
        uploadManager.put(path, null, upToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // The callback reads the result through info.isOK before touching the response
                // JSON.
                if (info.isOK()) {
                    try {
                        String hash = response.getString("hash");
                        String serviceKey = response.getString("key");
                        Loge("complete serviceKey ----" + serviceKey);
                        Loge("complete hash----" + hash);
                        // The new photo URL is domainUrl followed by the hash, which relies on
                        // initToken having filled domainUrl.
                        userInfo.setPhoto(domainUrl + hash);
                        userInfo.setHash(hash);
                        instance.putString("photo", domainUrl + hash);
                        instance.putString("hash", hash);
                        // The profile is committed only here, after a successful upload, so the
                        // server always receives the hash of the picture just uploaded.
                        setCommit(hash, sNickName, sName, sex, sBirthday, sInShool, sLearningPhase, SclassName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    LogUtils.e("qiniu", info.toString());
                    Tos("图片上传失败");
                }
            }
        }, null);
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into a new file with a random UUID name and returns
     * its absolute path, or null on IOException. With external storage mounted it uses SD_PATH;
     * otherwise it uses the app files directory plus IN_PATH, for example
     * <filesDir>/caltenor/pic/<uuid>.jpg.
     */
    public static String saveBitmap(Context context, Bitmap mBitmap) {
        String savePath;
        File filePic;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            savePath = SD_PATH;
        } else {
            savePath = context.getApplicationContext().getFilesDir()
                    .getAbsolutePath()
                    + IN_PATH;
        }
        try {
            filePic = new File(savePath + generateFileName() + ".jpg");
            // A fresh UUID name normally does not exist yet. mkdirs creates the pic directories
            // first, because createNewFile throws when the parent directory is missing.
            if (!filePic.exists()) {
                filePic.getParentFile().mkdirs();
                filePic.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(filePic);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return filePic.getAbsolutePath();
    }

    /**
     * Both paths end with a slash so that the generated file name can be appended directly.
     */
    private static final String SD_PATH = "/sdcard/caltenor/pic/";
    private static final String IN_PATH = "/caltenor/pic/";

    private static String generateFileName() {
        return UUID.randomUUID().toString();
    }

    /**
     * Sends the edited profile. On "0000" it shows a success toast, stores the nickname in
     * UserInfo and ConfigManager, and closes the screen. Any other code shows the server's msg and
     * keeps the form open for another try.
     */
    private void setCommit(String avatar, String sNickName, String sName, String sex, String sBirthday, String sInShool, String sLearningPhase, String SclassName) {
        progressDialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("appId", "app001");
        map.put("avatar", avatar);
        map.put("nickName", sNickName);
        map.put("realName", sName);
        map.put("sex", sex);
        map.put("birthday", sBirthday);
        map.put("entrySchoolDate", sInShool);
        map.put("courseStatus", sLearningPhase);
        map.put("className", SclassName);
        map.put("useId", userInfo.getUserId());
        map.put("token", userInfo.getToken());
        // Same seconds timestamp as in the other requests; the sign depends on it and on every
        // pair put above.
        String timestamp = System.currentTimeMillis() / 1000 + "";
        map.put("timestamp", timestamp);
        String sign = SignUtil.sign("/api/member/editStudent", map);
        mRequestFactory.retrofitUtils().editStudent("app001", avatar, sNickName, sName, sex, sBirthday, sInShool, sLearningPhase, SclassName, userInfo.getUserId(), userInfo.getToken(), timestamp, sign)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<EditStudent>() {
            @Override
            public void onCompleted() {
                progressDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof ConnectException || e instanceof SocketTimeoutException|| e instanceof UnknownHostException || e instanceof TimeoutException) {
                    Toast.makeText(MyApplication.getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onNext(EditStudent editStudent) {
                // Only the nickname is written back locally; the other edited fields are not
                // cached here and reach this app again only through a later detail request.
                if(editStudent.getCode().equals("0000")){
                    Tos("提交成功");
                    userInfo.setNickName(sNickName);
                    instance.putString("nickName", sNickName);
                    finish();
                }else{
                    Tos(editStudent.getMsg());
                }
            }
        });
    }

    /**
     * Fetches the grade and class lists for a courseStatus and opens the picker. Unlike the other
     * requests it shows no progress dialog.
     */
    private void initClassData(String status) {
        HashMap<String, String> map = new HashMap<>();
        map.put("appId", "app001");
        map.put("courseStatus", status);
        map.put("token", userInfo.getToken());
        String timestamp = System.currentTimeMillis() / 1000 + "";
        map.put("timestamp", timestamp);
        String sign = SignUtil.sign("/api/member/classList", map);
        mRequestFactory.retrofitUtils().classList("app001", status, userInfo.getToken(), timestamp, sign)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ClassList>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof ConnectException || e instanceof SocketTimeoutException|| e instanceof UnknownHostException || e
                        instanceof TimeoutException) {
                    Toast.makeText(MyApplication.getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNext(ClassList classList) {
                // Only a "0000" reply opens the picker; any other code does nothing, not even a
                // toast.
                if (classList.getCode().equals("0000")) {
                    ClassList.DataBean data = classList.getData();
                    showClassName(data.getGradeList(), data.getClassList());
                }
            }
        });
    }

    private void showClassName(final List<String> gradeList, List<String> classList) {
        // Logs both list sizes around the literal text in the string for debugging.
        Loge(gradeList.size() + "班级" + classList.size());
        ArrayList<List<String>> lists = new ArrayList<>();
        // Every grade gets the same classList as its second column, so the picker offers the same
        // class choices under each grade. The lists size always equals gradeList.size().
        for (int i = 0; i < gradeList.size(); i++) {
            lists.add(classList);
        }
        OptionsPickerView build = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // option2 indexes classList directly, which holds because every grade shares that
                // one list. The text shown is grade and class joined by a space, for example
                // "Grade 3" and "Class 2" give "Grade 3 Class 2". Only this text, not grade or
                // class1, is sent on commit.
                grade = gradeList.get(options1);
                class1 = classList.get(option2);
                tvClass.setText(grade + " " + class1);
            }
        }).setSubmitText("确认")
                .setCancelText("取消")
                .setSubmitColor(getResources().getColor(R.color.green))
                .setCancelColor(getResources().getColor(R.color.green))
                .setTitleText("年级选择")
                .setDividerColor(getResources().getColor(R.color.divider))
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        // Two linked columns: grades, and for each grade, its entry in lists.
        build.setPicker(gradeList, lists);
        build.show();
    }

    /**
     * Single-column picker of the three phase labels. These strings must match the labels that
     * commit and the class row compare against. Picking a phase leaves the class text as it was.
     */
    private void showClassType() {
        final ArrayList<String> classtypes = new ArrayList<>();
        classtypes.add("小学");
        classtypes.add("初中");
        classtypes.add("高中");
        OptionsPickerView build = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tvLearningPhase.setText(classtypes.get(options1));
            }
        }).setSubmitText("确认")
                .setCancelText("取消")
                .setSubmitColor(getResources().getColor(R.color.green))
                .setCancelColor(getResources().getColor(R.color.green))
                .setTitleText("阶段选择")
                .setDividerColor(getResources().getColor(R.color.divider))
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        build.setPicker(classtypes, null, null);
        build.show();
    }

    /**
     * Bottom dialog with three choices: gallery (request code 1, then crop), camera (request code
     * 4) or cancel. Each choice dismisses the dialog after starting its activity.
     */
    private void showHeader() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.dialog_select_photo, null);
        TextView tv_select_gallery = view.findViewById(R.id.tv_select_gallery);
        TextView tv_select_camera = view.findViewById(R.id.tv_select_camera);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);

        tv_select_gallery.setOnClickListener(new View.OnClickListener() {// 在相册中选取
            @Override
            public void onClick(View v) {
                // Picks any image from external media; the result comes back under request code 1.
                Intent intent1 = new Intent(Intent.ACTION_PICK, null);
                intent1.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(intent1, 1);
                dialog.dismiss();
            }
        });

        tv_select_camera.setOnClickListener(new View.OnClickListener() {// 调用照相机
            @Override
            public void onClick(View v) {
                // 加入Action 属性 为 android.media.action.IMAGE_CAPTURE
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, 4);
                dialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setView(view);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Request codes: 1 is the gallery pick, 4 the camera thumbnail, and 3 the crop output.
        // Only 4 and 3 set head.
        switch (requestCode) {
            //调用相册后返回
            case 1:
                // A cancelled pick does nothing; a successful one goes through the crop step
                // rather than being used directly.
                if (resultCode == Activity.RESULT_OK) {
                    cropPhoto(data.getData());
                }
                break;

            //调用摄像头后返回
            case 4:
                // Checks the returned intent and its extras rather than resultCode. The thumbnail
                // becomes head directly, without cropping.
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        head = extras.getParcelable("data");
                        ivUser.setImageBitmap(head);
                    }
                }
                break;

            case 3:
                // Reads the crop output file, whatever resultCode is. try-with-resources closes
                // the stream; on IOException head keeps its previous value. A file that cannot be
                // decoded gives a null head, so commit then reuses the stored hash.
                try (InputStream in = getContentResolver().openInputStream(uritempFile)) {
                    head = BitmapFactory.decodeStream(in);
                    ivUser.setImageBitmap(head);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
        // The base class still receives every result after the cases above.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Set by cropPhoto just before the crop activity starts, and read back under request code 3.
     */
    private Uri uritempFile;

    //裁剪头像
    public void cropPhoto(Uri uri) {
        // Asks a crop activity for a square 150x150 JPEG written to small.jpg at the root of
        // external storage. Every crop overwrites that same file, and the result returns under
        // request code 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //宽高的大小
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        //设置路径
        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + "small.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 3);
    }

    /**
     * Requests an upload token for the "image" bucket. Success fills upToken and domainUrl; a
     * server error shows its msg, and network errors show a toast. Nothing retries, so a failure
     * leaves both fields null.
     */
    private void initToken() {
        HashMap<String, String> map = new HashMap<>();
        map.put("appId", "app001");
        map.put("bucket", "image");
        map.put("token", userInfo.getToken());
        String timestamp = System.currentTimeMillis() / 1000 + "";
        map.put("timestamp", timestamp);
        String sign = SignUtil.sign("/api/qiniu/uploadtoken", map);
        mRequestFactory.retrofitUtils().uploadtoken("app001", "image", userInfo.getToken(), timestamp, sign)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Uploadtoken>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof ConnectException || e instanceof SocketTimeoutException|| e instanceof UnknownHostException || e instanceof TimeoutException) {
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

    /**
     * The list order matches the codes commit uses: index 0 is the undisclosed label, 1 male and 2
     * female. The chosen label is only written to tvSex.
     */
    private void showSex() {
        final ArrayList<String> sexs = new ArrayList<>();
        sexs.add("保密");
        sexs.add("男");
        sexs.add("女");
        OptionsPickerView build = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tvSex.setText(sexs.get(options1));
            }
        }).setSubmitText("确认")
                .setCancelText("取消")
                .setSubmitColor(getResources().getColor(R.color.green))
                .setCancelColor(getResources().getColor(R.color.green))
                .setTitleText("性别选择")
                .setDividerColor(getResources().getColor(R.color.divider))
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        build.setPicker(sexs, null, null);
        build.show();

    }

    /**
     * @param type 0--出生日期   1--入学日期
     */
    private void showBirthday(final int type) {
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String time = getTime(date);
                // Any type other than 0 writes the entry date.
                if (type == 0) {
                    tvBirthday.setText(time);
                } else {
                    tvInShool.setText(time);
                }
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(20)
                .setTitleSize(20)
                .setTitleText("请选择时间")
                .setOutSideCancelable(true)
                .isCyclic(true)//是否循环滚动
                .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                .setTitleColor(Color.BLACK)
                .setSubmitColor(getResources().getColor(R.color.green))
                .setCancelColor(getResources().getColor(R.color.green))
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build();

        Calendar calendar = Calendar.getInstance();
        pvTime.setDate(calendar);//弹出选择器时选中当前时间
        pvTime.show();
    }

    /**
     * Formats the date as yyyy-MM-dd in the default time zone, with month and day zero-padded.
     * This is the form commit sends. A new formatter is made per call.
     */
    public String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_user_student_info;
    }
}
