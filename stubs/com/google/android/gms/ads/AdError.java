/*
 * Stand-in for the ad service's AdError (the ad SDK is not served here and ads are not rebuilt).
 */
package com.google.android.gms.ads;

public class AdError {
}
