/*
 * Shows the installed app's version name under a fixed title. The base class inflates the layout
 * and then calls initView, which reads the version from the package manager and writes it into the
 * bound text view.
 */
package com.caltenor.sunny.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltenor.sunny.R;

/**
 * Screen showing the installed app's version name under a fixed title.
 */
public class AboutActivity extends BaseActivity {
  
    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_about;
    }
  
    @Override
    public void initView() {
        setTitleText("关于校园艺智圈");
        tvVersionCode.setText("版本号: " + getVersion());
    }
  
    @Override
    protected void initData() {
      
    }
    @BindView(R.id.tv_versionCode)
    TextView tvVersionCode;
  
  
  /**
   * 获取版本号
   */
  private String getVersion() {
    try {
      PackageManager pm = getPackageManager();
      PackageInfo pi = pm.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
      return pi.versionName;
    } catch (Exception e) {
        e.printStackTrace();
    }
    // Reached only when the lookup throws. The caller then concatenates this null, so the label
    // reads 版本号: null.
    return null;
  }
  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
  
}
