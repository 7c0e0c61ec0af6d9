/*
 * Keeps sound meter readings in one SQLite table through SQLiteOpenHelper. Each row has an
 * auto-incremented id and a date, time, run time, title and min, avg and max value, all stored in
 * TEXT columns. insertRecord writes a Config without an id. getAllRecords reads every row back
 * into Config objects, fills in the id and parses the three values as floats. deleteRecord removes
 * a row by that id. The table is created on first open and recreated empty when the version number
 * rises.
 */
package com.raldeza.meter.soundmeter212.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.raldeza.meter.soundmeter212.model.Config;

import java.util.ArrayList;

public class SoundMeterDatabase extends SQLiteOpenHelper {

    /**
     * Serves as both the database file name and the table name.
     */
    private static final String DB_NAME = "Sound_Meter";
    /**
     * Raising this runs onUpgrade, which drops the table along with every stored record.
     */
    private static final int DB_VERSION = 1;

    private static final String COLUMN_ID = "Meter_Id";
    private static final String COLUMN_DATA = "Meter_Data";
    private static final String COLUMN_TIME = "Meter_Time";
    private static final String COLUMN_RUN_TIME = "Meter_Run_Time";
    private static final String COLUMN_TITLE = "Meter_Title";
    private static final String COLUMN_MIN = "Meter_Min";
    private static final String COLUMN_AVG = "Meter_AVG";
    private static final String COLUMN_MAX = "Meter_Max";

    public SoundMeterDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        Log.d("##A", "Create Database");

        // The min, avg and max columns are TEXT, so numbers are stored as text and getAllRecords
        // parses them back.
        String createTable = "CREATE TABLE "
                             + DB_NAME + " ( "
                             + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
                             + COLUMN_DATA + " TEXT ,"
                             + COLUMN_TIME + " TEXT , "
                             + COLUMN_RUN_TIME + " TEXT , "
                             + COLUMN_TITLE + " TEXT , "
                             + COLUMN_MIN + " TEXT , "
                             + COLUMN_AVG + " TEXT , "
                             + COLUMN_MAX + " TEXT " + " ) ";

        db.execSQL(createTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No data is migrated; all existing rows are lost before the table is rebuilt.
        db.execSQL("DROP TABLE IF EXISTS " + DB_NAME);
        onCreate(db);
    }

    public ArrayList<Config> getAllRecords()
    {
        ArrayList<Config> soundList = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        // There is no ORDER BY, so rows come back in whatever order SQLite returns them.
        Cursor cursor = db.rawQuery("SELECT  * FROM " + DB_NAME, null); //query for all records

        // Columns are read by position: 0 is the id, then data, time, run time, title,
        // min, avg, max.
        if(cursor.moveToFirst()){
            do{
                Config record = new Config();
                record.id = String.valueOf(cursor.getString(0));
                record.date = cursor.getString(1);
                record.time = cursor.getString(2);
                record.runTime = cursor.getString(3);
                record.title = cursor.getString(4);
                // Float.parseFloat throws if a column holds null or non-numeric text, which ends
                // the whole read.
                record.minValue = Float.parseFloat(cursor.getString(5));
                record.avgValue = Float.parseFloat(cursor.getString(6));
                record.maxValue = Float.parseFloat(cursor.getString(7));

                soundList.add(record);

            }while (cursor.moveToNext());
        }
        cursor.close();
        return soundList;
    }

    public boolean insertRecord(Config sound){

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put(COLUMN_DATA, sound.date);
        contentValues.put(COLUMN_TIME, sound.time);
        contentValues.put(COLUMN_RUN_TIME, sound.runTime);
        contentValues.put(COLUMN_TITLE, sound.title);
        // A float such as 35.5f goes into a TEXT column and is stored as "35.5". getAllRecords
        // parses that back to 35.5.
        contentValues.put(COLUMN_MIN, sound.minValue);
        contentValues.put(COLUMN_AVG, sound.avgValue);
        contentValues.put(COLUMN_MAX, sound.maxValue);

        //insert a new record
        long result = db.insert(DB_NAME ,
                                null         ,
                                contentValues);

        // SQLiteDatabase.insert returns -1 on failure; otherwise it returns the new row id, which
        // is not kept here.
        if(result == -1){
            return false;
        }else {
            return true;
        }
    }

    /**
     * Deletes the row whose Meter_Id equals sound.id, so the record must be one that getAllRecords
     * read; a new Config has no id.
     */
    public void  deleteRecord(Config sound){
        //get database connection
        SQLiteDatabase db = this.getWritableDatabase();

        //delete record with specific id
        db.delete(DB_NAME                 ,
                  COLUMN_ID + " = ?"    ,
                  new String[]{String.valueOf(sound.id)}
                  );
        // Closes the helper's connection; the next getWritableDatabase call opens a new one.
        db.close();
    }

    /**
     * Returns the same writable database the record methods use, opening it if needed.
     */
    public SQLiteDatabase getDatabase(){
        return this.getWritableDatabase();
    }

}
