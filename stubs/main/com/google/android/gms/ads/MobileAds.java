/*
 * Stand-in for the Mobile Ads SDK (com.google.android.gms.ads), an ad service that no registry
 * here serves and that has no ad network to reach. Only the members that the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static String appId;

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }
}
