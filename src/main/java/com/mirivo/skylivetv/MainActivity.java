package com.mirivo.skylivetv;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        this.webView = findViewById(R.id.myWebView);
        this.webView.getSettings().setJavaScriptEnabled(true);
        // Without a client, links would leave the app for the browser.
        this.webView.setWebViewClient(new WebViewClient());
        String appUrl = getIntent().getStringExtra("app_url");
        // Opened without the splash's extra, the app_url that SplashActivity saved is shown.
        if (appUrl == null) {
            appUrl = getSharedPreferences("app_config", MODE_PRIVATE).getString("app_url", "");
        }
        this.webView.loadUrl(appUrl);
    }
}
