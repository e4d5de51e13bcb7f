/*
 * Stand-in for the ad service's FullScreenContentCallback (the ad SDK is not served here and ads
 * are not rebuilt): the events of an ad shown over the whole screen.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
