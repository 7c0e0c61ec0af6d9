/*
 * Robolectric tests of the settings screen. The first test flips both switches, reads the stored
 * preferences, relaunches the settings screen to see the switches shown again, and then checks
 * that the main screen applies them. The second test picks a period from the popup menu and checks
 * the label, the two stored preferences and how fast the main screen's chart then gains entries.
 * Each test starts after Meter.resetGauge and Meter.hear(60, 1000), and Meter.finishAll runs after
 * it.
 */
package com.raldeza.meter.soundmeter212;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.github.mikephil.charting.charts.LineChart;
import com.glaukeslabs.hoot.R;
import com.raldeza.meter.soundmeter212.prefs.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsActivityTest {
    @Before
    public void setUp() throws Exception {
        Meter.resetGauge();
        Meter.hear(60, 1000);
    }

    @After
    public void tearDown() {
        Meter.finishAll();
    }

    @Test
    public void switchesAreStoredShownAgainAndAppliedByTheMainScreen() throws Exception {
        SettingsActivity settings = Meter.launch(SettingsActivity.class);
        SwitchCompat keepOn = settings.findViewById(R.id.stKeepOn), elapsed = settings.findViewById(R.id.stElapsed);
        // These are the defaults on a first launch: keep-on starts off and elapsed starts on.
        assertFalse(keepOn.isChecked());
        assertTrue(elapsed.isChecked());
        keepOn.performClick();
        elapsed.performClick();
        assertTrue(PrefsHelper.getBoolean(settings, "keep_on", false));
        // The default of true means this passes only if false was actually stored under "hide".
        // Unchecking the elapsed switch stores that false, and the main screen then hides
        // txtChronomer.
        assertFalse(PrefsHelper.getBoolean(settings, "hide", true));
        settings.findViewById(R.id.imgBackSetting).performClick();
        // The back image must finish the activity, so the next launch below is a fresh instance
        // that can only show the switches from the stored preferences.
        assertTrue(settings.isFinishing());

        settings = Meter.launch(SettingsActivity.class);
        assertTrue(((SwitchCompat) settings.findViewById(R.id.stKeepOn)).isChecked());
        assertFalse(((SwitchCompat) settings.findViewById(R.id.stElapsed)).isChecked());

        MainActivity main = Meter.launch(MainActivity.class);
        // The window flag and the hidden chronometer are checked together and polled through
        // Meter.until with a 2000 limit, so the test does not fail before the main screen has
        // applied both settings.
        assertTrue(Meter.until(() -> (main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0
                && main.findViewById(R.id.txtChronomer).getVisibility() == View.GONE, 2000));
    }

    @Test
    public void periodMenuStoresThePeriodAndRestartsTheMeterAtIt() throws Exception {
        MainActivity main = Meter.launch(MainActivity.class);
        SettingsActivity settings = Meter.launch(SettingsActivity.class);
        // "2 s" is the period shown before any choice is made.
        assertEquals("2 s", Meter.text(settings, R.id.txtSecond));

        settings.findViewById(R.id.imgSelectSecond).performClick();
        // The menu is a PopupWindow, so the test finds it through Robolectric's record of the
        // latest popup rather than through the activity's views, and casts its content view to the
        // list of choices.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView();
        Meter.pass(100);
        // The item at index 2 gives "0.4 s" as its label, 40 under speed_db and "0.4" under
        // text_speed_db.
        items.performItemClick(items.getChildAt(2), 2, items.getItemIdAtPosition(2));
        assertEquals("0.4 s", Meter.text(settings, R.id.txtSecond));
        assertEquals(40, PrefsHelper.getInt(settings, "speed_db", 0));
        assertEquals("0.4", PrefsHelper.getString(settings, "text_speed_db", null));

        // at a 40 ms period the main screen takes some 50 readings in two seconds, not 20
        Meter.pass(200);
        LineChart chart = main.findViewById(R.id.lineChart);
        // The baseline is counted after the extra pass, so only readings taken at the new period
        // enter the difference.
        int before = chart.getData().getEntryCount();
        Meter.pass(2000);
        // The threshold of 35 falls between the roughly 20 readings of the old period and the
        // roughly 50 of the new one, so only the new period passes.
        assertTrue(chart.getData().getEntryCount() - before > 35);
    }
}
