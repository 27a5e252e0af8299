package com.mirivo.skylivetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static WebView open(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get().findViewById(R.id.myWebView);
    }

    @Test
    public void showsTheSplashsAppUrlInside() {
        Context context = RuntimeEnvironment.getApplication();
        WebView webView = open(new Intent(context, MainActivity.class).putExtra("app_url", "https://tv.example/live"));
        assertEquals("https://tv.example/live", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(webView).getWebViewClient() != null);
    }

    @Test
    public void withoutExtraShowsTheSavedAppUrl() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("app_config", 0).edit().putString("app_url", "https://tv.example/saved").commit();
        assertEquals("https://tv.example/saved", shadowOf(open(new Intent(context, MainActivity.class))).getLastLoadedUrl());
    }
}
