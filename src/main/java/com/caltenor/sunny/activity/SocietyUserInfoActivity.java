package com.caltenor.sunny.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.caltenor.sunny.R;
import com.caltenor.sunny.application.MyApplication;
import com.caltenor.sunny.bean.DynamicPraise;
import com.caltenor.sunny.bean.UserInfo;
import com.caltenor.sunny.bean.UserOneInfo;
import com.caltenor.sunny.network.RequestFactory;
import com.caltenor.sunny.utils.SignUtil;
import com.caltenor.sunny.widget.CircleImageView;
import com.caltenor.sunny.widget.EditDialog;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.concurrent.TimeoutException;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SocietyUserInfoActivity extends BaseActivity {

    @BindView(R.id.iv_civ)
    CircleImageView ivCiv;
    @BindView(R.id.tv_nikeName)
    TextView tvNikeName;
    @BindView(R.id.tv_Name)
    TextView tvName;
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.ll_reason)
    LinearLayout llReason;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.tv_no)
    TextView tvNo;
    @BindView(R.id.ll_audit)
    LinearLayout llAudit;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_SchoolTime)
    TextView tvSchoolTime;
    private UserInfo userInfo;
    private int type;
    private RequestFactory mRequestFactory;
    private Dialog progressDialog;
    private String id,societyId;
    private String reasonRefuse = "";
    @Override
    public void initView() {
        setTitleText("成员主页");
        if (getIntent().getExtras() != null){
            id = getIntent().getExtras().getString("id");
            societyId = getIntent().getExtras().getString("societyId");
            type = getIntent().getExtras().getInt("type");
        }
        mRequestFactory = RequestFactory.getInstance();
        userInfo = UserInfo.Instance();
        initDialog();
    }

    @Override
    protected void initData() {
        progressDialog.show();
        HashMap<String, String> signMap = new HashMap<>();
        signMap.put("appId", "app001");
        signMap.put("memberId", id);
        signMap.put("userId", userInfo.getUserId());
        signMap.put("token", userInfo.getToken());
        String timestamp = "" + System.currentTimeMillis() / 1000;
        signMap.put("timestamp", timestamp);
        String sign = SignUtil.sign("/api/Discovery/getUserOneInfo", signMap);
        mRequestFactory.retrofitUtils().getUserOneInfo("app001", id, userInfo.getUserId(), userInfo.getToken(), timestamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserOneInfo>() {
                    @Override
                    public void onCompleted() {
                        progressDialog.dismiss();
                    }
                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ConnectException || e instanceof SocketTimeoutException || e instanceof UnknownHostException || e instanceof TimeoutException) {
                            Toast.makeText(MyApplication.getContext(), "\u7f51\u7edc\u9519\u8bef", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onNext(UserOneInfo userOneInfo) {
                        String code = userOneInfo.getCode();
                        if (code.equals("0000")) {
                            UserOneInfo.DataBean dataBean = userOneInfo.getData();
                            //设置用户头像显示
                            Glide.with(SocietyUserInfoActivity.this)
                                    .load(dataBean.getAvatarUrl())
                                    .into(ivCiv);
                            tvNikeName.setText(dataBean.getNick_name());
                            tvName.setText(dataBean.getRealName());
                            tvSchoolTime.setText(dataBean.getCreate_time());
                            tvSex.setText(dataBean.getSex().equals("2") ? "女" : "男");
                            tvBirthday.setText(dataBean.getBirthday());
                            switch (type) {
                                case 0:
                                    tvDelete.setVisibility(View.GONE);
                                    llAudit.setVisibility(View.GONE);
                                    llReason.setVisibility(View.GONE);
                                    break;
                                case 1:
                                    tvDelete.setVisibility(View.VISIBLE);
                                    llAudit.setVisibility(View.GONE);
                                    break;
                                case 2:
                                    tvDelete.setVisibility(View.GONE);
                                    llAudit.setVisibility(View.VISIBLE);
                                    llReason.setVisibility(View.VISIBLE);
                                    tvTime.setText(dataBean.getCreate_time());
                                    tvReason.setText(dataBean.getReason_apply());
                                    break;
                                case 3:
                                    tvDelete.setVisibility(View.GONE);
                                    llAudit.setVisibility(View.GONE);
                                    llReason.setVisibility(View.GONE);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            Tos(userOneInfo.getMsg());
                        }
                    }
                });
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_society_user_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_delete,  R.id.tv_no, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_delete:
                deleteUser();
                break;
            case R.id.tv_no:
                showEditDialog();
                break;
            case R.id.tv_ok:
                userExamine("1");
                break;
            default:
                break;
        }
    }

    private void showEditDialog() {
        final EditDialog editDialog = new EditDialog(this);
        editDialog.setNoOnclickListener("取消", new EditDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                editDialog.dismiss();
            }
        });
        editDialog.setYesOnclickListener("发送", new EditDialog.onYesOnclickListener() {
            @Override
            public void onYesClick(String editText) {
                editDialog.dismiss();
                reasonRefuse = editText;
                userExamine("3");
            }
        });
        editDialog.show();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) SocietyUserInfoActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 300);
    }
    //status 1同意3拒绝
    private void userExamine(final String status) {
        progressDialog.show();
        HashMap<String, String> signMap = new HashMap<>();
        signMap.put("appId", "app001");
        signMap.put("societyId", societyId);
        signMap.put("memberId", id);
        signMap.put("status", status); // 1同意3拒绝
        signMap.put("reasonRefuse", reasonRefuse);
        signMap.put("token", userInfo.getToken());
        String timestamp = "" + System.currentTimeMillis() / 1000;
        signMap.put("timestamp", timestamp);
        String sign = SignUtil.sign("/api/Discovery/userExamine", signMap);
        Loge("societyId:" + societyId + "memberId:" + id + "status:" + status + "reasonRefuse:" + reasonRefuse + "timestamp:" + timestamp + "sign:" + sign);
        mRequestFactory.retrofitUtils().userExamine("app001", societyId, id, status, reasonRefuse, userInfo.getToken(), timestamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DynamicPraise>() {
                    @Override
                    public void onCompleted() {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ConnectException || e instanceof SocketTimeoutException || e instanceof UnknownHostException || e instanceof TimeoutException) {
                            Toast.makeText(MyApplication.getContext(), "\u7f51\u7edc\u9519\u8bef", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onNext(DynamicPraise dynamicPraise) {
                        String code = dynamicPraise.getCode();
                        if (code.equals("0000")) {
                            if (dynamicPraise.isData()) {
                                Intent intent = getIntent();
                                intent.putExtra("status", status);
                                setResult(102, intent);
                                finish();
                            }
                        } else {
                            Tos(dynamicPraise.getMsg());
                        }
                    }
                });
    }

    private void deleteUser() {
        progressDialog.show();
        HashMap<String, String> signMap = new HashMap<>();
        signMap.put("appId", "app001");
        signMap.put("societyId", societyId);
        signMap.put("memberId", id);
        signMap.put("token", userInfo.getToken());
        String timestamp = "" + System.currentTimeMillis() / 1000;
        signMap.put("timestamp", timestamp);
        String sign = SignUtil.sign("/api/Discovery/delSocietyUser", signMap);
        mRequestFactory.retrofitUtils().delSocietyUser("app001", societyId, id,  userInfo.getToken(), timestamp, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DynamicPraise>() {
                    @Override
                    public void onCompleted() {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof ConnectException || e instanceof SocketTimeoutException || e instanceof UnknownHostException || e instanceof TimeoutException) {
                            Toast.makeText(MyApplication.getContext(), "\u7f51\u7edc\u9519\u8bef", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onNext(DynamicPraise dynamicPraise) {
                        String code = dynamicPraise.getCode();
                        if (code.equals("0000")) {
                            if (dynamicPraise.isData()) {
                                Tos("删除成功");
                                Intent intent = getIntent();
                                setResult(101, intent);
                                finish();
                            }else {
                                Tos("请重试...");
                            }

                        } else {
                            Tos(dynamicPraise.getMsg());
                        }
                    }
                });
    }

    /**
     * init dialog
     */
    private void initDialog() {

        progressDialog = new Dialog(this,R.style.progress_dialog);
        progressDialog.setContentView(R.layout.progress_custom);
        progressDialog.setCancelable(true);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
        msg.setText("加载中");
    }
}
