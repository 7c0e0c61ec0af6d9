/*
 * Checks that the app keeps working when no interstitial ever loads under Robolectric. After nine
 * seconds of main-looper time AdState still reports no ad ready. AdManager.showAd then calls back
 * synchronously, once. The settings button still starts SettingsActivity for a result.
 */
package com.raldeza.meter.soundmeter212;

import android.os.Looper;

import com.glaukeslabs.hoot.R;
import com.raldeza.meter.soundmeter212.ads.AdManager;
import com.raldeza.meter.soundmeter212.ads.AdState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    @After
    public void tearDown() {
        Meter.finishAll();
    }

    @Test
    public void noAdIsFilledSoNoneShowsAndShowAdStillCallsBack() throws Exception {
        Meter.hear(10, 1000);
        MainActivity main = Meter.launch(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertFalse(AdState.isReady(main));

        int[] calls = {0};
        // With nothing loaded, showAd takes its else branch and calls back before returning, so
        // the counter is already 1 on the next line.
        AdManager.showAd((callee, resultCode) -> calls[0]++);
        assertEquals(1, calls[0]);

        // the settings screen opens from that callback
        main.findViewById(R.id.settings).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), started.intent.getComponent().getClassName());
        // The screen is started for a result, and 200 is the request code it must carry.
        assertEquals(200, started.requestCode);
    }
}
