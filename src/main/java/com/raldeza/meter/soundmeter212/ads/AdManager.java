package com.raldeza.meter.soundmeter212.ads;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.glaukeslabs.hoot.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The app's banner and interstitial over the Mobile Ads SDK. The app id and the ad unit ids are
 * string resources.
 */
public class AdManager
{
    private static InterstitialAd interstitial;
    private static AdView banner;
    // called once the interstitial that showAd showed is closed
    private static Callback pendingCallback;

    public static String getAppId(Context context)
    {
        return context.getString(R.string.ad_app_id);
    }

    public static void initialize(Context context)
    {
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(context.getString(R.string.ad_interstitial_id));
        interstitial.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                // the next one is loaded at once, so that it is ready when wanted
                interstitial.loadAd(new AdRequest.Builder().build());
                Callback callback = pendingCallback;
                pendingCallback = null;
                if(callback != null)
                {
                    callback.onResult(interstitial, 0);
                }
            }
        });
    }

    /**
     * The banner is not in any layout: it is added at the bottom of the activity once it loads.
     */
    public static void loadBanner(final Activity activity)
    {
        final AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(activity.getString(R.string.ad_banner_id));
        adView.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                if(adView.getParent() == null)
                {
                    activity.addContentView(adView, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
                }
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
        banner = adView;
    }

    public static void loadInterstitial(Activity activity)
    {
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    public static void showInterstitial(Activity activity)
    {
        if(interstitialLoaded())
        {
            interstitial.show();
        }
    }

    /**
     * Shows a loaded interstitial and calls back once it is closed; with none loaded it calls
     * back at once.
     */
    public static void showAd(Callback callback)
    {
        if(interstitialLoaded())
        {
            pendingCallback = callback;
            interstitial.show();
        }
        else
        {
            callback.onResult(interstitial, 0);
        }
    }

    public static void destroy()
    {
        if(banner != null)
        {
            banner.destroy();
            banner = null;
        }
    }

    /**
     * The app is leaving: nothing that was asked for is shown or called back any more.
     */
    public static void onExit()
    {
        pendingCallback = null;
        destroy();
    }

    static boolean interstitialLoaded()
    {
        return interstitial != null && interstitial.isLoaded();
    }
}
