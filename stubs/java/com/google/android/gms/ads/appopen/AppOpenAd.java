// Stand-in for the Google Mobile Ads SDK's app-open ad. There is no ad network here, so a load
// fails with no fill, unless a test hands in an ad with fillNextLoad. show() leaves that ad on
// top until the test dismisses it through its FullScreenContentCallback.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class AppOpenAd {
    private static AppOpenAd nextAd;
    private FullScreenContentCallback fullScreenContentCallback;

    // For tests only: the next load fills with this ad.
    public static void fillNextLoad(AppOpenAd appOpenAd) {
        nextAd = appOpenAd;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, final AppOpenAdLoadCallback callback) {
        final AppOpenAd ad = nextAd;
        nextAd = null;
        // The SDK answers on the main thread, after load has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ad != null) {
                    callback.onAdLoaded(ad);
                } else {
                    callback.onAdFailedToLoad(new LoadAdError());
                }
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return this.fullScreenContentCallback;
    }

    public void show(Activity activity) {
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd appOpenAd) {
        }

        public void onAdFailedToLoad(LoadAdError loadAdError) {
        }
    }
}
