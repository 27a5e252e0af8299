package com.mirivo.skylivetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;

import com.google.android.gms.ads.appopen.AppOpenAd;

import java.net.InetAddress;
import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static final String CONFIG = "{\"app_url\":\"https://tv.example/live\",\"splash_bg_color\":\"#123456\",\"splash_image_url\":\"\"}";
    private final MockWebServer server = new MockWebServer();

    // The config server listens where the build's config_url points.
    @Before
    public void startServer() throws Exception {
        Uri url = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.config_url));
        this.server.start(InetAddress.getByName(url.getHost()), url.getPort());
    }

    @After
    public void stopServer() throws Exception {
        this.server.shutdown();
    }

    // Lets OkHttp's thread answer and runs what it posts, without moving the looper's clock.
    private static SplashActivity open(int settledWhen, java.util.function.Predicate<SplashActivity> done) throws Exception {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < settledWhen && !done.test(activity); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void configPaintsSplashSavesUrlAndHandsOverToMain() throws Exception {
        this.server.enqueue(new MockResponse().setBody(CONFIG));
        SplashActivity activity = open(250, SplashActivity::isFinishing);

        assertEquals("https://tv.example/live", activity.getSharedPreferences("app_config", 0).getString("app_url", null));
        ColorDrawable background = (ColorDrawable) activity.findViewById(R.id.splash_layout).getBackground();
        assertEquals(Color.parseColor("#123456"), background.getColor());
        assertEquals(Color.parseColor("#123456"), activity.getWindow().getStatusBarColor());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://tv.example/live", next.getStringExtra("app_url"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failuresCloseSplashWithTheirMessage() throws Exception {
        // No answer: the four-second timeout gives up. First, as later splashes' timers would fire too.
        this.server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        SplashActivity activity = open(25, SplashActivity::isFinishing);
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFailed(activity, "কনফিগারেশন লোড করতে ব্যর্থ!");

        this.server.enqueue(new MockResponse().setResponseCode(500));
        assertFailed(open(250, SplashActivity::isFinishing), "কনফিগারেশন লোড করতে ব্যর্থ!");

        this.server.enqueue(new MockResponse().setBody("<html>not json</html>"));
        assertFailed(open(250, SplashActivity::isFinishing), "JSON পার্স করতে ব্যর্থ!");

        this.server.shutdown();
        assertFailed(open(250, SplashActivity::isFinishing), "কনফিগারেশন লোড করতে ব্যর্থ!\nইন্টারনেট সংযোগ চেক করুন।");
    }

    private static void assertFailed(SplashActivity activity, String toast) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void filledAdHoldsSplashUntilDismissed() throws Exception {
        AppOpenAd ad = new AppOpenAd();
        AppOpenAd.fillNextLoad(ad);
        this.server.enqueue(new MockResponse().setBody(CONFIG));
        SplashActivity activity = open(250, a -> ad.getFullScreenContentCallback() != null);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        ad.getFullScreenContentCallback().onAdDismissedFullScreenContent();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ad.getFullScreenContentCallback().onAdFailedToShowFullScreenContent(null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
