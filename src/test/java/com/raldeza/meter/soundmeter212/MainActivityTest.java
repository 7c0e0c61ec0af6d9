/*
 * Drives MainActivity with a WAV file that Meter.hear hands to the microphone. Time passes in real
 * time through Meter.pass and Meter.until, so the app's own timers tick and frames are drawn. The
 * tests cover readings, the chart and gauge, pause, play, reload, theme, calibration, the
 * noise-level dialog, cleanup on recreation, the drawer, back presses and permissions. Shown
 * values are parsed from TextViews, and -1 stands for text that is not a number, such as "-".
 */
package com.raldeza.meter.soundmeter212;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.glaukeslabs.hoot.R;
import com.marcinmoskala.arcseekbar.ArcSeekBar;
import com.raldeza.meter.soundmeter212.prefs.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * The screen under test; each test sets it before the helpers below read from it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // GaugeState keeps static fields that outlive a test in the same JVM. Resetting them gives
        // min 100 and max 0, so the first reading sets both.
        Meter.resetGauge();
    }

    @After
    public void tearDown() {
        Meter.finishAll();
    }

    private float reading() {
        // Answers -1 while the gauge shows "-", as it does once a paused gauge has come to rest.
        return Meter.number(main, R.id.txtRundB);
    }

    private String text(int id) {
        return Meter.text(main, id);
    }

    private LineData chart() {
        return ((LineChart) main.findViewById(R.id.lineChart)).getData();
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
    }

    /** Pauses and waits for the falling gauge to come to rest; answers the chart's entries then. */
    private int pauseUntilAtRest() throws InterruptedException {
        // The play button toggles, so a tap while measuring pauses.
        tap(R.id.imgPlay);
        assertTrue(Meter.until(() -> text(R.id.txtRundB).equals("-"), 8000));
        // Callers compare later counts with this one to tell whether measuring has stopped or
        // resumed.
        return chart().getEntryCount();
    }

    /** The Timer threads alive: the refresh timer and the noise-level rows' timers. */
    private static long timers() {
        // java.util.Timer names its threads "Timer-" followed by a number. Threads of earlier
        // tests may still be dying, so callers compare counts before and after rather than
        // absolute numbers.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive() && t.getName().startsWith("Timer-")).count();
    }

    private static int drawable(View image) {
        // Compares icons by the drawable resource they were created from.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void measuresTheSoundOnLaunch() throws Exception {
        Meter.hear(3, 10000, 5, 100);
        main = Meter.launch(MainActivity.class);

        assertTrue(Meter.until(() -> reading() > 75, 6000));
        assertEquals("Loud", text(R.id.txtRunNotifiMeter));
        float min = Meter.number(main, R.id.txtMinRun), max = Meter.number(main, R.id.txtMaxRun);
        // The maximum can lead the shown reading, which still climbs towards the level.
        assertTrue(min < max && max >= reading());
        // AVG is the midpoint of min and max, as 40.0 and 80.0 giving 60.0; the tolerance covers
        // values shown with one decimal.
        assertEquals((min + max) / 2, Meter.number(main, R.id.txtAVGRun), 0.11);
        // The arc's private progress field holds the integer part of the reading.
        assertEquals((int) reading(), (int) ReflectionHelpers.getField(main.findViewById(R.id.arcSeekbar), "progress"));
        int entries = chart().getEntryCount();
        // The newest chart entry is the heard level itself, 80, while the shown reading may still
        // be moving.
        assertEquals(80f, chart().getDataSetByIndex(0).getEntryForIndex(entries - 1).getY(), 0.01);

        // the quiet part: the reading falls, the maximum stays
        assertTrue(Meter.until(() -> reading() < 55, 6000));
        assertEquals("Moderate", text(R.id.txtRunNotifiMeter));
        assertTrue(Meter.number(main, R.id.txtMaxRun) >= max);
        assertTrue(chart().getEntryCount() > entries);
        assertEquals(40f, chart().getDataSetByIndex(0).getEntryForIndex(chart().getEntryCount() - 1).getY(), 0.01);
    }

    @Test
    public void pauseSavesTheMeasurementForTheHistoryAndPlayResumes() throws Exception {
        // Thirty seconds of a steady 60 dB, longer than any of these tests waits.
        Meter.hear(30, 1000);
        main = Meter.launch(MainActivity.class);
        assertTrue(Meter.until(() -> reading() > 30, 5000));

        String label = text(R.id.txtRunNotifiMeter);
        // Taken before pausing, to the minute, because the saved record's date and time must begin
        // with it.
        String now = new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date());
        int entries = pauseUntilAtRest();
        assertEquals(R.drawable.ic_play, drawable(main.findViewById(R.id.imgPlay)));
        // After the pause, 400 ms add no chart entries.
        Meter.pass(400);
        assertEquals(entries, chart().getEntryCount());

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_history, 0);
        Intent history = shadowOf(main).getNextStartedActivity();
        HistoryMeterActivity screen = Robolectric.buildActivity(HistoryMeterActivity.class, history).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recycHistory);
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        String shown = ((TextView) row.findViewById(R.id.txtDate)).getText() + " "
                + ((TextView) row.findViewById(R.id.txtTime)).getText();
        assertTrue(shown, shown.matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d") && shown.startsWith(now));
        // The saved level label is the one shown just before the pause.
        assertEquals(label, ((TextView) row.findViewById(R.id.txtNotifiMeter)).getText().toString());
        screen.finish();

        // A second tap resumes: the pause icon returns and the chart grows again.
        tap(R.id.imgPlay);
        assertEquals(R.drawable.ic_pause_sound_meter, drawable(main.findViewById(R.id.imgPlay)));
        assertTrue(Meter.until(() -> chart().getEntryCount() > entries + 2 && reading() > 30, 5000));
    }

    @Test
    public void reloadRestartsTheMeasurement() throws Exception {
        // Waits for the chronometer to reach one second, so the reload has a running time and a
        // maximum to clear.
        Meter.hear(30, 1000);
        main = Meter.launch(MainActivity.class);
        assertTrue(Meter.until(() -> reading() > 40 && text(R.id.txtChronomer).equals("00:01"), 6000));
        float max = Meter.number(main, R.id.txtMaxRun);

        tap(R.id.imgReload);
        // Reload empties the chart and resets the chronometer at once, on the same tap.
        assertEquals(0, chart().getEntryCount());
        assertEquals("00:00", text(R.id.txtChronomer));
        assertTrue(Meter.until(() -> chart().getEntryCount() > 1, 3000));
        // The maximum starts again from the new readings, so it stays under the value reached
        // before.
        assertTrue(Meter.number(main, R.id.txtMaxRun) < max);

        // while paused, reload starts measuring again
        int entries = pauseUntilAtRest();
        // Reload while paused also resumes measuring, with the pause icon shown.
        tap(R.id.imgReload);
        assertEquals(R.drawable.ic_pause_sound_meter, drawable(main.findViewById(R.id.imgPlay)));
        assertTrue(Meter.until(() -> chart().getEntryCount() > entries + 2 && reading() > 0, 5000));
    }

    @Test
    public void themeToggleSwapsTheLookAndTheLookSurvivesARestart() throws Exception {
        Meter.hear(30, 1000);
        main = Meter.launch(MainActivity.class);
        // The default look is dark, with a black background and light icons.
        assertEquals(Color.BLACK, ((ColorDrawable) main.findViewById(R.id.rlViewMain).getBackground()).getColor());
        assertEquals(R.drawable.ic_settings, drawable(main.findViewById(R.id.settings)));

        // The toggle switches the background to white and the icons and texts to their black
        // forms.
        tap(R.id.imgThemes);
        assertEquals(Color.WHITE, ((ColorDrawable) main.findViewById(R.id.rlViewMain).getBackground()).getColor());
        assertEquals(R.drawable.ic_settings_black, drawable(main.findViewById(R.id.settings)));
        assertEquals(R.drawable.ic_pause_black, drawable(main.findViewById(R.id.imgPlay)));
        assertEquals(Color.BLACK, ((TextView) main.findViewById(R.id.txtMinRun)).getCurrentTextColor());

        main.finish();
        // The relaunched screen comes back light, so the choice is stored, not just held by the
        // old screen.
        main = Meter.launch(MainActivity.class);
        assertEquals(Color.WHITE, ((ColorDrawable) main.findViewById(R.id.rlViewMain).getBackground()).getColor());
        assertEquals(R.drawable.ic_reload_black, drawable(main.findViewById(R.id.imgReload)));
    }

    @Test
    public void calibrationMovesTheOffsetWithinFortyAndOnlySaveStoresIt() throws Exception {
        Meter.hear(30, 1000);
        main = Meter.launch(MainActivity.class);
        assertTrue(Meter.until(() -> reading() > 50, 5000));

        tap(R.id.imgOpenCalib);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Forty-five taps, but the offset stops at 40 and the sign is shown apart, as " + ".
        for (int i = 0; i < 45; i++) {
            dialog.findViewById(R.id.imgPLus).performClick();
        }
        assertEquals("40", ((TextView) dialog.findViewById(R.id.txtSpeed)).getText().toString());
        assertEquals(" + ", ((TextView) dialog.findViewById(R.id.txtPlus)).getText().toString());
        // the live readings shift by the offset at once, and the dialog shows them
        assertTrue(Meter.until(() -> reading() > 80, 5000));
        assertEquals((int) reading(), Integer.parseInt(((TextView) dialog.findViewById(R.id.txtRunMeter)).getText().toString()), 1);

        // Done closes the dialog but stores nothing: count_db stays 0, and the reopened dialog
        // starts from 0.
        dialog.findViewById(R.id.txtDone).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, PrefsHelper.getInt(main, "count_db", 0));

        tap(R.id.imgOpenCalib);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("0", ((TextView) dialog.findViewById(R.id.txtSpeed)).getText().toString());
        for (int i = 0; i < 45; i++) {
            dialog.findViewById(R.id.minus).performClick();
        }
        assertEquals("40", ((TextView) dialog.findViewById(R.id.txtSpeed)).getText().toString());
        assertEquals(" - ", ((TextView) dialog.findViewById(R.id.txtPlus)).getText().toString());
        // Save stores the signed offset, -40. The reading then falls under 30: 60 - 40 gives 20.
        dialog.findViewById(R.id.txtSavedB).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(-40, PrefsHelper.getInt(main, "count_db", 0));
        assertTrue(Meter.until(() -> reading() < 30, 8000));
    }

    @Test
    public void noiseLevelDialogHighlightsTheCurrentBandAndCloseEmptiesIt() throws Exception {
        // A peak of 1500 reads a little above 60 dB. Waiting past 59.5 puts the reading in the
        // band from 59 to 68.9, whose row index is 6.
        Meter.hear(30, 1500);
        main = Meter.launch(MainActivity.class);
        assertTrue(Meter.until(() -> reading() > 59.5, 8000));

        long running = timers();
        tap(R.id.txtRunNotifiMeter);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = dialog.findViewById(R.id.recycNoti);
        // Twelve rows, one per band, from 120 dB down to 10 dB.
        assertEquals(12, rows.getAdapter().getItemCount());
        // Lets the rows bind and their timers apply the highlight.
        Meter.pass(300);
        int highlight = ContextCompat.getColor(main, R.color.colorSeekbarDrak);
        for (int i = 0; i < 12; i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            TextView decibels = row.findViewById(R.id.txtdBDialog);
            assertEquals(String.valueOf(120 - 10 * i), decibels.getText().toString());
            // Only the row of the current band carries the highlight colour; every other row is
            // black.
            assertEquals("row " + i, i == 6 ? highlight : Color.BLACK, decibels.getCurrentTextColor());
        }

        dialog.findViewById(R.id.imgClose).performClick();
        assertFalse(dialog.isShowing());
        // Closing empties the adapter and stops the rows' timers, so the Timer thread count drops
        // back to its value before opening.
        assertEquals(0, rows.getAdapter().getItemCount());
        // the rows' timers stop with it
        assertTrue(Meter.until(() -> timers() <= running, 2000));
    }

    @Test
    public void destroyingWithoutFinishingStopsTheRefreshTimerAndTheAdPolling() throws Exception {
        Meter.hear(30, 1000);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity old = screen.get();
        Meter.pass(300);
        long running = timers();

        // as on rotation: a new activity takes over and the old one is destroyed, not finishing
        main = screen.recreate().get();
        assertFalse(old.isFinishing());
        assertTrue(Meter.until(() -> timers() <= running && reading() > 0, 3000));
        // The old screen's private handler must hold no pending adRefreshTask once the screen is
        // destroyed.
        Handler ads = ReflectionHelpers.getField(old, "handler");
        assertFalse(ads.hasCallbacks(ReflectionHelpers.getField(old, "adRefreshTask")));
        main.finish();
    }

    @Test
    public void drawerItemsOpenTheirScreensAndLinks() throws Exception {
        Meter.hear(30, 1000);
        main = Meter.launch(MainActivity.class);
        ShadowActivity shadow = shadowOf(main);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The store listing for this package, which both rate and share are expected to use.
        String store = "https://play.google.com/store/apps/details?id=" + main.getPackageName();

        // The header button opens the drawer. The opening animation only advances through the
        // frames that Meter.pass draws, hence the wait.
        tap(R.id.navHeard);
        assertTrue(Meter.until(() -> drawer.isDrawerOpen(GravityCompat.START), 2000));
        nav.getMenu().performIdentifierAction(R.id.nav_history, 0);
        assertEquals(HistoryMeterActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // Choosing an item also closes the drawer, once its animation has run.
        Meter.pass(500);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        nav.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        assertEquals(store, shadow.getNextStartedActivity().getDataString());
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        // Share wraps an ACTION_SEND intent whose text ends with the store listing.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(store));
        nav.getMenu().performIdentifierAction(R.id.nav_moreapps, 0);
        assertTrue(shadow.getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/dev"));
        nav.getMenu().performIdentifierAction(R.id.nav_privacy, 0);
        assertEquals("https://www.appmaker.example/privacy", shadow.getNextStartedActivity().getDataString());

        nav.getMenu().performIdentifierAction(R.id.nav_info, 0);
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        info.findViewById(R.id.txtAuthor).performClick();
        assertEquals("https://www.appmaker.example/", shadow.getNextStartedActivity().getDataString());
        info.findViewById(R.id.txtPrivacy).performClick();
        assertEquals("https://www.appmaker.example/privacy", shadow.getNextStartedActivity().getDataString());
        info.findViewById(R.id.txtEmail).performClick();
        // The email intent is wrapped too; it addresses exactly the one address kept in
        // title_link_email.
        Intent email = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{main.getString(R.string.title_link_email)}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        info.findViewById(R.id.btnOK).performClick();
        assertFalse(info.isShowing());
    }

    @Test
    public void backClosesTheDrawerThenAsksAgainBeforeExiting() throws Exception {
        Meter.hear(30, 1000);
        main = Meter.launch(MainActivity.class);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        tap(R.id.navHeard);
        assertTrue(Meter.until(() -> drawer.isDrawerOpen(GravityCompat.START), 2000));

        // With the drawer open, back only closes it.
        main.onBackPressed();
        Meter.pass(500);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // The first back with the drawer closed only shows the toast.
        assertEquals(main.getString(R.string.doublebacktoexit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // After 2100 ms the earlier press no longer counts, so the next press again only warns.
        // Two presses in quick succession then finish the screen.
        Meter.pass(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void missingPermissionsAreAskedForOnStartAndAGrantRestartsMeasuring() throws Exception {
        Meter.hear(30, 1000);
        // Only RECORD_AUDIO is granted, so launching asks for the two storage permissions, in this
        // order.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main = Meter.launch(MainActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                request.requestedPermissions);

        int entries = pauseUntilAtRest();
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // A denial leaves the paused meter stopped: the chart gains no entries over 400 ms.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        Meter.pass(400);
        assertEquals(entries, chart().getEntryCount());

        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // A grant for the same request restarts measuring, so new entries and a reading appear.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        assertTrue(Meter.until(() -> chart().getEntryCount() > entries + 2 && reading() > 0, 5000));
    }
}
