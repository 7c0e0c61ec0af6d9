/*
 * Seeds the database with three records, opens HistoryMeterActivity and works its rows end to end.
 * It checks what a row shows and the colour of its level by AVG. It then copies a row to the
 * clipboard and shares it as an image, including a share whose image write fails. Last come
 * deleting, first cancelled and then confirmed, and the back button that finishes the screen.
 */
package com.raldeza.meter.soundmeter212;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.glaukeslabs.hoot.R;
import com.raldeza.meter.soundmeter212.model.Config;
import com.raldeza.meter.soundmeter212.storage.SoundMeterDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryMeterActivityTest {
    @After
    public void tearDown() {
        Meter.finishAll();
    }

    /**
     * Reads the text of the TextView with that id inside one row; a view of another type would
     * throw ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowTheRecordsAndCopyShareAndDeleteThem() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SoundMeterDatabase db = new SoundMeterDatabase(app);
        // The AVG values 45, 65 and 85 fall one in each colour band, so rows 0 to 2 must come out
        // green, orange and red in that order.
        db.insertRecord(new Config("01-02-2026", "10:20:30", "00:15", "Quiet", 30f, 45f, 60f));
        db.insertRecord(new Config("01-02-2026", "10:21:00", "00:05", "Normal", 50f, 65f, 80f));
        db.insertRecord(new Config("02-02-2026", "08:00:00", "01:00", "Very loud", 70f, 85f, 100f));
        // Row 0 is expected to show the first record inserted, so the list keeps insertion order.
        HistoryMeterActivity history = Meter.launch(HistoryMeterActivity.class);
        RecyclerView rows = history.findViewById(R.id.recycHistory);
        // Lets the RecyclerView lay out and bind its rows; findViewHolderForAdapterPosition
        // answers null for a position that is not bound yet.
        Meter.pass(100);

        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("01-02-2026 10:20:30 00:15 Quiet", text(row, R.id.txtDate) + " " + text(row, R.id.txtTime)
                + " " + text(row, R.id.txtTimeMeter) + " " + text(row, R.id.txtNotifiMeter));
        // Each of the three views holds the value with one decimal followed by its label, as 30f
        // giving "30.0 MIN".
        assertEquals("30.0 MIN 45.0 AVG 60.0 MAX", text(row, R.id.txtMIN) + " " + text(row, R.id.txtAVG) + " " + text(row, R.id.txtMAX));
        // the level is coloured by AVG: under 50 green, under 79 orange, red above
        int[] colours = {R.color.colorGreen, R.color.colorOrange, R.color.colorRed};
        for (int i = 0; i < 3; i++) {
            TextView level = rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txtNotifiMeter);
            assertEquals(ContextCompat.getColor(app, colours[i]), level.getCurrentTextColor());
        }

        // Copy puts one line per field on the clipboard and confirms with the title_copy toast.
        row.findViewById(R.id.imgCopyHistory).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Date: 01-02-2026\nTime: 10:20:30\nDuration: 00:15\nNoise level: Quiet\nMIN: 30.0\nAVG: 45.0\nMAX: 60.0",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.title_copy), ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.imgShareMeter).performClick();
        // The started intent wraps the share intent in EXTRA_INTENT; the inner one carries the
        // stored image as EXTRA_STREAM.
        Intent share = shadowOf(history).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(image);
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgShareMeter).getVisibility());
        // when the image can't be stored, nothing is shared and the row keeps its icons
        Uri next = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentUris.parseId(image) + 1);
        shadowOf(history.getContentResolver()).registerOutputStreamSupplier(next, () -> {
            throw new IllegalStateException("no storage");
        });
        row.findViewById(R.id.imgShareMeter).performClick();
        // A failed write starts no activity, so the queue of started intents is empty.
        assertNull(shadowOf(history).getNextStartedActivity());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgDelete).getVisibility());

        View second = rows.findViewHolderForAdapterPosition(1).itemView;
        second.findViewById(R.id.imgDelete).performClick();
        // Cancel closes the confirmation and leaves all three rows.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtCancelConfirm).performClick();
        assertEquals(3, rows.getAdapter().getItemCount());
        // The same row view is clicked again; it is still bound to position 1.
        second.findViewById(R.id.imgDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.txtOKConfirm).performClick();
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals(2, db.getAllRecords().size());
        // Deleting the "Normal" record leaves Quiet and Very loud, so index 1 of the stored
        // records is the third one inserted.
        assertEquals("Very loud", db.getAllRecords().get(1).title);

        history.findViewById(R.id.imgBackHistory).performClick();
        assertTrue(history.isFinishing());
    }
}
