/*
 * Checks that SoundMeterDatabase stores Config records, returns them in insertion order with
 * string ids that start at "1", and deletes a record by its id. It runs under Robolectric so that
 * the database can use the application context.
 */
package com.raldeza.meter.soundmeter212.storage;

import com.raldeza.meter.soundmeter212.model.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SoundMeterDatabaseTest {
    @Test
    public void recordsComeBackAsSavedWithTheirIdAndDeleteByIt() {
        SoundMeterDatabase db = new SoundMeterDatabase(RuntimeEnvironment.getApplication());
        // insertRecord reports success as true.
        assertTrue(db.insertRecord(new Config("03-04-2026", "12:34:56", "00:42", "Normal", 41.5f, 55.25f, 69f)));
        db.insertRecord(new Config("04-04-2026", "07:00:00", "00:01", "Quiet", 30f, 35f, 40f));

        ArrayList<Config> records = db.getAllRecords();
        assertEquals(2, records.size());
        Config first = records.get(0);
        assertEquals("1", first.id);
        assertEquals("03-04-2026 12:34:56 00:42 Normal", first.date + " " + first.time + " " + first.runTime + " " + first.title);
        assertEquals(41.5f, first.minValue, 0);
        assertEquals(55.25f, first.avgValue, 0);
        assertEquals(69f, first.maxValue, 0);

        db.deleteRecord(first);
        // A new SoundMeterDatabase instance reads the records here, so the deletion must reach
        // storage and not only the first object. The record that remains keeps id "2", which shows
        // that ids are not renumbered.
        records = new SoundMeterDatabase(RuntimeEnvironment.getApplication()).getAllRecords();
        assertEquals(1, records.size());
        assertEquals("2", records.get(0).id);
    }
}
