package com.raldeza.meter.soundmeter212.ads;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

public abstract class MyBaseActivityWithAds extends AppCompatActivity
{
    // Base class for activities that show ads.

    protected boolean adsEnabled = true; // Set to false to disable ads


    Handler handler = new Handler();
    boolean adLoaded = false;
    // Polls the ad state every 4 seconds and shows an interstitial when it becomes ready
    Runnable adRefreshTask = new Runnable() {
        @Override
        public void run() {
            if(!adLoaded &&  AdState.isReady(getApplicationContext())) {
                AdManager.showInterstitial(MyBaseActivityWithAds.this);
            } else if(adLoaded) {
                AdState.isReady(getApplicationContext());
            }
            if(AdState.isReady(getApplicationContext())) {
                adLoaded = true;
            } else {
                adLoaded = false;
            }
            // Repeats every 4000 ms until onBackPressed or onDestroy clears the handler.
            handler.postDelayed(adRefreshTask, 4000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // adsEnabled must be set before setContentView to have effect.
        if(adsEnabled)
        {
            AdManager.showInterstitial(this);
            if(AdState.isReady(getApplicationContext())) {
                adLoaded = true;
            }
            handler.post(adRefreshTask);
        }
    }

    @Override
    protected void onDestroy()
    {
        // Stops the polling however the activity ends, such as on rotation.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private boolean exitPending = false;
    @Override
    public void onBackPressed()
    {
        // Also stops polling on the first back press of the main activity.
        handler.removeCallbacksAndMessages(null);
        // The main activity asks for a second back press before exiting
        if(!(this instanceof MyBaseMainActivity))
        {
            super.onBackPressed();
            return;
        }
        if(exitPending)
        {
            AdManager.destroy();
            super.onBackPressed();
        }
        else
        {
            exitPending = true;
            Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();
            // Separate Handler, so the removal above cannot cancel this reset; a second press
            // within 2000 ms exits.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    exitPending = false;
                }
            }, 2000);
        }
    }
}
