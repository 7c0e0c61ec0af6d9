package com.raldeza.meter.soundmeter212.ads;

import android.content.Context;

public class AdState
{
    /**
     * Whether an interstitial is loaded and can be shown now.
     */
    public static boolean isReady(Context context)
    {
        return AdManager.interstitialLoaded();
    }
}
