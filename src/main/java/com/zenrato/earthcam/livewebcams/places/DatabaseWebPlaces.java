/*
 * Stores places in one SQLite table and maps rows to and from PlacesModel. The helper creates the
 * table on first open, and on a version change it drops the table and creates it again. Callers
 * insert rows with addContacts, read every row back with getAllContacts, test for a value with
 * checkIfRecordExist, overwrite a row by its id and remove rows by name. Only the id column is
 * typed INTEGER. Every other value is stored as TEXT and parsed back by position, so the column
 * order in onCreate and the cursor indexes in getAllContacts must change together.
 */
package com.zenrato.earthcam.livewebcams.places;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zenrato.earthcam.livewebcams.utils.PlacesModel;

import java.util.ArrayList;

public class DatabaseWebPlaces extends SQLiteOpenHelper {
    /**
     * Raising this value makes onUpgrade run on the next open, which discards every stored row.
     */
    private static final int DATABASE_VERSION = 4;
    private static final String DATABASE_NAME = "Places";
    private static final String TABLE_CONTACTS = "placesTable";
    private static final String KEY_PLACE_ID = "placeID";
    private static final String KEY_NAME = "names";
    private static final String KEY_ID = "id";
    private static final String KEY_LAT = "lat";
    private static final String KEY_IMAGE = "image";
    private static final String KEY_FAV = "fave";
    private static final String KEY_LON = "lon";

    public DatabaseWebPlaces(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column is an INTEGER PRIMARY KEY that the insert and update methods never set, so
        // SQLite assigns it. Coordinates and both int fields go into TEXT columns. Their order
        // here fixes cursor indexes 1 to 6 in getAllContacts.
        String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_CONTACTS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_PLACE_ID + " TEXT,"
                + KEY_NAME + " TEXT," + KEY_LAT + " TEXT," + KEY_LON + " TEXT," + KEY_FAV + " TEXT," + KEY_IMAGE + " TEXT" + ")";
        db.execSQL(CREATE_CONTACTS_TABLE);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Nothing is migrated: the old table and its rows are dropped before the table is created
        // again.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
        onCreate(db);
    }
    /**
     * Inserts one row with a new id and does not check for an existing equal row. Drawable is
     * written to the fave column and placeImages to the image column.
     */
    public void addContacts(PlacesModel contacts) {
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_PLACE_ID, contacts.getPlaceId());
        values.put(KEY_NAME, contacts.getPlaceName());
        values.put(KEY_LAT, contacts.getLatitude());
        values.put(KEY_LON, contacts.getLongitude());
        values.put(KEY_FAV, contacts.getDrawable());
        values.put(KEY_IMAGE, contacts.getPlaceImages());
        db.insert(TABLE_CONTACTS, null, values);
        db.close();
    }
    /**
     * Returns true when at least one row of tableName has columnName equal to columnValue. It
     * returns false when no row matches, or when the query throws (for example, an unknown table
     * or column), because the exception is only logged.
     */
    public boolean checkIfRecordExist(String tableName, String columnName, String columnValue)
    {
        try
        {
            SQLiteDatabase db = this.getReadableDatabase();
            // the value is bound as an argument; table and column names cannot be
            String selectString = "SELECT " + columnName +" FROM " + tableName + " WHERE " + columnName + "=?";
            Cursor cursor = db.rawQuery(selectString, new String[]{columnValue});
            // moveToFirst succeeds only if the query found at least one matching row.
            if(cursor.moveToFirst())
            {
                cursor.close();
                db.close();
                Log.d("Record  Already Exists", "Table is:"+tableName +" ColumnName:"+ columnName);
                return true;
            }
            Log.d("New Record  ", "Table is:"+tableName +" ColumnName:"+ columnName +" Column Value:"+ columnValue);
            cursor.close();
            db.close();
        }
        catch(Exception ex)
        {
            Log.d("Exception occured", "Exception occured "+ex );
        }
        return false;
    }
    /**
     * Reads all rows and maps columns by position: 1 placeID, 2 names, 3 lat, 4 lon, 5 fave to
     * drawable, 6 image to placeImages. An empty table gives an empty list. Stored text "40.7"
     * becomes 40.7 through Double.valueOf, and text that is not a number would throw.
     */
    public ArrayList<PlacesModel> getAllContacts() {
        ArrayList<PlacesModel> contactList = new ArrayList<PlacesModel>();
        String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // A new cursor sits before the first row, so this first moveToNext lands on row one, the
        // same as moveToFirst.
        if (cursor.moveToNext()) {
            do {
                PlacesModel contact = new PlacesModel();
                contact.setPlaceId(cursor.getString(1));
                contact.setPlaceName(cursor.getString(2));
                contact.setLatitude(Double.valueOf(cursor.getString(3)));
                contact.setLongitude(Double.valueOf(cursor.getString(4)));
                contact.setDrawable(Integer.parseInt(cursor.getString(5)));
                contact.setPlaceImages(Integer.parseInt(cursor.getString(6)));
                contactList.add(contact);
                Log.d("dbbb",contact.getPlaceId());
            } while (cursor.moveToNext());
        }
        cursor.close();
        return contactList;
    }

    /**
     * Overwrites all six data columns of the row whose id equals id. Returns the number of rows
     * changed, which is 0 when no row has that id.
     */
    public int updateContact(PlacesModel contact, int id) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_PLACE_ID, contact.getPlaceId());
        values.put(KEY_NAME, contact.getPlaceName());
        values.put(KEY_LAT, contact.getLatitude());
        values.put(KEY_LON, contact.getLongitude());
        values.put(KEY_FAV, contact.getDrawable());
        values.put(KEY_IMAGE, contact.getPlaceImages());
        return db.update(TABLE_CONTACTS, values, KEY_ID + " = ?",
                new String[] { String.valueOf(id) });
    }
    /**
     * Deletes every row whose names column exactly equals name, so two places with the same name
     * are both removed.
     */
    public void deleteContact(String name) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_CONTACTS, KEY_NAME + " = ?", new String[]{name});
        db.close();
    }
}
