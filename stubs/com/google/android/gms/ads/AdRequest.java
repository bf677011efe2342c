// Stand-in for the Google Mobile Ads SDK, which can't be had here: only the members MainActivity uses.
package com.google.android.gms.ads;

/** A request for one ad; it carries nothing, as no network is asked. */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
