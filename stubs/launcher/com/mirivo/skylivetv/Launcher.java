// Stand-in for the phone: under Robolectric it opens the app as the launcher does, lets time pass
// and prints what each screen shows. The README's start command runs it; `mvn test` does not.
package com.mirivo.skylivetv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity splash = open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // Real time and the looper's clock pass together, until the splash closes and its fade ends.
        for (int ms = 0, left = 1000; ms < 20000 && left > 0; ms += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            left -= splash.isFinishing() ? 50 : 0;
        }
        Object background = splash.findViewById(R.id.splash_layout).getBackground();
        System.out.println("splash colour: " + (background instanceof ColorDrawable ? String.format("#%06X", ((ColorDrawable) background).getColor() & 0xFFFFFF) : "none"));
        System.out.println("splash image: " + (((ImageView) splash.findViewById(R.id.splash_img)).getDrawable() != null ? "shown" : "none"));
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            System.out.println("handed over to: nothing");
            return;
        }
        System.out.println("handed over to: " + next.getComponent().getShortClassName() + " with app_url " + next.getStringExtra("app_url"));
        WebView webView = open(next).findViewById(R.id.myWebView);
        System.out.println("web view shows: " + shadowOf(webView).getLastLoadedUrl());
    }

    private static Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }
}
