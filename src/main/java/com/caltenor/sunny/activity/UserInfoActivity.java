/*
 * Loads and edits the teacher's profile. initView asks for an upload token straight away, and
 * initData loads the stored profile into the form. Commit either sends the form directly or first
 * uploads a newly picked avatar to the storage service and then sends its hash. The photo, hash
 * and nickname are mirrored into both the UserInfo singleton and ConfigManager. Both the token and
 * the picked bitmap are fields filled by callbacks, so what commit does depends on which of them
 * have arrived.
 */
package com.caltenor.sunny.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caltenor.sunny.R;
import com.caltenor.sunny.application.MyApplication;
import com.caltenor.sunny.bean.EditStudent;
import com.caltenor.sunny.bean.StudentDetail;
import com.caltenor.sunny.bean.Uploadtoken;
import com.caltenor.sunny.bean.UserInfo;
import com.caltenor.sunny.manager.ConfigManager;
import com.caltenor.sunny.network.RequestFactory;
import com.caltenor.sunny.utils.LogUtils;
import com.caltenor.sunny.utils.SignUtil;
import com.caltenor.sunny.widget.CircleImageView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.FileNotFoundException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A teacher's own profile (userType 1): avatar, name, nickname, sex and birthday, loaded from
 * and saved through the member endpoints.
 */
public class UserInfoActivity extends BaseActivity {
    /**
     * Request code for the gallery pick. Only this code with RESULT_OK is handled on return.
     */
    private static final int REQUEST_GALLERY = 1;
    private CircleImageView ivUser;
    private TextView tvPhone;
    private EditText etName;
    private EditText etNickName;
    private TextView tvSex;
    private TextView tvBirthday;
    private UserInfo userInfo;
    /**
     * Persistent store for the same photo, hash and nickname that are set on UserInfo. Each update
     * writes to both.
     */
    private ConfigManager instance;
    private UploadManager uploadManager;
    /**
     * Both stay null until initToken's response arrives. The upload in commit uses whatever they
     * hold at that moment.
     */
    private String upToken;
    private String domainUrl;
    /**
     * A bitmap picked in this session. While it is null, commit keeps the stored avatar hash.
     */
    private Bitmap head;
    private Dialog progressDialog;
    /**
     * The array index is the sex code: "0" to "2" map to these labels in order, and commit
     * reverses that lookup.
     */
    private final String[] sexs = {"保密", "男", "女"};

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initView() {
        setTitleText("修改个人信息");
        userInfo = UserInfo.Instance();
        instance = ConfigManager.Instance();
        uploadManager = new UploadManager();
        ivUser = (CircleImageView) findViewById(R.id.iv_user);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        etName = (EditText) findViewById(R.id.et_Name);
        etNickName = (EditText) findViewById(R.id.et_nickName);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvBirthday = (TextView) findViewById(R.id.tv_birthday);
        ivUser.setOnClickListener(this);
        findViewById(R.id.ll_sex).setOnClickListener(this);
        findViewById(R.id.ll_birthday).setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.progress_custom);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ((TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg)).setText("加载中");
        // The token request starts before any commit, so a new avatar can be uploaded without
        // waiting.
        initToken();
    }

    @Override
    protected void initData() {
        progressDialog.show();
        String timestamp = System.currentTimeMillis() / 1000 + "";
        HashMap<String, String> map = new HashMap<>();
        map.put("appId", "app001");
        map.put("userId", userInfo.getUserId());
        map.put("token", userInfo.getToken());
        map.put("timestamp", timestamp);
        String sign = SignUtil.sign("/api/member/detail", map);
        RequestFactory.retrofitUtils().studentdetail("app001", userInfo.getUserId(), userInfo.getToken(), timestamp, sign)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<StudentDetail>() {
            @Override
            public void onCompleted() {
                progressDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                networkError(e);
                progressDialog.dismiss();
            }

            @Override
            public void onNext(StudentDetail studentDetail) {
                if (studentDetail.getCode().equals("0000")) {
                    StudentDetail.DataBean data = studentDetail.getData();
                    // The avatar and its hash are updated only when the server returns a non-empty
                    // URL. Otherwise the stored ones stay in place.
                    if (!TextUtils.isEmpty(data.getAvatarUrl())) {
                        userInfo.setPhoto(data.getAvatarUrl());
                        userInfo.setHash(data.getAvatar());
                        // Written to ConfigManager as well, so the avatar persists beyond the
                        // singleton.
                        instance.putString("photo", data.getAvatarUrl());
                        instance.putString("hash", data.getAvatar());
                        Glide.with(UserInfoActivity.this).load(data.getAvatarUrl())
                                .apply(new RequestOptions().placeholder(R.drawable.notlog).error(R.drawable.notlog).circleCrop())
                                .into(ivUser);
                    }
                    tvPhone.setText(data.getMobileFilter());
                    etName.setText(data.getRealName());
                    etNickName.setText(data.getNickName());
                    // Sex codes "0" to "2" index the labels.
                    if ("0".equals(data.getSex()) || "1".equals(data.getSex()) || "2".equals(data.getSex())) {
                        // Example: code "2" shows sexs[2]. Other values leave the field as it was.
                        tvSex.setText(sexs[Integer.parseInt(data.getSex())]);
                    }
                    tvBirthday.setText(data.getBirthday());
                } else {
                    Tos(studentDetail.getMsg());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_user:
                // The picked image comes back through onActivityResult with REQUEST_GALLERY.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, REQUEST_GALLERY);
                break;
            case R.id.ll_sex:
                showSex();
                break;
            case R.id.ll_birthday:
                showBirthday();
                break;
            case R.id.btn_commit:
                commit();
                break;
        }
    }

    private void commit() {
        String sex = null;
        // Reverse lookup from the shown label to its index; for example, the label at sexs[1]
        // gives "1". When nothing matches, sex stays null and is sent as null.
        for (int i = 0; i < sexs.length; i++) {
            if (sexs[i].equals(tvSex.getText().toString())) {
                sex = i + "";
            }
        }
        final String nickName = etNickName.getText().toString();
        final String name = etName.getText().toString();
        final String fSex = sex;
        final String birthday = tvBirthday.getText().toString();
        // With no new avatar, the stored hash is sent and no upload takes place.
        if (head == null) {
            setCommit(userInfo.getHash(), nickName, name, fSex, birthday);
            return;
        }
        // A new avatar is uploaded first; the profile is sent with the hash the upload returns.
        uploadManager.put(UserStudentInfoActivity.saveBitmap(this, head), null, upToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    try {
                        String hash = response.getString("hash");
                        // The photo URL is the token's domain followed by the hash; for example,
                        // domain "D/" and hash "h1" give "D/h1".
                        userInfo.setPhoto(domainUrl + hash);
                        userInfo.setHash(hash);
                        instance.putString("photo", domainUrl + hash);
                        instance.putString("hash", hash);
                        setCommit(hash, nickName, name, fSex, birthday);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    LogUtils.e("qiniu", info.toString());
                    // A failed upload shows a message and does not send the profile.
                    Tos("图片上传失败");
                }
            }
        }, null);
    }

    /**
     * Sends the teacher's fields through editStudent; the student-only fields go empty.
     */
    private void setCommit(String avatar, final String nickName, String name, String sex, String birthday) {
        // The dialog opens only for the profile request. The avatar upload before it runs without
        // one.
        progressDialog.show();
        String timestamp = System.currentTimeMillis() / 1000 + "";
        HashMap<String, String> map = new HashMap<>();
        map.put("appId", "app001");
        map.put("avatar", avatar);
        map.put("nickName", nickName);
        map.put("realName", name);
        map.put("sex", sex);
        map.put("birthday", birthday);
        // The student-only values (empty entry date, course status "0", empty class) are fixed and
        // appear in both the map and the call.
        map.put("entrySchoolDate", "");
        map.put("courseStatus", "0");
        map.put("className", "");
        map.put("useId", userInfo.getUserId());
        map.put("token", userInfo.getToken());
        map.put("timestamp", timestamp);
        // The signed map must match the arguments below, so changing one request argument means
        // changing the map too.
        String sign = SignUtil.sign("/api/member/editStudent", map);
        RequestFactory.retrofitUtils().editStudent("app001", avatar, nickName, name, sex, birthday, "", "0", "",
                userInfo.getUserId(), userInfo.getToken(), timestamp, sign)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<EditStudent>() {
            @Override
            public void onCompleted() {
                progressDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                networkError(e);
                progressDialog.dismiss();
            }

            @Override
            public void onNext(EditStudent editStudent) {
                // On success only the nickname is written back locally; name, sex and birthday are
                // kept only on the server.
                if (editStudent.getCode().equals("0000")) {
                    Tos("提交成功");
                    userInfo.setNickName(nickName);
                    instance.putString("nickName", nickName);
                    // The screen closes only on success. A failure leaves the form open for
                    // another try.
                    finish();
                } else {
                    Tos(editStudent.getMsg());
                }
            }
        });
    }

    private void initToken() {
        String timestamp = System.currentTimeMillis() / 1000 + "";
        HashMap<String, String> map = new HashMap<>();
        map.put("appId", "app001");
        // The "image" bucket appears in both the signed map and the call.
        map.put("bucket", "image");
        map.put("token", userInfo.getToken());
        map.put("timestamp", timestamp);
        String sign = SignUtil.sign("/api/qiniu/uploadtoken", map);
        RequestFactory.retrofitUtils().uploadtoken("app001", "image", userInfo.getToken(), timestamp, sign)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Uploadtoken>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                networkError(e);
            }

            @Override
            public void onNext(Uploadtoken uploadtoken) {
                if (uploadtoken.getCode().equals("0000")) {
                    // A non-success response leaves the token null. A later avatar upload then
                    // runs without one.
                    upToken = uploadtoken.getData().getUpToken();
                    domainUrl = uploadtoken.getData().getDomainUrl();
                } else {
                    Tos(uploadtoken.getMsg());
                }
            }
        });
    }

    private void networkError(Throwable e) {
        // Only connection errors show a toast. All other errors are dropped without a message.
        if (e instanceof ConnectException || e instanceof SocketTimeoutException
                || e instanceof UnknownHostException || e instanceof TimeoutException) {
            Toast.makeText(MyApplication.getContext(), "网络错误", Toast.LENGTH_SHORT).show();
        }
    }

    private void showSex() {
        // Copies the labels in array order, so the picker's index equals the sex code.
        final ArrayList<String> list = new ArrayList<>();
        for (String s : sexs) {
            list.add(s);
        }
        OptionsPickerView build = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Shows the chosen label. commit turns it back into a code.
                tvSex.setText(list.get(options1));
            }
        }).setSubmitText("确认")
                .setCancelText("取消")
                .setTitleText("性别选择")
                .setTextColorCenter(Color.BLACK)
                .build();
        // A single column: the second and third option lists are null.
        build.setPicker(list, null, null);
        build.show();
    }

    private void showBirthday() {
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Writes the date as a four-digit year, two-digit month and two-digit day joined
                // by hyphens. commit sends this text unchanged.
                tvBirthday.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleText("请选择时间")
                .build();
        // The picker opens on today's date, not on the birthday shown in the field.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is checked first, so a cancelled pick, which carries no data, is
        // skipped.
        if (requestCode == REQUEST_GALLERY && resultCode == Activity.RESULT_OK) {
            try {
                // The image is decoded at full size and kept in head, so the next commit uploads
                // it.
                head = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
                ivUser.setImageBitmap(head);
            } catch (FileNotFoundException e) {
                // If the stream cannot be opened, head and the avatar view keep their previous
                // values.
                e.printStackTrace();
            }
        }
    }
}
