/*
 * Stand-in for the Mobile Ads SDK's ad request (see MobileAds).
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** The ad network had no ad to give: the only answer there is here. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
