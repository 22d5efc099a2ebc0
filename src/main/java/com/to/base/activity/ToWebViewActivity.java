/*
 * Shows a URL in a WebView under an optional title bar. start packs the url, the title and the
 * bar's visibility into intent extras, onCreate reads them back, and onDestroy releases the
 * WebView.
 */
package com.to.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dm.supercleaner.R;

/**
 * A web page (the user agreement, the privacy policy) under a title bar.
 */
public class ToWebViewActivity extends AppCompatActivity {

    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_SHOW_TITLE = "extra_show_title";

    private WebView webView;

    /**
     * @param showTitle whether the title bar with the title and the back button is shown
     */
    public static void start(Activity activity, String url, String title, boolean showTitle) {
        Intent intent = new Intent(activity, ToWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SHOW_TITLE, showTitle);
        // Started from an Activity, so the launch needs no new-task flag.
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_web_view);
        Intent intent = getIntent();
        View titleBar = findViewById(R.id.to_title_bar);
        // The bar defaults to visible when the extra is missing, as when the activity is started
        // without start().
        titleBar.setVisibility(intent.getBooleanExtra(EXTRA_SHOW_TITLE, true) ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.to_tv_title)).setText(intent.getStringExtra(EXTRA_TITLE));
        // The back button in the title bar acts like the system back key.
        findViewById(R.id.to_tv_back).setOnClickListener(v -> onBackPressed());
        webView = findViewById(R.id.to_web_view);
        String url = intent.getStringExtra(EXTRA_URL);
        // Without a url the page stays blank rather than loading anything.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Releases the WebView's native resources before the activity itself is torn down.
            webView.destroy();
        }
        super.onDestroy();
    }
}
