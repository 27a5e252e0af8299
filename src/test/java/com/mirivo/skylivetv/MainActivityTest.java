/*
 * Checks under Robolectric that MainActivity's web view loads the app_url from the launching
 * intent, with JavaScript on and a WebViewClient set, and that it falls back to the URL saved in
 * the app_config preferences when the intent has no such extra.
 */
package com.mirivo.skylivetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
    private final Context context = RuntimeEnvironment.getApplication();

    private WebView open(Intent intent) {
        // setup() takes the activity through onCreate and on to resume, so loadUrl has already run
        // when the web view is returned.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get().findViewById(R.id.myWebView);
    }

    @Test
    public void showsTheExtrasAppUrlInside() {
        WebView webView = open(new Intent(this.context, MainActivity.class).putExtra("app_url", "https://tv.example/"));
        // The shadow records the URL passed to loadUrl without fetching anything.
        assertEquals("https://tv.example/", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertNotNull(shadowOf(webView).getWebViewClient());
    }

    @Test
    public void withoutExtraShowsTheSavedAppUrl() {
        // commit() writes before the activity is built, so onCreate reads the value; mode 0 is
        // MODE_PRIVATE.
        this.context.getSharedPreferences("app_config", 0).edit().putString("app_url", "https://tv.example/saved").commit();
        assertEquals("https://tv.example/saved", shadowOf(open(new Intent(this.context, MainActivity.class))).getLastLoadedUrl());
    }
}
