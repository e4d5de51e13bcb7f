/*
 * Stand-in for the ad service's AdListener (the ad SDK is not served here and ads are not
 * rebuilt): the two events the app listens to.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
