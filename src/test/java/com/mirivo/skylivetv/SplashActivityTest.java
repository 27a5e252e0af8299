/*
 * Drives SplashActivity under Robolectric against a MockWebServer that plays the config server. A
 * served config must paint the splash, save app_url and start MainActivity with it. A late,
 * failing, non-JSON or unreachable config must close the splash with a toast and start nothing. A
 * filled app-open ad must keep the splash open until its callback reports it gone. Each answer is
 * queued before the activity's request reaches the server.
 */
package com.mirivo.skylivetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;

import com.google.android.gms.ads.appopen.AppOpenAd;

import java.net.InetAddress;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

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
    private static final String CONFIG = "{\"app_url\":\"https://tv.example/\",\"splash_bg_color\":\"#123456\",\"splash_image_url\":\"\"}";
    private final MockWebServer server = new MockWebServer();

    // The config server listens where the build's config_url points.
    @Before
    public void startServer() throws Exception {
        Uri url = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.config_url));
        // Binding to the host and port from config_url lets the app's own request land here with
        // nothing in the app changed.
        this.server.start(InetAddress.getByName(url.getHost()), url.getPort());
    }

    @After
    public void stopServer() throws Exception {
        this.server.shutdown();
    }

    // Runs what OkHttp's thread posts, without moving the looper's clock.
    private static SplashActivity open(Predicate<SplashActivity> done) throws Exception {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Up to 250 rounds of 20 ms cap the wait at about five seconds; the activity is returned
        // even if done never held, so the assertions then fail.
        for (int i = 0; i < 250 && !done.test(activity); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void configPaintsSplashSavesUrlAndHandsOverToMain() throws Exception {
        this.server.enqueue(new MockResponse().setBody(CONFIG));
        SplashActivity activity = open(SplashActivity::isFinishing);

        assertEquals("https://tv.example/", activity.getSharedPreferences("app_config", 0).getString("app_url", null));
        // "#123456" carries no alpha, so the parsed colour comes back opaque as 0xFF123456.
        assertEquals(0xFF123456, ((ColorDrawable) activity.findViewById(R.id.splash_layout).getBackground()).getColor());
        assertEquals(0xFF123456, activity.getWindow().getStatusBarColor());
        // getNextStartedActivity removes the intent it returns from the shadow's queue.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://tv.example/", next.getStringExtra("app_url"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failuresCloseSplashWithTheirMessage() throws Exception {
        // First, so that no other splash's timer fires when the clock moves.
        // A late answer is dropped.
        this.server.enqueue(new MockResponse().setBody(CONFIG).setHeadersDelay(1, TimeUnit.SECONDS));
        // Waits only until the request has arrived, while its answer is still held back by the
        // one-second delay.
        SplashActivity activity = open(a -> this.server.getRequestCount() > 0);
        // Four seconds on the looper's clock run out the splash's wait before any answer comes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Real time for the delayed answer to reach OkHttp's thread; the following idle runs
        // whatever that posts.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFailed(activity, "কনফিগারেশন লোড করতে ব্যর্থ!");

        this.server.enqueue(new MockResponse().setResponseCode(500));
        // A 500 status gives the same message as the timeout.
        assertFailed(open(SplashActivity::isFinishing), "কনফিগারেশন লোড করতে ব্যর্থ!");
        this.server.enqueue(new MockResponse().setBody("not json"));
        assertFailed(open(SplashActivity::isFinishing), "JSON পার্স করতে ব্যর্থ!");
        // With nothing listening, the connection itself fails, which gives the load-failure
        // message with a second line added.
        this.server.shutdown();
        assertFailed(open(SplashActivity::isFinishing), "কনফিগারেশন লোড করতে ব্যর্থ!\nইন্টারনেট সংযোগ চেক করুন।");
    }

    private static void assertFailed(SplashActivity activity, String toast) {
        // ShadowToast keeps only the latest toast, so each check has to follow its own open.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void filledAdHoldsSplashUntilDismissed() throws Exception {
        AppOpenAd ad = new AppOpenAd();
        // The next AppOpenAd.load fills with this ad instead of failing.
        AppOpenAd.fillNextLoad(ad);
        this.server.enqueue(new MockResponse().setBody(CONFIG));
        // The callback is set once the splash holds the loaded ad, the point from which it must
        // stay open.
        SplashActivity activity = open(a -> ad.getFullScreenContentCallback() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(activity.isFinishing());

        ad.getFullScreenContentCallback().onAdDismissedFullScreenContent();
        // A failure report after the dismissal must not start MainActivity again, so exactly one
        // start is queued.
        ad.getFullScreenContentCallback().onAdFailedToShowFullScreenContent(null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
