/*
 * Shows one notice as a web page. The title is set when the view is initialised, and the WebView
 * is found and loaded in the data step.
 */
package com.caltenor.sunny.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caltenor.sunny.R;

/**
 * Shows the page of a notice, whose address arrives as the "url" extra.
 */
public class NoticeViewActivity extends BaseActivity {

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_notice_view;
    }

    @Override
    public void initView() {
        setTitleText("通知详情");
    }

    @Override
    protected void initData() {
        // The view is looked up here, not in initView, so only this method touches it.
        WebView webView = (WebView) findViewById(R.id.web_view);
        // Links inside the notice open in this view instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        // The address is used as it arrives. A missing extra passes null to loadUrl.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
