/*
 * Lets a user write a reason and apply to join the society whose id arrives in the launching
 * intent. The base onCreate runs initView, which reads the id, and then initData, which loads the
 * user. A text watcher keeps a live character counter. The commit click signs the fields and sends
 * them as an Rx request on an IO thread, and the screen closes with result 100 when the server
 * answers code 0000.
 */
package com.caltenor.sunny.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.caltenor.sunny.R;
import com.caltenor.sunny.application.MyApplication;
import com.caltenor.sunny.bean.AddDiscovery;
import com.caltenor.sunny.bean.UserInfo;
import com.caltenor.sunny.network.RequestFactory;
import com.caltenor.sunny.utils.SignUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.concurrent.TimeoutException;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 社团申请加入界面
 */
public class ApplyAddActivity extends BaseActivity {
    @BindView(R.id.et_intro)
    EditText etIntro;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.id_editor_detail_font_count)
    TextView idEditorDetailFontCount;
    /**
     * Set when the text reaches 199 characters and cleared once the 200-character warning is
     * shown, so the warning fires once per climb from 199 to 200.
     */
    private boolean islMaxCount;
    private RequestFactory mRequestFactory;
    private UserInfo userInfo;
    private String societyId;

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_apply_add;
    }

    @Override
    public void initView() {
        setTitleText("申请加入");
        // Without extras, societyId stays null and is later signed and sent that way.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            //获取到社团的id
            societyId = bundle.getString("societyId");
        }
    }

    @Override
    protected void initData() {
        //初始化用户信息
        userInfo = UserInfo.Instance();
        //获取请求工厂单例
        mRequestFactory = RequestFactory.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    //监听输入字数
    @OnTextChanged(value = R.id.et_intro, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void editTextDetailChange(Editable editable) {
        int strLength = editable.length();
        idEditorDetailFontCount.setText(strLength + "/" + 200);
        // Example: typing from 198 to 199 arms the flag, and 199 to 200 shows the toast and
        // disarms it. Pasting straight from 150 to 200 skips 199, so no toast appears.
        if (strLength == 199) {
            islMaxCount = true;
        }
        if (strLength == 200 && islMaxCount) {
            Tos("输入内容不能超过200字");
            islMaxCount = false;
        }
    }

    //确定提交申请加入
    @OnClick(R.id.tv_commit)
    public void onViewClicked() {
        String content = etIntro.getText().toString();
        if (TextUtils.isEmpty(content)) {
            //为空提示
            Tos("请输入申请信息");
        } else {
            HashMap<String, Object> map = new HashMap<>();
            map.put("appId", "app001");
            map.put("societyId", societyId);
            map.put("reasonApply", content);
            map.put("token", userInfo.getToken());
            // Whole seconds as text, for example 12345678 ms gives "12345". The same string goes
            // into the signed map and into the request.
            String timestamp = (System.currentTimeMillis() / 1000) + "";
            map.put("timestamp", timestamp);
             // The signature covers the API path plus all five map entries, so the call below
             // passes the same values that were signed.
             String sign = SignUtil.sign("/api/member/addDiscovery", map);
            RequestFactory.retrofitUtils().addDiscovery("app001",
                    societyId,
                    content,
                    userInfo.getToken(),
                    timestamp,
                    sign).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<AddDiscovery>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only these connection and timeout errors produce a toast. Any other
                            // failure leaves the screen unchanged with no message.
                            if (e instanceof ConnectException
                                    || e instanceof TimeoutException
                                    || e instanceof SocketTimeoutException
                                    || e instanceof UnknownHostException) {
                                Toast.makeText(MyApplication.getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(AddDiscovery addDiscovery) {
                            // Any code other than 0000 is ignored, which keeps the screen open
                            // with the typed text.
                            if (addDiscovery.getCode().equals("0000")) {
                                //申请成功
                                //关闭当前的界面 返回原来界面
                                setResult(100);
                                // Finishing after setResult(100) delivers that code to a caller
                                // that started this screen for a result.
                                finish();
                            }
                        }
                    });
        }
    }
}
