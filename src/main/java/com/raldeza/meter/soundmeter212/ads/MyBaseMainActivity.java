/*
 * Base for the main activity: on creation it initializes the Mobile Ads SDK with the app id, sets
 * up AdManager, and loads a banner and an interstitial. On destroy it calls AdManager.destroy.
 */
package com.raldeza.meter.soundmeter212.ads;

import android.os.Bundle;

import com.google.android.gms.ads.MobileAds;

public abstract class MyBaseMainActivity extends MyBaseActivityWithAds
{
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        MobileAds.initialize(this, AdManager.getAppId(getApplicationContext()));
        AdManager.initialize(getApplicationContext());
        AdManager.loadBanner(this);
        AdManager.loadInterstitial(this);
    }
    @Override
    protected void onDestroy()
    {
        AdManager.destroy();
        super.onDestroy();
    }
}
