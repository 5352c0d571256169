/*
 * Login screen that checks the typed account and password, hashes the password with SHA1, signs
 * the request with SignUtil and sends it through RequestFactory on an IO thread. A success reply
 * is copied into the shared UserInfo instance, into Constant.token and into ConfigManager, under
 * the keys MainActivity.initView reads back on a later start. The fan extra read in initView then
 * decides whether the screen just closes or opens MainActivity. initDialog builds the progress
 * dialog that loginByAccount shows and both ending callbacks dismiss, so it has to exist before a
 * login starts.
 */
package com.caltenor.sunny.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caltenor.sunny.R;
import com.caltenor.sunny.application.MyApplication;
import com.caltenor.sunny.bean.LoginByAccount;
import com.caltenor.sunny.bean.UserInfo;
import com.caltenor.sunny.constant.Constant;
import com.caltenor.sunny.manager.ConfigManager;
import com.caltenor.sunny.network.RequestFactory;
import com.caltenor.sunny.utils.ButtonUtils;
import com.caltenor.sunny.utils.SHA1;
import com.caltenor.sunny.utils.SignUtil;
import com.caltenor.sunny.utils.WfActivityUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_userId)
    EditText etUserId;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_forget)
    TextView tvForget;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    private RequestFactory mRequestFactory;
    /**
     * The shared UserInfo instance; writing to it here changes what MainActivity sees through
     * UserInfo.Instance().
     */
    private UserInfo userInfo;

    @Override
    public void initView() {
        setTitleText("登录");
        Bundle bundle = getIntent().getExtras();
        // Extras are absent when the screen is opened with a bare Intent, as MainActivity does
        // from its club tab; fan then stays false.
        if (bundle != null) {
            fan = bundle.getBoolean("fan", false);
        }
        // progressDialog is only assigned here, and loginByAccount calls show() on it.
        initDialog();
    }

    @Override
    protected void initData() {
        mRequestFactory = RequestFactory.getInstance();
        userInfo = UserInfo.Instance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_login, R.id.tv_forget, R.id.tv_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_forget: {
                WfActivityUtils.skipActivity(LoginActivity.this, ResetPasswordActivity.class);
                break;
            }
            case R.id.tv_register: {
                Bundle bundle = new Bundle();
                bundle.putInt("userType", 1);
                WfActivityUtils.skipActivity(LoginActivity.this, RegisterActivity.class, bundle);
                break;
            }
            case R.id.tv_login: {
                // A click that ButtonUtils reports as a fast repeat on tv_login is dropped, so a
                // double tap does not send two login requests.
                if (!ButtonUtils.isFastDoubleClick(R.id.tv_login)) {
                    String userId = etUserId.getText().toString();
                    String password = etPassword.getText().toString();
                    // The account is checked before the password, so with both empty only the
                    // username prompt shows.
                    if (TextUtils.isEmpty(userId)) {
                        Tos("请输入用户名");
                    } else if (TextUtils.isEmpty(password)) {
                        Tos("请输入密码");
                    } else {
                        loginByAccount(userId, password);
                    }
                }
                break;
            }
        }
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_login;
    }

    private void loginByAccount(String userId, String password) {
        progressDialog.show();
        // Only the SHA1 hash is sent; the same password2 string goes into the signed map and into
        // the request, so the signature matches the sent value.
        String password2 = SHA1.sha1(password);
        Map<String, String> params = new HashMap<>();
        params.put("appId", "YOUR_APP_ID");
        params.put("account", userId);
        params.put("password", password2);
        // Seconds since the epoch as text: 12345678 ms becomes 12345 after integer division, then
        // "12345".
        String timestamp = System.currentTimeMillis() / 1000 + "";
        params.put("timestamp", timestamp);
        params.put("useType", "android");
        // The signature covers the API path and the five entries above; the call below must pass
        // the same appId, account, password, timestamp and useType values, or the signed map and
        // the request differ.
        String sign = SignUtil.sign("/api/user/login", params);

        // The request runs on the Rx IO scheduler and callbacks come back on the main thread,
        // where the toasts, dialog and activity calls below must run.
        RequestFactory.retrofitUtils().loginByAccount("YOUR_APP_ID", userId, password2,
                timestamp, "android", sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginByAccount>() {
                    @Override
                    public void onCompleted() {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only connection, timeout and unknown-host failures get the network
                        // toast; any other error just closes the dialog with no message.
                        if (e instanceof ConnectException || e instanceof SocketTimeoutException
                                || e instanceof UnknownHostException || e instanceof TimeoutException) {
                            Toast.makeText(MyApplication.getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onNext(LoginByAccount loginByAccount) {
                        // "0000" marks success; any other code shows the server's msg text and
                        // leaves the user on this screen.
                        if (loginByAccount.getCode().equals("0000")) {
                            LoginByAccount.DataBean dataBean = loginByAccount.getData();
                            userInfo.setNickName(dataBean.getNick_name());
                            userInfo.setPhone(dataBean.getMobile());
                            userInfo.setPhoto(dataBean.getAvatarUrl());
                            userInfo.setHash(dataBean.getAvatar());
                            userInfo.setRealName(dataBean.getReal_name());
                            userInfo.setToken(dataBean.getToken());
                            userInfo.setUserId(dataBean.getUser_id());
                            userInfo.setSocietyId(dataBean.getSocietyId());
                            // The type field must be decimal text; Integer.parseInt throws
                            // NumberFormatException otherwise.
                            userInfo.setUserType(Integer.parseInt(dataBean.getType()));

                            Constant.token = userInfo.getToken();

                            // Persists the same fields under the keys that MainActivity.initView
                            // loads on the next launch.
                            saveLoginState(dataBean);

                            // fan true returns to whatever screen opened this one; otherwise
                            // MainActivity is opened through skipActivityAndFinishAll.
                            if (fan) {
                                finish();
                            } else {
                                WfActivityUtils.skipActivityAndFinishAll(LoginActivity.this, MainActivity.class);
                            }

                        } else {
                            Tos(loginByAccount.getMsg());
                        }
                    }
                });
    }

    private void initDialog() {
        progressDialog = new Dialog(this, R.style.progress_dialog);
        progressDialog.setContentView(R.layout.progress_custom);
        // Back can close the dialog, but the request is not cancelled and its callbacks still run
        // and dismiss it again.
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The loading text view comes from the progress_custom layout set just above, so
        // setContentView must run first.
        TextView textView = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        textView.setText("正在登录");
    }

    /**
     * 保存登录状态
     */
    private void saveLoginState(LoginByAccount.DataBean dataBean) {
        ConfigManager.Instance().putString("userId", dataBean.getUser_id());
        ConfigManager.Instance().putInt("userType", Integer.parseInt(dataBean.getType()));
        ConfigManager.Instance().putString("phone", dataBean.getMobile());
        ConfigManager.Instance().putString("hash", dataBean.getAvatar());
        ConfigManager.Instance().putString("photo", dataBean.getAvatarUrl());
        ConfigManager.Instance().putString("realName", dataBean.getReal_name());
        ConfigManager.Instance().putString("nickName", dataBean.getNick_name());
        ConfigManager.Instance().putString("societyId", dataBean.getSocietyId());
        ConfigManager.Instance().putString("token", dataBean.getToken());
    }

    private Dialog progressDialog;
    /**
     * Read from the launching extras in initView; after a successful login it chooses finish()
     * over opening MainActivity.
     */
    private boolean fan;

}
