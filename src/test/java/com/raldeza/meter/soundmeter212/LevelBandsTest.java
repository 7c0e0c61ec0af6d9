/*
 * Checks the edges of the twelve noise bands. For each band, MainActivity.getDbLabel must give its
 * label and NotificationAdapter.levelColor must set levelIndex. The rows count down from the
 * loudest, so the index is 11 minus the band. For example, 19 dB falls in band 1, labelled db20,
 * with index 10.
 */
package com.raldeza.meter.soundmeter212;

import com.raldeza.meter.soundmeter212.adapter.NotificationAdapter;
import com.raldeza.meter.soundmeter212.model.Item;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** The level label and the highlighted noise-level row change at 19 dB and every 10 dB above. */
@RunWith(RobolectricTestRunner.class)
public class LevelBandsTest {
    @After
    public void tearDown() {
        Meter.finishAll();
    }

    @Test
    public void bandsOfTheLabelAndOfTheNoiseLevelRows() throws Exception {
        Meter.hear(1, 1000);
        // A running screen serves as the adapter's context and as the receiver of getDbLabel.
        MainActivity main = Meter.launch(MainActivity.class);
        NotificationAdapter rows = new NotificationAdapter(new ArrayList<Item>(), main);
        for (int band = 0; band < 12; band++) {
            // The label string is found by name, as band 2 giving db30.
            String label = main.getString(main.getResources().getIdentifier("db" + 10 * (band + 1), "string", main.getPackageName()));
            // Band 0 runs to 18.9, band 11 from 119 up, and band b between, from 9+10b to
            // 8.9+10(b+1): band 5 is 59 to 68.9.
            float[] edges = band == 0 ? new float[]{-5, 18.9f} : band == 11 ? new float[]{119, 200} : new float[]{9 + 10 * band, 8.9f + 10 * (band + 1)};
            for (float level : edges) {
                assertEquals(level + " dB", label,
                        ReflectionHelpers.callInstanceMethod(main, "getDbLabel", ClassParameter.from(float.class, level)));
                // Called only for the levelIndex it leaves behind; its return value is ignored.
                ReflectionHelpers.callInstanceMethod(rows, "levelColor", ClassParameter.from(float.class, level));
                assertEquals(level + " dB", 11 - band, (int) ReflectionHelpers.getField(rows, "levelIndex"));
            }
        }
    }
}
