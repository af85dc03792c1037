/*
 * Stores saved webcam places in one SQLite table and turns its rows back into PlacesModel objects.
 * Rows are written by addContacts, rewritten by updateContact using the integer id, removed by
 * deleteContact using the url column, and read back in full by getAllContacts. The url column
 * holds the place id, so lookups by place go through that column, for example through
 * checkIfRecordExist with url as the column name. A schema version change drops the table and
 * builds it again, so stored rows do not survive an upgrade.
 */
package com.zenrato.earthcam.livewebcams.live_cam;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zenrato.earthcam.livewebcams.utils.PlacesModel;

import java.util.ArrayList;

public class DatabaseWebCam extends SQLiteOpenHelper {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that hold an older
     * version.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "WebCams";
    private static final String TABLE_CONTACTS = "camrasTable";

    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "names";
    private static final String KEY_URL = "url";
    private static final String KEY_COUNTRY_NAME = "countryName";
    private static final String KEY_FLAG = "flageName";
    private static final String IS_SELEC = "isSelect";

    public DatabaseWebCam(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Columns in order are id, url, names, countryName, flageName, isSelect; getAllContacts
        // reads rows by these positions.
        String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_CONTACTS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_URL + " TEXT,"
                + KEY_NAME + " TEXT," + KEY_COUNTRY_NAME + " TEXT," + KEY_FLAG + " TEXT," + IS_SELEC + " TEXT" + ")";
        sqLiteDatabase.execSQL(CREATE_CONTACTS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Dropping before recreating clears all saved places, e.g. an upgrade from 1 to 2 leaves
        // an empty table.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
        // Create tables again
        onCreate(sqLiteDatabase);
    }

    /**
     * Table and column names are spliced into the SQL text, so they must be real identifiers.
     * Returns true once one matching row is found, and false when none match or any exception
     * occurs, for example a bad column name.
     */
    public boolean checkIfRecordExist(String databaseTable, String columnName, String columnValue) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // The searched value is bound as an argument instead of being spliced into the SQL
            @SuppressLint("Recycle") Cursor mCursor = db.rawQuery("SELECT " + columnName + " FROM " + databaseTable + " WHERE " + columnName + "=?", new String[]{String.valueOf(columnValue)});
            if (mCursor.moveToFirst()) {
                mCursor.close();
                db.close();
                Log.d("Record  Already Exists", "Table is:" + databaseTable + " ColumnName:" + columnName);
                return true;
            } else {
                Log.d("New Record  ", "Table is:" + databaseTable + " ColumnName:" + columnName + " Column Value:" + columnName);
                mCursor.close();
                db.close();
            }
        } catch (Exception ex) {
            Log.d("Exception occured", "Exception occured " + ex);
        }
        return false;
    }

    public boolean addContacts(PlacesModel contact) {
        SQLiteDatabase db = this.getReadableDatabase();

        ContentValues values = new ContentValues();
        // The place id goes into the url column, which deleteContact and getAllContacts later
        // treat as the place id.
        values.put(KEY_URL, contact.getPlaceId());
        values.put(KEY_NAME, contact.getPlaceName());
        values.put(KEY_COUNTRY_NAME, contact.getSecondName());
        values.put(KEY_FLAG, contact.getPlaceName());
        values.put(IS_SELEC, contact.getDrawable());

        // SQLiteDatabase.insert returns -1 on failure, which makes the method return false.
        long id = db.insert(TABLE_CONTACTS, null, values);

        return id > -1L;
    }

    public ArrayList<PlacesModel> getAllContacts() {
        ArrayList<PlacesModel> contactList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // An empty table skips the loop and returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                PlacesModel contact = new PlacesModel();
                // Index 0 is the integer id and index 1 is url; the later setPlaceId call leaves
                // the url value as the place id.
                contact.setPlaceId(cursor.getString(0));
                contact.setPlaceId(cursor.getString(1));
                contact.setPlaceName(cursor.getString(2));
                contact.setSecondName(cursor.getString(3));
                // Uses PlacesModel.equals, so a row equal to one already collected is skipped;
                // each check scans the list, which is quadratic over many rows.
                if (!contactList.contains(contact))
                    contactList.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // return contact list
        return contactList;
    }

    /**
     * Matches on the integer primary key, not the place id, and returns how many rows changed, 0
     * if none.
     */
    public int updateContact(PlacesModel contact, int placeID) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_URL, contact.getPlaceId());
        values.put(KEY_NAME, contact.getPlaceName());
        values.put(KEY_COUNTRY_NAME, contact.getSecondName());
        values.put(KEY_FLAG, contact.getPlaceName());
        values.put(IS_SELEC, contact.getDrawable());
        // updating row
        return db.update(TABLE_CONTACTS, values, KEY_ID + " = ?",
                new String[]{String.valueOf(placeID)});
    }

    public boolean deleteContact(String playerId) {
        SQLiteDatabase database = this.getWritableDatabase();
        // Removes every row whose url equals the given place id; the method returns false when no
        // row matched.
        int DeleteStatus = database.delete(TABLE_CONTACTS, KEY_URL + " = ?", new String[]{playerId});
        if (DeleteStatus > 0) {
            database.close();
            return true;
        }
        return false;
    }

}
