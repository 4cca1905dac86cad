/*
 * Builds a WebView in code, makes it the whole content view and loads the page named by the
 * caller's URL extra.
 */
package com.velvabex.game;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 显示 URL 参数指定的网页（用户协议、隐私政策）
 */
public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}
