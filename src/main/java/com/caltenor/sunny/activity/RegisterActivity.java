/*
 * Runs the sign-up screen. It collects a phone number, an SMS code, two password entries, a
 * nickname and a teacher or student role, checks them on the device, then sends signed requests to
 * the user API. Each request puts appId and a timestamp in seconds into a map, signs that map with
 * the endpoint path through SignUtil.sign, and passes the same values plus the signature to the
 * Retrofit service from RequestFactory. The call runs on the io scheduler and its results arrive
 * on the main thread. A successful registration copies the returned profile into the UserInfo
 * singleton, Constant.token and ConfigManager, then opens MainActivity through
 * WfActivityUtils.skipActivityAndFinishAll. userTypeFlag is shared state: initView and the role
 * popup write it, and register reads it.
 */
package com.caltenor.sunny.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltenor.sunny.R;
import com.caltenor.sunny.application.MyApplication;
import com.caltenor.sunny.bean.Nickname;
import com.caltenor.sunny.bean.RegisterByAccount;
import com.caltenor.sunny.bean.SenCode;
import com.caltenor.sunny.bean.UserInfo;
import com.caltenor.sunny.constant.Constant;
import com.caltenor.sunny.manager.ConfigManager;
import com.caltenor.sunny.network.RequestFactory;
import com.caltenor.sunny.utils.SignUtil;
import com.caltenor.sunny.utils.WfActivityUtils;
import com.caltenor.sunny.widget.CommonPopupWindow;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.concurrent.TimeoutException;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.iv_ic)
    ImageView ivIc;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_verify)
    EditText etVerify;
    @BindView(R.id.tv_verify)
    TextView tvVerify;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_password2)
    EditText etPassword2;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.cb_btn)
    CheckBox cbBtn;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.ll_userType)
    LinearLayout llUserType;
    @BindView(R.id.tv_userType)
    TextView tvUserType;
    @BindView(R.id.et_nickName)
    EditText etNickName;
    /**
     * A new timer is created and started on each successful send-code response; it drives the
     * countdown on tvVerify.
     */
    private TimeCount timeCount;
    private Bitmap bitmap;
    private RequestFactory mRequestFactory;
    private Dialog progressDialog;
    /**
     * A value of 1 means teacher and 2 means student. The initial value comes from the intent
     * extra "userType", defaulting to 0. Any value other than 1 is labelled as student. register
     * sends the number as the "type" string, so a missing extra sends "0" unless the popup changes
     * it.
     */
    int userTypeFlag;
    /**
     * Shared singleton taken in initData and filled from the server response after a successful
     * registration.
     */
    private UserInfo userInfo;
    CommonPopupWindow popupWindow;
    private AlertDialog dialog;

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        setTitleText("注册");
        // The launching intent must carry extras, because getExtras returns null when it has none
        // and the next line would then throw.
        Bundle extras = getIntent().getExtras();
        userTypeFlag = extras.getInt("userType", 0);
        tvUserType.setText(userTypeFlag == 1 ? "您的身份为∶老师" : "您的身份为∶学生");
        initDialog();//加载自定义的进度条
        initNickName();
    }

    /**
     * Fetches a suggested nickname and prefills etNickName. It relies on mRequestFactory having
     * been set by initData. The signature covers only appId and timestamp. Errors are ignored, so
     * on failure the field keeps whatever it already held.
     */
    private void initNickName() {
        HashMap<String, String> map = new HashMap<>();
        map.put("appId", "app001");
        // Milliseconds divided by 1000 gives whole seconds, for example 1700000000123 becomes
        // "1700000000". The same string goes into the signed map and into the request, so the two
        // always agree.
        String timestamp = System.currentTimeMillis() / 1000 + "";
        map.put("timestamp", timestamp);
        // The signature is computed over the path and the map. Any parameter added to the request
        // must also be added to the map, or the signed content and the sent content will differ.
        String sign = SignUtil.sign("/api/user/getNickname", map);
        mRequestFactory.retrofitUtils().getNickname("app001", timestamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Nickname>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Nickname nickname) {
                        // Only the response code "0000" counts as success; any other code leaves
                        // the nickname field unchanged.
                        if (nickname.getCode().equals("0000")) {
                            etNickName.setText(nickname.getData());
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        mRequestFactory = RequestFactory.getInstance();
        userInfo = UserInfo.Instance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields and the click handler to this activity's views. Every
        // @BindView field stays null until this call has run.
        ButterKnife.bind(this);
    }

    /**
     * Builds one reusable progress dialog, which register shows. Because it is cancelable, the
     * back key can hide it without stopping the request in flight.
     */
    private void initDialog() {
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.progress_custom);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("正在注册");
    }

    @OnClick({R.id.tv_verify, R.id.tv_protocol, R.id.tv_register, R.id.tv_account, R.id.ll_userType})
    public void onViewClicked(View view) {
        // Each clickable view bound to this method is routed here by its id.
        switch (view.getId()) {
            case R.id.tv_verify:                                         //获取短信验证码
                String phone = etPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(MyApplication.getContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                    // The view is made focusable in both modes first, so requestFocus can take
                    // effect even if the layout had turned focus off.
                    etPhone.setFocusable(true);
                    etPhone.setFocusableInTouchMode(true);
                    etPhone.requestFocus();
                    return;
                }
                // The number is checked against the local pattern first, so no code request is
                // sent for a malformed number.
                if (IsMobile(phone)) {
                    sendMessesCode(phone);
                } else {
                    Toast.makeText(MyApplication.getContext(), "请输入正确的手机号!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_protocol:                                        //用户协议
                WfActivityUtils.skipActivity(RegisterActivity.this, UserProtocolActivity.class);
                break;
            case R.id.tv_register:                                        //注册
                String phoneMob = etPhone.getText().toString();
                String verifyMob = etVerify.getText().toString();
                String passwordStr = etPassword.getText().toString();
                String passwordStr2 = etPassword2.getText().toString();
                String nickName = etNickName.getText().toString();

                // The checks run in order, and only the first failing one shows a message and
                // moves focus. register is called only when every check passes. The nickname is
                // not checked and may be sent empty.
                if (TextUtils.isEmpty(phoneMob)) {
                    Toast.makeText(MyApplication.getContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                    etPhone.setFocusable(true);
                    etPhone.setFocusableInTouchMode(true);
                    etPhone.requestFocus();
                } else if (TextUtils.isEmpty(verifyMob)) {
                    Tos("请输入短信验证码");
                    etVerify.setFocusable(true);
                    etVerify.setFocusableInTouchMode(true);
                    etVerify.requestFocus();
                } else if (TextUtils.isEmpty(passwordStr)) {
                    Tos("请输入密码");
                    etPassword.setFocusable(true);
                    etPassword.setFocusableInTouchMode(true);
                    etPassword.requestFocus();
                } else if (TextUtils.isEmpty(passwordStr2)) {
                    Tos("请输入确认密码");
                    etPassword2.setFocusable(true);
                    etPassword2.setFocusableInTouchMode(true);
                    etPassword2.requestFocus();
                } else if (!passwordStr.equals(passwordStr2)) {
                    Tos("两次密码不相同");
                    etPassword.setFocusable(true);
                    etPassword.setFocusableInTouchMode(true);
                    etPassword.requestFocus();
                } else if (!(8 <= passwordStr.length() && passwordStr.length() <= 16)) {
                    Tos("密码在8-16位");
                    etPassword.setFocusable(true);
                    etPassword.setFocusableInTouchMode(true);
                    etPassword.requestFocus();
                } else {
                    register(phoneMob, passwordStr, verifyMob, nickName);
                }
                break;
            case R.id.tv_account:
                this.finish();
                break;
            case R.id.ll_userType:
                // A separate copy of the screen layout is inflated only to serve as the anchor
                // view passed to showAtLocation.
                View contentView = LayoutInflater.from(this).inflate(R.layout.activity_register, null);
                popupWindow = new CommonPopupWindow.Builder(this)
                        .setView(R.layout.popup_wind)
                        .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setAnimationStyle(R.style.style_pop_animation)
                        .setBackGroundLevel(0.7f)
                        .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                            @Override
                            public void getChildView(View view, int layoutResId) {
                                TextView tv_teacher = (TextView) view.findViewById(R.id.tv_teacher);
                                TextView tv_student = (TextView) view.findViewById(R.id.tv_student);
                                tv_teacher.setOnClickListener(v -> {
                                    tvUserType.setText("您的身份为∶老师");
                                    userTypeFlag = 1;
                                    popupWindow.dismiss();
                                });
                                tv_student.setOnClickListener(v -> {
                                    tvUserType.setText("您的身份为∶学生");
                                    userTypeFlag = 2;
                                    popupWindow.dismiss();
                                });
                            }
                        })
                        .setOutsideTouchable(true)
                        .create();
                popupWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    /*注册*/
    private void register(String phone, String password, String code, String nickName) {
        // The dialog is shown before the request is sent. onCompleted and onError each dismiss it.
        progressDialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("appId", "app001");
        map.put("mobile", phone);
        map.put("password", password);
        map.put("nickname", nickName);
        map.put("code", code);
        // The role flag is sent as a string, for example 1 becomes "1". useType is always
        // "android".
        map.put("type", userTypeFlag + "");
        map.put("useType", "android");
        String timestamp = System.currentTimeMillis() / 1000 + "";
        map.put("timestamp", timestamp);
        // Eight entries are signed here, and each is passed again as an argument to
        // registerByAccount. The two sets must stay identical.
        String sign = SignUtil.sign("/api/user/register", map);
        mRequestFactory.retrofitUtils().registerByAccount("app001", phone, password, code,
                nickName, userTypeFlag + "", timestamp, "android", sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RegisterByAccount>() {
                    @Override
                    public void onCompleted() {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only connection, timeout and unknown-host failures show the network
                        // message. Any other error closes the dialog without any message.
                        if (e instanceof ConnectException
                                || e instanceof SocketTimeoutException
                                || e instanceof UnknownHostException
                                || e instanceof TimeoutException) {
                            Toast.makeText(MyApplication.getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onNext(RegisterByAccount registerBean) {
                        // On "0000" the profile is copied into UserInfo, the global token and
                        // persistent config. Any other code shows the server's message and leaves
                        // the user on this screen.
                        if (registerBean.getCode().equals("0000")) {
                            Tos("注册成功");
                            RegisterByAccount.DataBean data = registerBean.getData();
                            userInfo.setNickName(data.getNick_name());
                            userInfo.setPhone(data.getMobile());
                            userInfo.setPhoto(data.getAvatarUrl());
                            userInfo.setHash(data.getAvatar());
                            userInfo.setRealName(data.getReal_name());
                            userInfo.setToken(data.getToken());
                            userInfo.setUserId(data.getUser_id());
                            userInfo.setSocietyId(data.getSocietyId());
                            // data.getType() must be a numeric string such as "1" or "2";
                            // Integer.parseInt throws NumberFormatException otherwise.
                            userInfo.setUserType(Integer.parseInt(data.getType()));
                            // The global token is read back from userInfo, so it matches the value
                            // that setToken just stored.
                            Constant.token = userInfo.getToken();
                            saveLoginState(data);
                            WfActivityUtils.skipActivityAndFinishAll(RegisterActivity.this, MainActivity.class);
                        } else {
                            Tos(registerBean.getMsg());
                        }
                    }
                });
    }

    //保存登录信息
    private void saveLoginState(RegisterByAccount.DataBean data) {
        // Writes the same profile fields that UserInfo received to ConfigManager under fixed keys,
        // so they can later be read back by those keys.
        ConfigManager.Instance().putString("userId", data.getUser_id());
        ConfigManager.Instance().putInt("userType", Integer.parseInt(data.getType()));  //1：老师 2：学生
        ConfigManager.Instance().putString("phone", data.getMobile());
        ConfigManager.Instance().putString("photo", data.getAvatarUrl());
        ConfigManager.Instance().putString("hash", data.getAvatar());
        ConfigManager.Instance().putString("realName", data.getReal_name());
        ConfigManager.Instance().putString("nickName", data.getNick_name());
        ConfigManager.Instance().putString("societyId", data.getSocietyId());
        ConfigManager.Instance().putString("token", data.getToken());
    }

    /*发送短信验证码*/
    private void sendMessesCode(String phoneStr) {
        HashMap<String, String> map = new HashMap<>();
        map.put("appId", "app001");
        map.put("mobile", phoneStr);
        // The code type is fixed at 1 and appears both in the signed map and as the literal "1"
        // argument below; the two must match.
        map.put("type", 1 + "");
        String timestamp = System.currentTimeMillis() / 1000 + "";
        map.put("timestamp", timestamp);
        String sign = SignUtil.sign("/api/user/sendCode", map);
        mRequestFactory.retrofitUtils().sendCode("app001",
                phoneStr, "1",
                timestamp,
                sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SenCode>() {

                    @Override
                    public void onCompleted() {

                    }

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
                    public void onNext(SenCode s) {
                        if (s.getCode().equals("0000")) {
                            // The timer lasts 60 seconds with a 1 second tick. Each tick shows the
                            // whole seconds left, for example 45300 ms is shown as 45.
                            timeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象
                            timeCount.start();                              // 开始计时
                            Toast.makeText(MyApplication.getContext(), "验证码已发送,请注意查收!", Toast.LENGTH_SHORT).show();
                        } else {
                            Tos(s.getMsg());
                        }

                    }
                });
    }

    // CountDownTimer抽象类，用于计时
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Delegates to CountDownTimer.cancel and is used when the bound views are gone.
         */
        public void cancle() {
            this.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // tvVerify is null after unbind clears the bindings. In that case the timer stops
            // itself instead of touching a view that no longer exists.
            if (tvVerify == null) {
                cancle();
            } else {
                tvVerify.setTextColor(Color.parseColor("#c4c4c4"));
                // The button is not clickable during the countdown, which blocks repeat requests;
                // onFinish restores the text, the green color and clickability.
                tvVerify.setClickable(false);
                tvVerify.setText("重新发送(" + millisUntilFinished / 1000 + ")");
            }
        }

        @Override
        public void onFinish() {
            if (tvVerify == null) {
                cancle();
            } else {
                tvVerify.setText("获取验证码");
                tvVerify.setTextColor(RegisterActivity.this.getResources().getColor(R.color.green));
                tvVerify.setClickable(true);
            }
        }
    }

    /*校验11位手机号是否输入正确*/
    private boolean IsMobile(String str) {
        // The pattern needs exactly 11 digits: a listed 3-digit prefix followed by 8 more digits.
        // "13812345678" matches. "15412345678" fails because 154 is excluded. "1381234567" fails
        // because it has only 10 digits.
        String mobile_regx = "^(((13[0-9])|(14[579])|(15([0-3]|[5-9]))|(16[6])|(17[0135678])|(18[0-9])|(19[89]))\\d{8})$";
        // The result is the same as returning str.matches(mobile_regx) directly.
        if (str.matches(mobile_regx)) {
            return true;
        } else {
            return false;
        }
    }
}
