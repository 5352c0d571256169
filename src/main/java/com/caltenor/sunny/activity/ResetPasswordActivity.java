/*
 * Runs a password-reset screen: the user requests an SMS code for a phone number, then submits
 * that code with a new password typed twice. Both requests are built the same way: the parameters
 * and a seconds timestamp go into a map, SignUtil signs that map against the endpoint path, and
 * the same values go through RequestFactory's Retrofit service on an IO thread, with results
 * delivered on the main thread. A successful code request starts a 60-second TimeCount that
 * disables the resend button, and a successful reset closes the activity. initData must run before
 * any click, because both paths use progressDialog and mRequestFactory.
 */
package com.caltenor.sunny.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.caltenor.sunny.bean.ResetPassword;
import com.caltenor.sunny.bean.SenCode;
import com.caltenor.sunny.bean.UserInfo;
import com.caltenor.sunny.network.RequestFactory;
import com.caltenor.sunny.utils.SHA1;
import com.caltenor.sunny.utils.SignUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.concurrent.TimeoutException;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ResetPasswordActivity extends BaseActivity {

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
	@BindView(R.id.tv_updatePassword)
	TextView tvUpdatePassword;
	/**
	 * Replaced on each successful code request; onDestroy cancels whichever countdown is current
	 * at that point.
	 */
	private TimeCount timeCount;
	/**
	 * Built once in initDialog, shown only by resetPassword and dismissed from either of that
	 * request's terminal callbacks.
	 */
	private Dialog progressDialog;
	private RequestFactory mRequestFactory;
	private UserInfo userInfo;

	@Override
	public void initView() {
		setTitleText("忘记密码");
	}

	@Override
	protected void initData() {
		initDialog();
		mRequestFactory = RequestFactory.getInstance();
		userInfo = UserInfo.Instance();
	}

	@Override
	protected void onCreate(Bundle saveBundle) {
		super.onCreate(saveBundle);
		// The @BindView fields stay null until this call fills them through
		// ResetPasswordActivity_ViewBinding, which also attaches the button click listeners.
		ButterKnife.bind(this);
	}

	@Override
	protected int initLayoutInflater() {
		return R.layout.activity_reset_password;
	}

	/**
	 * Both buttons share this handler, and the switch on the clicked id picks the path. Each path
	 * checks its fields in order, stops at the first failure, shows a message and moves focus to
	 * the field at fault.
	 */
	@OnClick({R.id.tv_verify, R.id.tv_updatePassword})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_verify:
				String phone = etPhone.getText().toString();
				if (TextUtils.isEmpty(phone)) {
					Toast.makeText(MyApplication.getContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
					etPhone.setFocusable(true);//设置输入框可聚集
					etPhone.setFocusableInTouchMode(true);//设置触摸聚焦
					etPhone.requestFocus();//请求焦点
				} else if (!IsMobile(phone)) {
					Toast.makeText(MyApplication.getContext(), "请输入正确的手机号!", Toast.LENGTH_SHORT).show();
				} else {
					sendMessesCode(phone);
				}
				break;
			case R.id.tv_updatePassword:
				String phone1 = etPhone.getText().toString();
				String verify = etVerify.getText().toString();
				String password = etPassword.getText().toString();
				String password2 = etPassword2.getText().toString();
				if (TextUtils.isEmpty(phone1)) {
					Toast.makeText(MyApplication.getContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
					etPhone.setFocusable(true);//设置输入框可聚集
					etPhone.setFocusableInTouchMode(true);//设置触摸聚焦
					etPhone.requestFocus();//请求焦点
				} else if (TextUtils.isEmpty(verify)) {
					Tos("请输入短信验证码");
					etVerify.setFocusable(true);//设置输入框可聚集
					etVerify.setFocusableInTouchMode(true);//设置触摸聚焦
					etVerify.requestFocus();//请求焦点
				} else if (TextUtils.isEmpty(password)) {
					Tos("请输入密码");
					etPassword.setFocusable(true);//设置输入框可聚集
					etPassword.setFocusableInTouchMode(true);//设置触摸聚焦
					etPassword.requestFocus();//请求焦点
				} else if (TextUtils.isEmpty(password2)) {
					Tos("请输入确认密码");
					etPassword2.setFocusable(true);//设置输入框可聚集
					etPassword2.setFocusableInTouchMode(true);//设置触摸聚焦
					etPassword2.requestFocus();//请求焦点
				} else if (!password.equals(password2)) {
					Tos("两次密码不相同");
					etPassword.setFocusable(true);//设置输入框可聚集
					etPassword.setFocusableInTouchMode(true);//设置触摸聚焦
					etPassword.requestFocus();//请求焦点
				} else if (8 > password.length() || password.length() > 16) {
					Tos("密码在8-16位");
					etPassword.setFocusable(true);//设置输入框可聚集
					etPassword.setFocusableInTouchMode(true);//设置触摸聚焦
					etPassword.requestFocus();//请求焦点
				} else {
					// The arguments are passed as phone, password, code, which matches
					// resetPassword's parameter order, where the second parameter holds the plain
					// password.
					resetPassword(phone1, password, verify);
				}
				break;
		}
	}

	/**
	 * 重置密码
	 */
	private void resetPassword(final String phone, String password2, String verify) {
		progressDialog.show();
		// The plain text is hashed here, and only the hash goes into the signature map and the
		// request.
		String password = SHA1.sha1(password2);
		HashMap<String, String> map = new HashMap<>();
		map.put("appId", "app001");
		map.put("mobile", phone);
		map.put("password", password);
		map.put("code", verify);
		// Whole seconds as a decimal string, so 12345678 ms becomes "12345"; the same string is
		// both signed and sent.
		String timestamp = System.currentTimeMillis() / 1000 + "";
		map.put("timestamp", timestamp);
		//签名
		String url = "/api/user/resetPassword";
		// The signature comes from the path and this map, and the map repeats the values passed
		// below, so any parameter added or changed in the call must change in the map as well.
		String sign = SignUtil.sign(url, map);
		//封装请求参数
		mRequestFactory.retrofitUtils()
				.resetPassword("app001", phone, verify, password,
						timestamp, sign)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<ResetPassword>() {
					@Override
					public void onCompleted() {
						progressDialog.dismiss();
					}

					@Override
					public void onError(Throwable e) {
						// Only connection, timeout and unknown-host failures show a toast; any
						// other error just closes the dialog without a message.
						if (e instanceof ConnectException
								|| e instanceof SocketTimeoutException
								|| e instanceof UnknownHostException
								|| e instanceof TimeoutException) {
							Toast.makeText(MyApplication.getContext(), "网络错误", Toast.LENGTH_SHORT).show();
						}
						// RxJava ends a stream with either onError or onCompleted, so the dialog
						// is dismissed in both.
						progressDialog.dismiss();
					}

					@Override
					public void onNext(ResetPassword resetPassword) {
						// A response code of "0000" closes the screen; any other code shows the
						// server's message and leaves the form open for another try.
						if (resetPassword.getCode().equals("0000")) {
							finish();
						} else {
							Tos(resetPassword.getMsg());
						}
					}
				});
	}

	/**
	 * Requests the SMS code without showing the progress dialog; the map mirrors the call's
	 * arguments for signing, as in resetPassword.
	 */
	private void sendMessesCode(String phone) {
		HashMap<String, String> map = new HashMap<>();
		map.put("appId", "app001");
		map.put("mobile", phone);
		String type = "2";
		map.put("type", type);
		String timestamp = System.currentTimeMillis() / 1000 + "";
		map.put("timestamp", timestamp);
		//签名
		String url = "/api/user/sendCode";
		String sign = SignUtil.sign(url, map);
		//封装请求参数
		mRequestFactory.retrofitUtils()
				.sendCode("app001", phone, type,
						timestamp, sign)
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
					public void onNext(SenCode senCode) {
						if (senCode.getCode().equals("0000")) {
							// 60000 ms in total with a tick every 1000 ms; the button stays
							// unclickable until onFinish.
							timeCount = new TimeCount(60000, 1000);
							timeCount.start();
							Toast.makeText(MyApplication.getContext(), "验证码已发送,请注意查收!", Toast.LENGTH_SHORT).show();
						} else {
							Tos(senCode.getMsg());
						}
					}
				});
	}

	/**
	 * 初始化进度条
	 */
	private void initDialog() {
		progressDialog = new Dialog(ResetPasswordActivity.this, R.style.progress_dialog);
		progressDialog.setContentView(R.layout.progress_custom);
		// Back can close the dialog, but the subscription keeps running and its callbacks can
		// still dismiss it or finish the activity.
		progressDialog.setCancelable(true);
		// A transparent window background leaves only the progress_custom layout visible.
		progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
		msg.setText("正在修改");
	}

	//判断字符串是否为手机号：
	private boolean IsMobile(String str) {
		// Matches only whole strings of 11 digits: one of the listed prefixes followed by exactly
		// eight digits, so "13812345678" passes, while "12012345678" and any 10-digit number fail.
		return str.matches("^(((13[0-9])|(14[579])|(15([0-3]|[5-9]))|(16[6])|(17[0135678])|(18[0-9])|(19[89]))\\d{8})$");
	}

	/**
	 * 倒计时计时器
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// tvVerify becomes null once the bindings are cleared, so the timer stops itself
			// instead of touching a released view.
			if (tvVerify == null) {
				cancle();
				return;
			}
			tvVerify.setTextColor(Color.parseColor("#c4c4c4"));
			tvVerify.setClickable(false);
			// Integer division truncates, so 59400 ms remaining shows as 59.
			tvVerify.setText("重新发送(" + millisUntilFinished / 1000 + ")");
		}

		@Override
		public void onFinish() {
			if (tvVerify == null) {
				cancle();
				return;
			}
			tvVerify.setText("获取验证码");
			tvVerify.setTextColor(getResources().getColor(R.color.green));
			tvVerify.setClickable(true);
		}

		public void cancle() {
			cancel();
		}
	}

	@Override
	protected void onDestroy() {
		// The countdown ends with the screen.
		if (timeCount != null) {
			// Stops further ticks and onFinish from reaching the views after the activity is
			// destroyed.
			timeCount.cancle();
		}
		super.onDestroy();
	}
}
