/*
 * Shows a splash screen while it fetches a JSON config over HTTP, styles the screen from that
 * config, tries to show an app-open ad, and then opens MainActivity with the configured URL.
 * onCreate starts the request and a four-second timer. The OkHttp callback runs off the main
 * thread, stores the parsed values in fields, and hands all UI work to the main thread through
 * runOnUiThread. The timer, the config callback and the ad callbacks share the flags
 * isConfigLoaded, isAdShown and isContentMoved, so whichever finishes first decides what happens,
 * and startMainActivity navigates at most once. A network failure, a bad HTTP status or a parse
 * failure each shows a toast and finishes the activity.
 */
package com.mirivo.skylivetv;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    private ImageView splashImage;
    private RelativeLayout splashLayout;

    private String appUrl = "";
    private String bgColor = "";
    private String imgUrl = "";
    /**
     * Set once an ad has loaded and is about to be shown, so the timer leaves navigation to the
     * ad's own callbacks.
     */
    private boolean isAdShown = false;
    /**
     * Guard for startMainActivity; once it is true, later timer or ad callbacks do nothing.
     */
    private boolean isContentMoved = false;
    /**
     * Written only on the UI thread, after the config has been applied; the timer reads it to
     * decide whether to give up.
     */
    private boolean isConfigLoaded = false;
    private String configUrl;

    public SplashActivity() {
        // loadAppConfig replaces this with the config_url string resource before the request is
        // built.
        this.configUrl = "https://config.example/all_app_api/sky_live_tv/app_config.json";
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Installed before super.onCreate, as the core splash screen library requires.
        SplashScreen.installSplashScreen(this);
        super.onCreate(bundle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Lets the splash draw into the display cutout area, and the no-limits flag below lets
            // it extend under the system bars.
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_splash);
        this.splashLayout = findViewById(R.id.splash_layout);
        this.splashImage = findViewById(R.id.splash_img);
        loadAppConfig();
        // The config request races this four-second timer; if the timer wins, the screen closes.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                SplashActivity.this.onSplashTimeout();
            }
        }, 4000L);
    }

    // Gives up if the config has not arrived yet; otherwise moves on unless an ad is being shown.
    private void onSplashTimeout() {
        if (!this.isConfigLoaded) {
            Toast.makeText(this, "কনফিগারেশন লোড করতে ব্যর্থ!", Toast.LENGTH_LONG).show();
            finish();
        } else if (!this.isAdShown) {
            startMainActivity();
        }
    }

    private void loadAppConfig() {
        this.configUrl = getString(R.string.config_url);
        // Both timeouts are 15 seconds, longer than the 4-second timer, so a slow request can be
        // overtaken by onSplashTimeout, which finishes the activity while the call is still
        // pending.
        new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build().newCall(new Request.Builder().url(this.configUrl).build()).enqueue(new ConfigCallback());
    }

    class ConfigCallback implements Callback {
        @Override
        public void onFailure(Call call, IOException e) {
            // OkHttp calls this on a background thread, so the toast and finish are posted to the
            // UI thread.
            SplashActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    ConfigCallback.this.showNetworkError();
                }
            });
        }

        private void showNetworkError() {
            Toast.makeText(SplashActivity.this, "কনফিগারেশন লোড করতে ব্যর্থ!\nইন্টারনেট সংযোগ চেক করুন।", Toast.LENGTH_LONG).show();
            SplashActivity.this.finish();
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            if (response.isSuccessful()) {
                // A missing body becomes "", which new JSONObject rejects, so it ends in the
                // parse-error path.
                final String body = response.body() != null ? response.body().string() : "";
                try {
                    JSONObject json = new JSONObject(body);
                    // optString returns the "" fallback for a missing key, so each field ends up
                    // empty rather than null.
                    SplashActivity.this.appUrl = json.optString("app_url", "");
                    SplashActivity.this.bgColor = json.optString("splash_bg_color", "");
                    SplashActivity.this.imgUrl = json.optString("splash_image_url", "");
                    // Only app_url is persisted, in the private "app_config" preferences; apply
                    // writes in the background.
                    SharedPreferences.Editor edit = SplashActivity.this.getSharedPreferences("app_config", MODE_PRIVATE).edit();
                    edit.putString("app_url", SplashActivity.this.appUrl);
                    edit.apply();
                    SplashActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            ConfigCallback.this.onConfigLoaded();
                        }
                    });
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    SplashActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            ConfigCallback.this.showParseError();
                        }
                    });
                    return;
                }
            }
            // Non-2xx statuses skip parsing, close the response and report a load error.
            response.close();
            SplashActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    ConfigCallback.this.showLoadError();
                }
            });
        }

        private void onConfigLoaded() {
            // If the timer has already finished the activity, styling and the ad load are skipped.
            if (SplashActivity.this.isFinishing()) {
                return;
            }
            SplashActivity.this.applySplashConfig();
            // Set after styling so that a timer firing now sees a fully applied config and moves
            // on.
            SplashActivity.this.isConfigLoaded = true;
            SplashActivity.this.loadAppOpenAd();
        }

        private void showParseError() {
            Toast.makeText(SplashActivity.this, "JSON পার্স করতে ব্যর্থ!", Toast.LENGTH_SHORT).show();
            SplashActivity.this.finish();
        }

        private void showLoadError() {
            Toast.makeText(SplashActivity.this, "কনফিগারেশন লোড করতে ব্যর্থ!", Toast.LENGTH_LONG).show();
            SplashActivity.this.finish();
        }
    }

    private void applySplashConfig() {
        if (this.bgColor != null && !this.bgColor.isEmpty()) {
            try {
                // For example, "#1E88E5" parses to an opaque colour that fills both the layout and
                // the status bar; an unparseable value throws IllegalArgumentException, which is
                // ignored, so the layout keeps its default background.
                int color = Color.parseColor(this.bgColor);
                this.splashLayout.setBackgroundColor(color);
                getWindow().setStatusBarColor(color);
            } catch (IllegalArgumentException e) {
            }
        }
        if (this.imgUrl != null && !this.imgUrl.isEmpty()) {
            Glide.with(this).load(this.imgUrl).into(this.splashImage);
        }
    }

    private void loadAppOpenAd() {
        AppOpenAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load goes straight to MainActivity unless the timer has already
                // navigated.
                if (!SplashActivity.this.isContentMoved) {
                    SplashActivity.this.startMainActivity();
                }
            }

            @Override
            public void onAdLoaded(AppOpenAd appOpenAd) {
                // An ad that arrives after navigation is dropped without being shown.
                if (SplashActivity.this.isContentMoved) {
                    return;
                }
                // Set before show, so a timer firing during the ad leaves navigation to the
                // dismiss or show-failure callback.
                SplashActivity.this.isAdShown = true;
                appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        SplashActivity.this.startMainActivity();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        SplashActivity.this.startMainActivity();
                    }
                });
                appOpenAd.show(SplashActivity.this);
            }
        });
    }

    private void startMainActivity() {
        // Reached from the timer and from up to two ad callbacks, and the first caller wins; e.g.
        // the timer navigates at 4 s, and an ad loading at 5 s sees isContentMoved and returns.
        if (!this.isContentMoved) {
            this.isContentMoved = true;
            Intent intent = new Intent(this, MainActivity.class);
            // May be "" when the config lacked app_url.
            intent.putExtra("app_url", this.appUrl);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }
    }
}
