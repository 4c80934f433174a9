// Stand-in for the ad SDK's InterstitialAd, which the index names as a field type only.
package com.google.android.gms.ads;

/**
 * Empty, unlike the SDK class.
 */
public class InterstitialAd {
}
