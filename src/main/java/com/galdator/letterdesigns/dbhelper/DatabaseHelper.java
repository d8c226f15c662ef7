/*
 * Wraps SQLite through SQLiteOpenHelper with two tables: profile_table, keyed by a timestamp
 * string the caller supplies, and template_table, keyed by an integer id. Each public method gets
 * the database from getWritableDatabase or getReadableDatabase itself, and the helper reuses the
 * open connection, so nothing has to be opened first. Profile insert and update share one
 * ContentValues builder and differ only in whether the key is written. Both profile reads go
 * through one query method that maps each column into a CompanyProfile.
 */
package com.galdator.letterdesigns.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galdator.letterdesigns.models.CompanyProfile;
import com.galdator.letterdesigns.models.Templates;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps company profiles (keyed by their timestamp id) and the letter samples in
 * LetterheadDesign.db. Every value goes in as a parameter.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "LetterheadDesign.db";
    /**
     * Raising this makes onUpgrade run on existing installs, which drops every saved profile and
     * template.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_PROFILE = "profile_table";
    /**
     * Profile key, declared TEXT PRIMARY KEY, so two profiles with the same timestamp cannot
     * coexist.
     */
    private static final String COL_TIMESTAMP = "TIMESTAMP";
    private static final String COL_NAME = "NAME";
    private static final String COL_DESIGNATION = "DESIGNATION";
    private static final String COL_COMPANY_NAME = "COMPANY_NAME";
    private static final String COL_ADDRESS = "ADDRESS";
    private static final String COL_PHONE1 = "PHONE1";
    private static final String COL_PHONE2 = "PHONE2";
    private static final String COL_FAX = "FAX";
    private static final String COL_TAX = "TAX";
    private static final String COL_WEBSITE = "WEBSITE";
    private static final String COL_EMAIL = "EMAIL";
    private static final String COL_IMAGE = "IMAGE_NAME";
    /**
     * Stored as INTEGER 1 or 0, and read back as true only for 1.
     */
    private static final String COL_FROM_ASSET = "FROM_ASSET";

    private static final String TABLE_TEMPLATE = "template_table";
    /**
     * Declared INTEGER PRIMARY KEY, which SQLite treats as an alias for the rowid.
     */
    private static final String COL_ID = "ID";
    /**
     * Same column name as the profile NAME column; the two are in different tables, so they don't
     * clash.
     */
    private static final String COL_TEMPLATE_NAME = "NAME";
    private static final String COL_TYPE = "TYPE";
    private static final String COL_PATH = "PATH";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every profile field is TEXT apart from the asset flag, so phone and tax values keep
        // leading zeros and any symbols.
        db.execSQL("CREATE TABLE " + TABLE_PROFILE + " (" + COL_TIMESTAMP + " TEXT PRIMARY KEY, "
                + COL_NAME + " TEXT, " + COL_DESIGNATION + " TEXT, " + COL_COMPANY_NAME + " TEXT, "
                + COL_ADDRESS + " TEXT, " + COL_PHONE1 + " TEXT, " + COL_PHONE2 + " TEXT, "
                + COL_FAX + " TEXT, " + COL_TAX + " TEXT, " + COL_WEBSITE + " TEXT, "
                + COL_EMAIL + " TEXT, " + COL_IMAGE + " TEXT, " + COL_FROM_ASSET + " INTEGER)");
        // The id is supplied by the caller rather than generated, because insertTemplateData
        // always puts COL_ID.
        db.execSQL("CREATE TABLE " + TABLE_TEMPLATE + " (" + COL_ID + " INTEGER PRIMARY KEY, "
                + COL_TEMPLATE_NAME + " TEXT, " + COL_TYPE + " TEXT, " + COL_PATH + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables are dropped before onCreate rebuilds them, so the upgrade keeps no rows.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROFILE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TEMPLATE);
        onCreate(db);
    }

    /**
     * Shared by insert and update. It leaves out the timestamp, so an update can never change a
     * row's key; a null string is stored as SQL NULL.
     */
    private ContentValues profileValues(String name, String designation, String companyName, String address,
                                        String phone1, String phone2, String fax, String tax, String website,
                                        String email, String imageName, boolean fromAsset) {
        ContentValues values = new ContentValues();
        values.put(COL_NAME, name);
        values.put(COL_DESIGNATION, designation);
        values.put(COL_COMPANY_NAME, companyName);
        values.put(COL_ADDRESS, address);
        values.put(COL_PHONE1, phone1);
        values.put(COL_PHONE2, phone2);
        values.put(COL_FAX, fax);
        values.put(COL_TAX, tax);
        values.put(COL_WEBSITE, website);
        values.put(COL_EMAIL, email);
        values.put(COL_IMAGE, imageName);
        values.put(COL_FROM_ASSET, fromAsset ? 1 : 0);
        return values;
    }

    /**
     * Returns the new row id, or -1 when the insert failed (e.g. the timestamp is taken).
     */
    public long insertData(String timeStamp, String name, String designation, String companyName, String address,
                           String phone1, String phone2, String fax, String tax, String website,
                           String email, String imageName, boolean fromAsset) {
        ContentValues values = profileValues(name, designation, companyName, address, phone1, phone2,
                fax, tax, website, email, imageName, fromAsset);
        // The key is added only here, on top of the shared values.
        values.put(COL_TIMESTAMP, timeStamp);
        return getWritableDatabase().insert(TABLE_PROFILE, null, values);
    }

    /**
     * True when the row with this timestamp was changed.
     */
    public boolean updatData(String timeStamp, String name, String designation, String companyName, String address,
                             String phone1, String phone2, String fax, String tax, String website,
                             String email, String imageName, boolean fromAsset) {
        ContentValues values = profileValues(name, designation, companyName, address, phone1, phone2,
                fax, tax, website, email, imageName, fromAsset);
        // Matches on the key, so it returns false when no row has that timestamp, for example
        // after the profile was deleted.
        return getWritableDatabase().update(TABLE_PROFILE, values, COL_TIMESTAMP + " = ?", new String[]{timeStamp}) > 0;
    }

    /**
     * Returns the number of rows deleted.
     */
    public Integer deleteData(String timeStamp) {
        // 0 when nothing matched, and at most 1 because the timestamp is the primary key.
        return getWritableDatabase().delete(TABLE_PROFILE, COL_TIMESTAMP + " = ?", new String[]{timeStamp});
    }

    public List<CompanyProfile> getAllData() {
        // A null selection with null arguments selects every row.
        return queryProfiles(null, null);
    }

    public ArrayList<CompanyProfile> getProfile(String timeStamp) {
        // Gives zero or one element because the timestamp is unique; an unknown timestamp gives an
        // empty list.
        return queryProfiles(COL_TIMESTAMP + " = ?", new String[]{timeStamp});
    }

    private ArrayList<CompanyProfile> queryProfiles(String selection, String[] args) {
        ArrayList<CompanyProfile> list = new ArrayList<>();
        // Null columns select all columns. Rows are ordered by the implicit rowid, which SQLite
        // normally sets one above the largest in use, so they come back in insertion order.
        Cursor cursor = getReadableDatabase().query(TABLE_PROFILE, null, selection, args, null, null, "rowid");
        try {
            // moveToNext starts before the first row and returns false on an empty result, so no
            // separate empty check is needed.
            while (cursor.moveToNext()) {
                CompanyProfile profile = new CompanyProfile();
                // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing,
                // instead of returning -1.
                profile.setTimeStamp(cursor.getString(cursor.getColumnIndexOrThrow(COL_TIMESTAMP)));
                profile.setName(cursor.getString(cursor.getColumnIndexOrThrow(COL_NAME)));
                profile.setDesignation(cursor.getString(cursor.getColumnIndexOrThrow(COL_DESIGNATION)));
                profile.setCompanyName(cursor.getString(cursor.getColumnIndexOrThrow(COL_COMPANY_NAME)));
                profile.setCompanyAddress(cursor.getString(cursor.getColumnIndexOrThrow(COL_ADDRESS)));
                profile.setCompanyPhone1(cursor.getString(cursor.getColumnIndexOrThrow(COL_PHONE1)));
                profile.setCompanyPhone2(cursor.getString(cursor.getColumnIndexOrThrow(COL_PHONE2)));
                profile.setCompanyFax(cursor.getString(cursor.getColumnIndexOrThrow(COL_FAX)));
                profile.setCompanyTax(cursor.getString(cursor.getColumnIndexOrThrow(COL_TAX)));
                profile.setCompanyWebsite(cursor.getString(cursor.getColumnIndexOrThrow(COL_WEBSITE)));
                profile.setCompanyEmail(cursor.getString(cursor.getColumnIndexOrThrow(COL_EMAIL)));
                profile.setImageName(cursor.getString(cursor.getColumnIndexOrThrow(COL_IMAGE)));
                // Any stored value other than 1 reads as false.
                profile.setFromAssest(cursor.getInt(cursor.getColumnIndexOrThrow(COL_FROM_ASSET)) == 1);
                list.add(profile);
            }
        } finally {
            // Runs even when mapping throws, so the cursor is always closed.
            cursor.close();
        }
        return list;
    }

    /**
     * A duplicate id makes insert fail and leaves the existing row unchanged.
     */
    public void insertTemplateData(int id, String name, String type, String path) {
        ContentValues values = new ContentValues();
        values.put(COL_ID, id);
        values.put(COL_TEMPLATE_NAME, name);
        values.put(COL_TYPE, type);
        values.put(COL_PATH, path);
        getWritableDatabase().insert(TABLE_TEMPLATE, null, values);
    }

    /**
     * Every template row in id order.
     */
    public ArrayList<Templates> getTemplateDetailsListAll() {
        ArrayList<Templates> list = new ArrayList<>();
        // Ordered by ID, the integer primary key.
        Cursor cursor = getReadableDatabase().query(TABLE_TEMPLATE, null, null, null, null, null, COL_ID);
        try {
            while (cursor.moveToNext()) {
                // Templates receives name, type and path in that order; the ID column is not
                // carried over.
                list.add(new Templates(cursor.getString(cursor.getColumnIndexOrThrow(COL_TEMPLATE_NAME)),
                        cursor.getString(cursor.getColumnIndexOrThrow(COL_TYPE)),
                        cursor.getString(cursor.getColumnIndexOrThrow(COL_PATH))));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
