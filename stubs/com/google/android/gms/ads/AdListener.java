// Stand-in for the Google Mobile Ads SDK, which can't be had here: only the members MainActivity uses.
package com.google.android.gms.ads;

/** Receives an interstitial's events; every callback does nothing unless overridden. */
public abstract class AdListener {
    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
