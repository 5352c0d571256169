/*
 * Common base for the app's screens. Its onCreate inflates the subclass layout, tints the status
 * bar, binds views, records the activity, wires the shared title bar, and then calls initView and
 * initData in that order. Subclasses supply those three hooks and can use Tos, Loge, shareText and
 * setTitleText. Bindings are released in onDestroy.
 */
package com.caltenor.sunny.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.caltenor.sunny.R;
import com.caltenor.sunny.utils.StatusBarUtils;
import com.caltenor.sunny.utils.WfActivityUtils;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected Context mContext;
    private Unbinder mUnbinder;
    /**
     * Null when the layout has no title view, which makes setTitleText do nothing.
     */
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayoutInflater());
        StatusBarUtils.with(this).setColor(getResources().getColor(R.color.white)).init();
        mUnbinder = ButterKnife.bind(this);
        mContext = this;
        WfActivityUtils.addActivity((Activity) mContext);
        // Title bar wiring runs before initView so subclasses can call setTitleText there.
        registComBtn();
        initView();
        initData();
    }

    private void registComBtn() {
        /*标题按钮*/
        View iv_back = findViewById(R.id.iv_back);
        title = (TextView) findViewById(R.id.title);
        View iv_share = findViewById(R.id.iv_share);
        // Listeners are attached only when the layout contains a back button, and the share button
        // is wired in the same branch.
        if (iv_back != null) {
            iv_back.setOnClickListener(this);
            iv_share.setOnClickListener(this);
        }
    }

    //设置基本布局
    protected abstract int initLayoutInflater();

    //初始化界面
    public abstract void initView();

    //初始化数据
    protected abstract void initData();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                Log.e("wwf", "onClick: 返回");
                this.onBackPressed();
                break;
            // Share clicks only log; no share action is started here.
            case R.id.iv_share:
                Log.e("wwf", "onClick: 分享");
                break;
        }
    }

    //log e
    public void Loge(String message) {
        Log.e("wwf", "Loge: " + message);
    }

    //提示信息
    public void Tos(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    //分享文字：系统分享面板，微信是其中一项
    public void shareText(String chooserTitle, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, chooserTitle));
    }

    public void setTitleText(String titString) {
        if (title != null) {
            // Null or empty titles show the placeholder 未设置 instead of a blank bar.
            if (!TextUtils.isEmpty(titString)) {
                title.setText(titString);
            } else {
                title.setText("未设置");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Clears the views bound in onCreate. The null check covers a destroy that follows an
        // onCreate which ended before binding.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroy();
    }
}
