/*
 * Stand-in for the ad service's AdSize (the ad SDK is not served here and ads are not rebuilt):
 * an adaptive banner is the given width in dp and a fixed 50 dp high.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    final int widthDp;
    final int heightDp;

    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }
}
