// Stand-in for the Google Mobile Ads SDK class of this name: no ad network is here.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
