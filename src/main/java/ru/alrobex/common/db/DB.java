/*
 * Process-wide singleton around the SQLite store of companies and their coupons. init must run
 * before any other instance method, because every query goes through the database field that init
 * opens. Opening goes through the nested helper, which creates or upgrades the schema. The company
 * table is then filled from an XML asset when it is empty or when a settings flag asks for it.
 * Reads return either open Cursors, which the caller must close, or Company and Coupon objects
 * built by the two cursor mappers. Expiry dates are stored as Unix seconds, and coupon queries
 * keep only rows not yet expired.
 */
package ru.alrobex.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import ru.alrobex.categorycoupons.AppSettings;
import ru.alrobex.common.network.CompanyXMLParser;
import ru.alrobex.common.utils.AssetsUtils;

public class DB {
    private SQLiteDatabase database;
    private CouponsDBHelper dbHelper;

    /**
     * Created on the first getInstance call and reused after that. The same instance, and so the
     * same open database, serves every caller.
     */
    private static DB mInstance = null;

    public static DB getInstance() {
        return mInstance != null ? mInstance : (mInstance = new DB());
    }

    private DB() {
    }

    /**
     * Opens the database and seeds the company table. The database field is set before the
     * emptiness check and the seeding, because both depend on it.
     */
    public void init(Context context) {
        dbHelper = new CouponsDBHelper(context);
        try {
            database = dbHelper.getWritableDatabase();
            // The repopulate flag is cleared before seeding, so one request causes one reload
            // rather than a reload on every later init.
            if(isDBEmpty() || AppSettings.repopulateDB) {
                AppSettings.repopulateDB = false;
                populateStoresFromAssets(context);
            }
        } catch (SQLException e) {
            Log.e(this.toString(), "Error while getting database");
            throw new Error("The end");
        }
    }

    public void close() {
    }

    /**
     * Drops and recreates both tables, so all rows are lost, including favorite and popular flags.
     * It does not reseed; that happens on a later init, which finds the company table empty.
     */
    public void recreateAll() {
        dbHelper.recreateAll(database);
    }

    public static boolean needToUpdateCompanies() {
        return false;
    }

    private void populateStoresFromAssets(Context context) {
        String companiesData = AssetsUtils.getFile(context, AppSettings.storesXmlFilename);
        CompanyXMLParser.addDataToDB(companiesData);
    }

    /**
     * Counts company rows only; the coupon table is not checked. COUNT returns exactly one row, so
     * count becomes the real total, and 0 means empty.
     */
    private boolean isDBEmpty() {
        int count = 0;
        Cursor mCursor = database.rawQuery("SELECT COUNT(_id) FROM " + AllCouponsContract.CompanyContract.TABLE_NAME, new String[]{});
        mCursor.moveToFirst();
        if (mCursor.getCount() == 1)
            count = mCursor.getInt(0);
        mCursor.close();
        return count == 0;
    }

    /**
     * The caller supplies the primary key. With CONFLICT_IGNORE, a duplicate id leaves the
     * existing row unchanged and the call returns -1 instead of throwing. The is_popular and
     * is_favorite flags are not set here, so new rows take their default of 0. The "null" argument
     * is only used when the values are empty, which never happens here.
     */
    public long insertCompany(int companyId, String name, String exportFilename, String description, String logo) {
        ContentValues values = new ContentValues();
        values.put(AllCouponsContract.CompanyContract._ID, companyId);
        values.put(AllCouponsContract.CompanyContract.COLUMN_NAME_NAME, name);
        values.put(AllCouponsContract.CompanyContract.COLUMN_NAME_FILENAME, exportFilename);
        values.put(AllCouponsContract.CompanyContract.COLUMN_NAME_DESCRIPTION, description);
        values.put(AllCouponsContract.CompanyContract.COLUMN_NAME_LOGO, logo);
        Log.d("Coupons", "insertCompany id = " + companyId + ", name = " + name + ", logo = " + logo);
        long res = database.insertWithOnConflict(AllCouponsContract.CompanyContract.TABLE_NAME,
                        "null", values, SQLiteDatabase.CONFLICT_IGNORE);
        return res;
    }

    /**
     * Same insert-or-ignore rule as insertCompany: a repeated coupon id keeps the stored row and
     * returns -1. expDate arrives as a string. The exp_date column has NUMERIC affinity in SQLite,
     * so a numeric string such as "1500" is stored as the integer 1500, and the numeric
     * comparisons in the expiry queries work on it.
     */
    public long insertCoupon(long couponId, String title, long companyId, String description, String link, String printableUrl,
                            String code, String expDate, int good, int bad, int type) {
        ContentValues values = new ContentValues();
        values.put(AllCouponsContract.CouponContract._ID, couponId);
        values.put(AllCouponsContract.CouponContract.COLUMN_NAME_TITLE, title);
        values.put(AllCouponsContract.CouponContract.COLUMN_NAME_COMPANY_ID, companyId);
        values.put(AllCouponsContract.CouponContract.COLUMN_NAME_DESCRIPTION, description);
        values.put(AllCouponsContract.CouponContract.COLUMN_NAME_LINK, link);
        values.put(AllCouponsContract.CouponContract.COLUMN_NAME_PRINTABLE, printableUrl);
        values.put(AllCouponsContract.CouponContract.COLUMN_NAME_CODE, code);
        values.put(AllCouponsContract.CouponContract.COLUMN_NAME_EXP_DATE, expDate);
        values.put(AllCouponsContract.CouponContract.COLUMN_NAME_GOOD, good);
        values.put(AllCouponsContract.CouponContract.COLUMN_NAME_BAD, bad);
        values.put(AllCouponsContract.CouponContract.COLUMN_NAME_TYPE, type);
        return database.insertWithOnConflict(AllCouponsContract.CouponContract.TABLE_NAME,
                                "null", values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Writes both counts as absolute values, not increments. The result is true only when a row
     * with that id existed and was updated.
     */
    public boolean updateCoupon(long couponId, int goodCount, int badCount) {
        String strFilter = AllCouponsContract.CouponContract._ID + "=?";
        ContentValues args = new ContentValues();
        args.put(AllCouponsContract.CouponContract.COLUMN_NAME_GOOD, goodCount);
        args.put(AllCouponsContract.CouponContract.COLUMN_NAME_BAD, badCount);
        int rowsAffected = database.update(AllCouponsContract.CouponContract.TABLE_NAME,
                                args, strFilter, new String[] {Long.toString(couponId)});
        return rowsAffected > 0;
    }

    /**
     * Projects only id, name and logo, which is enough for list display. The cursor is returned
     * open and the caller must close it.
     */
    public Cursor getAllCompaniesCursor() {
        String[] allColumns = { AllCouponsContract.CompanyContract._ID,
                AllCouponsContract.CompanyContract.COLUMN_NAME_NAME,
                AllCouponsContract.CompanyContract.COLUMN_NAME_LOGO };
        Cursor cursor = database.query(AllCouponsContract.CompanyContract.TABLE_NAME,
                allColumns, null, null, null, null, null);
        return cursor;
    }

    /**
     * Boolean values written through ContentValues are stored as 1 or 0, so "=1" selects exactly
     * the flagged rows.
     */
    public Cursor getPopularStoresCursor() {
        String[] allColumns = { AllCouponsContract.CompanyContract._ID,
                AllCouponsContract.CompanyContract.COLUMN_NAME_NAME,
                AllCouponsContract.CompanyContract.COLUMN_NAME_LOGO };
        String where = AllCouponsContract.CompanyContract.COLUMN_NAME_IS_POPULAR + "=1";
        Cursor cursor = database.query(AllCouponsContract.CompanyContract.TABLE_NAME,
                allColumns, where, null, null, null, null);
        return cursor;
    }

    /**
     * Returns the companies marked favorite by setFavorite, with the same three columns as the
     * other company cursors.
     */
    public Cursor getFavoriteStoresCursor() {
        String[] allColumns = { AllCouponsContract.CompanyContract._ID,
                AllCouponsContract.CompanyContract.COLUMN_NAME_NAME,
                AllCouponsContract.CompanyContract.COLUMN_NAME_LOGO };
        String where = AllCouponsContract.CompanyContract.COLUMN_NAME_IS_FAVORITE + "=1";
        Cursor cursor = database.query(AllCouponsContract.CompanyContract.TABLE_NAME,
                allColumns, where, null, null, null, null);
        return cursor;
    }

    /**
     * Loads every company into memory and closes the cursor itself. On an empty table, moveToFirst
     * leaves the cursor after the last row, so the loop never runs and an empty list is returned.
     */
    public List<Company> getAllStores() {
        List<Company> stores = new ArrayList<Company>();
        String[] allColumns = { AllCouponsContract.CompanyContract._ID,
                AllCouponsContract.CompanyContract.COLUMN_NAME_NAME,
                AllCouponsContract.CompanyContract.COLUMN_NAME_LOGO,
                AllCouponsContract.CompanyContract.COLUMN_NAME_DESCRIPTION,
                AllCouponsContract.CompanyContract.COLUMN_NAME_IS_FAVORITE };
        Cursor cursor = database.query(AllCouponsContract.CompanyContract.TABLE_NAME,
                allColumns, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Company store = cursorToCompany(cursor);
            stores.add(store);
            cursor.moveToNext();
        }
        cursor.close();
        return stores;
    }

    /**
     * The _id is the primary key, so the query yields at most one row. Any count other than 1
     * leaves company null.
     */
    public Company getCompany(long storeId) {
        String[] allColumns = { AllCouponsContract.CompanyContract._ID,
                AllCouponsContract.CompanyContract.COLUMN_NAME_NAME,
                AllCouponsContract.CompanyContract.COLUMN_NAME_DESCRIPTION,
                AllCouponsContract.CompanyContract.COLUMN_NAME_LOGO,
                AllCouponsContract.CompanyContract.COLUMN_NAME_IS_FAVORITE };
        Cursor cursor = database.query(AllCouponsContract.CompanyContract.TABLE_NAME,
                allColumns,
                AllCouponsContract.CompanyContract._ID  + "=?", new String[]{ String.valueOf(storeId) }, null, null, null);
        // Returns null when the id is not found.
        cursor.moveToFirst();
        Company company = null;
        if(cursor.getCount() == 1){
            company = cursorToCompany(cursor);
        }
        cursor.close();
        return company;
    }

    /**
     * Columns are looked up by name, so the cursor must include all five company columns, as both
     * callers request. A stored is_favorite value of 1 becomes true and 0 becomes false.
     */
    private Company cursorToCompany(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex(AllCouponsContract.CompanyContract._ID));
        String name = cursor.getString(cursor.getColumnIndex(AllCouponsContract.CompanyContract.COLUMN_NAME_NAME));
        String logo = cursor.getString(cursor.getColumnIndex(AllCouponsContract.CompanyContract.COLUMN_NAME_LOGO));
        String description = cursor.getString(cursor.getColumnIndex(AllCouponsContract.CompanyContract.COLUMN_NAME_DESCRIPTION));
        boolean isFavorite = cursor.getLong(cursor.getColumnIndex(AllCouponsContract.CompanyContract.COLUMN_NAME_IS_FAVORITE)) != 0;
        Company store = new Company(id, name, description, logo, isFavorite);
        return store;
    }

    /**
     * storeId is a boxed Long that is unboxed for Long.toString, so a null id throws
     * NullPointerException. An id with no matching row changes nothing.
     */
    public void setFavorite(Long storeId, boolean favorite) {
        String strFilter = AllCouponsContract.CompanyContract._ID + "=?";
        ContentValues args = new ContentValues();
        args.put(AllCouponsContract.CompanyContract.COLUMN_NAME_IS_FAVORITE, favorite);
        database.update(AllCouponsContract.CompanyContract.TABLE_NAME,
                args, strFilter, new String[] {Long.toString(storeId)});
    }

    /**
     * Clears every popular flag first, then marks each listed id, so the table ends up matching
     * the list exactly. An empty list leaves no company popular, and ids not in the table are
     * skipped silently.
     */
    public void setPopular(List<Long> popularStores) {
        resetPopular();
        for (long storeId : popularStores) {
            updateStorePopular(storeId, true);
        }
    }

    /**
     * An empty where clause makes SQLiteDatabase.update add no WHERE, so every company row is
     * reset.
     */
    private void resetPopular() {
        ContentValues args = new ContentValues();
        args.put(AllCouponsContract.CompanyContract.COLUMN_NAME_IS_POPULAR, false);
        database.update(AllCouponsContract.CompanyContract.TABLE_NAME,
                args, "", null);
    }

    /**
     * Sets the popular flag on the single row whose primary key matches storeId.
     */
    private void updateStorePopular(long storeId, boolean popular) {
        String strFilter = AllCouponsContract.CompanyContract._ID + "=?";
        ContentValues args = new ContentValues();
        args.put(AllCouponsContract.CompanyContract.COLUMN_NAME_IS_POPULAR, popular);
        database.update(AllCouponsContract.CompanyContract.TABLE_NAME,
                args, strFilter, new String[] {Long.toString(storeId)});
    }

    /**
     * MAX always returns one row, so the count check passes. On an empty coupon table MAX is NULL,
     * which the cursor reads as 0. The highest stored coupon id is returned, or 0 when there are
     * no coupons.
     */
    public long getLastCoupon() {
        long lastCouponId = 0;
        Cursor mCursor = database.rawQuery("SELECT MAX(_id) FROM " + AllCouponsContract.CouponContract.TABLE_NAME, new String[]{});
        mCursor.moveToFirst();
        if (mCursor.getCount() == 1)
            lastCouponId = mCursor.getLong(0);
        mCursor.close();
        return lastCouponId;
    }

    /**
     * Same rule as the overload above, limited to one company. A company with no coupons yields 0.
     */
    public long getLastCoupon(long companyId) {
        long lastCouponId = 0;
        Cursor mCursor = database.rawQuery(
                "SELECT MAX(_id) FROM " + AllCouponsContract.CouponContract.TABLE_NAME + " WHERE " +
                        AllCouponsContract.CouponContract.COLUMN_NAME_COMPANY_ID + " = ?",
                new String[]{String.valueOf(companyId)});
        mCursor.moveToFirst();
        if (mCursor.getCount() == 1)
            lastCouponId = mCursor.getLong(0);
        mCursor.close();
        return lastCouponId;
    }

    /**
     * Picks up to 30 unexpired coupons in random order. The time is reduced to seconds to match
     * how exp_date is stored; for example 5,000 ms becomes 5, and a coupon expiring at 5 is still
     * included. The empty group and having strings add no clauses. The cursor is already moved to
     * its first row and must be closed by the caller.
     */
    public Cursor getRandomCouponsCursor() {
        String[] allColumns = { AllCouponsContract.CouponContract._ID,
                AllCouponsContract.CouponContract.COLUMN_NAME_TITLE,
                AllCouponsContract.CouponContract.COLUMN_NAME_EXP_DATE,
                AllCouponsContract.CouponContract.COLUMN_NAME_COMPANY_ID };
        String tableName = AllCouponsContract.CouponContract.TABLE_NAME;
        long now = System.currentTimeMillis() / 1000l;
        String selection = AllCouponsContract.CouponContract.COLUMN_NAME_EXP_DATE + ">=?";
        String[] selectionArgs = new String[] {
            String.valueOf(now)
        };
        String groupBy = "";
        String having = "";
        String orderBy = "RANDOM()";
        String limit = "30";
        Cursor cursor = database.query(tableName, allColumns, selection, selectionArgs, groupBy, having, orderBy, limit);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Returns one company's unexpired coupons, soonest expiry first because of the ascending order
     * on exp_date. The cursor is positioned on its first row and left open for the caller.
     */
    public Cursor getAllCouponsCursor(long storeId) {
        long now = System.currentTimeMillis() / 1000l;
        String selection = "(" + AllCouponsContract.CouponContract.COLUMN_NAME_COMPANY_ID + "=?) AND " +
                "(" + AllCouponsContract.CouponContract.COLUMN_NAME_EXP_DATE + ">=?)";
        String orderBy = AllCouponsContract.CouponContract.COLUMN_NAME_EXP_DATE;

        String[] allColumns = { AllCouponsContract.CouponContract._ID,
                AllCouponsContract.CouponContract.COLUMN_NAME_TITLE,
                AllCouponsContract.CouponContract.COLUMN_NAME_DESCRIPTION,
                AllCouponsContract.CouponContract.COLUMN_NAME_EXP_DATE };
        Cursor cursor = database.query(AllCouponsContract.CouponContract.TABLE_NAME, allColumns,
                selection, new String[] { String.valueOf(storeId), String.valueOf(now) }, null, null, orderBy);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Requests every column that cursorToCoupon reads, so the mapper finds all of them. A missing
     * id gives zero rows, and null is returned.
     */
    public Coupon getCoupon(long couponId) {
        String[] allColumns = { AllCouponsContract.CouponContract._ID,
                AllCouponsContract.CouponContract.COLUMN_NAME_TITLE,
                AllCouponsContract.CouponContract.COLUMN_NAME_DESCRIPTION,
                AllCouponsContract.CouponContract.COLUMN_NAME_EXP_DATE,
                AllCouponsContract.CouponContract.COLUMN_NAME_CODE,
                AllCouponsContract.CouponContract.COLUMN_NAME_LINK,
                AllCouponsContract.CouponContract.COLUMN_NAME_PRINTABLE,
                AllCouponsContract.CouponContract.COLUMN_NAME_COMPANY_ID,
                AllCouponsContract.CouponContract.COLUMN_NAME_TYPE,
                AllCouponsContract.CouponContract.COLUMN_NAME_BAD,
                AllCouponsContract.CouponContract.COLUMN_NAME_GOOD};
        Cursor cursor = database.query(AllCouponsContract.CouponContract.TABLE_NAME, allColumns, AllCouponsContract.CouponContract._ID  + "=?", new String[]{String.valueOf(couponId)}, null, null, null);
        cursor.moveToFirst();
        Coupon coupon = null;
        // Returns null when the id is missing.
        if(cursor.getCount() == 1){
            coupon = cursorToCoupon(cursor);
        }
        cursor.close();
        return coupon;
    }

    /**
     * Reads exp_date as long seconds and passes it on; the Coupon constructor multiplies it by
     * 1000 and formats it. The arguments follow the constructor's order, with bad before good and
     * companyId as the store id.
     */
    private Coupon cursorToCoupon(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex(AllCouponsContract.CouponContract._ID));
        String title = cursor.getString(cursor.getColumnIndex(AllCouponsContract.CouponContract.COLUMN_NAME_TITLE));
        String description = cursor.getString(cursor.getColumnIndex(AllCouponsContract.CouponContract.COLUMN_NAME_DESCRIPTION));
        String code = cursor.getString(cursor.getColumnIndex(AllCouponsContract.CouponContract.COLUMN_NAME_CODE));
        String link = cursor.getString(cursor.getColumnIndex(AllCouponsContract.CouponContract.COLUMN_NAME_LINK));
        String printable = cursor.getString(cursor.getColumnIndex(AllCouponsContract.CouponContract.COLUMN_NAME_PRINTABLE));
        long companyId = cursor.getLong(cursor.getColumnIndex(AllCouponsContract.CouponContract.COLUMN_NAME_COMPANY_ID));
        long expDate = cursor.getLong(cursor.getColumnIndex(AllCouponsContract.CouponContract.COLUMN_NAME_EXP_DATE));
        int good = cursor.getInt(cursor.getColumnIndex(AllCouponsContract.CouponContract.COLUMN_NAME_GOOD));
        int bad = cursor.getInt(cursor.getColumnIndex(AllCouponsContract.CouponContract.COLUMN_NAME_BAD));
        int type = cursor.getInt(cursor.getColumnIndex(AllCouponsContract.CouponContract.COLUMN_NAME_TYPE));
        Coupon coupon = new Coupon(id, title, description, expDate, code, link, printable, bad, good, companyId,
                type);
        return coupon;
    }

    /**
     * Manages the Coupons.db file. The base class calls onCreate on a fresh install and onUpgrade
     * when the stored version is below 2.
     */
    private static class CouponsDBHelper extends SQLiteOpenHelper {

        public static final int DATABASE_VERSION = 2;
        public static final String DATABASE_NAME = "Coupons.db";
        private static final String TYPE_TEXT = " TEXT";
        private static final String TYPE_INTEGER = " INTEGER";
        private static final String TYPE_DATE = " DATE";
        private static final String TYPE_BOOL = " BOOL";
        private static final String COMMA_SEP = ",";

        /**
         * Both flags default to 0, so a company is neither popular nor favorite until it is
         * updated.
         */
        private static final String SQL_CREATE_COMPANY =
                "CREATE TABLE " + AllCouponsContract.CompanyContract.TABLE_NAME + " (" +
                        AllCouponsContract.CompanyContract._ID + " INTEGER PRIMARY KEY," +
                        AllCouponsContract.CompanyContract.COLUMN_NAME_NAME + TYPE_TEXT + COMMA_SEP +
                        AllCouponsContract.CompanyContract.COLUMN_NAME_FILENAME + TYPE_TEXT + COMMA_SEP +
                        AllCouponsContract.CompanyContract.COLUMN_NAME_DESCRIPTION + TYPE_TEXT + COMMA_SEP +
                        AllCouponsContract.CompanyContract.COLUMN_NAME_LOGO + TYPE_TEXT + COMMA_SEP +
                        AllCouponsContract.CompanyContract.COLUMN_NAME_IS_POPULAR + TYPE_BOOL + " DEFAULT 0 " + COMMA_SEP +
                        AllCouponsContract.CompanyContract.COLUMN_NAME_IS_FAVORITE + TYPE_BOOL + " DEFAULT 0 " + " )";
        private static final String SQL_DELETE_COMPANY =
                "DROP TABLE IF EXISTS " + AllCouponsContract.CompanyContract.TABLE_NAME;

        /**
         * SQLite maps the declared DATE type of type and exp_date to NUMERIC affinity, so numeric
         * values are kept as numbers. The good and bad columns have TEXT affinity, so counts are
         * stored as text and getInt converts them back.
         */
        private static final String SQL_CREATE_COUPON =
                "CREATE TABLE " + AllCouponsContract.CouponContract.TABLE_NAME + " (" +
                        AllCouponsContract.CouponContract._ID + " INTEGER PRIMARY KEY," +
                        AllCouponsContract.CouponContract.COLUMN_NAME_TITLE + TYPE_TEXT + COMMA_SEP +
                        AllCouponsContract.CouponContract.COLUMN_NAME_COMPANY_ID + TYPE_INTEGER + COMMA_SEP +
                        AllCouponsContract.CouponContract.COLUMN_NAME_TYPE + TYPE_DATE + COMMA_SEP +
                        AllCouponsContract.CouponContract.COLUMN_NAME_CODE + TYPE_TEXT + COMMA_SEP +
                        AllCouponsContract.CouponContract.COLUMN_NAME_DESCRIPTION + TYPE_TEXT + COMMA_SEP +
                        AllCouponsContract.CouponContract.COLUMN_NAME_EXP_DATE + TYPE_DATE + COMMA_SEP +
                        AllCouponsContract.CouponContract.COLUMN_NAME_LINK + TYPE_TEXT + COMMA_SEP +
                        AllCouponsContract.CouponContract.COLUMN_NAME_PRINTABLE + TYPE_TEXT + COMMA_SEP +
                        AllCouponsContract.CouponContract.COLUMN_NAME_GOOD + TYPE_TEXT + COMMA_SEP +
                        AllCouponsContract.CouponContract.COLUMN_NAME_BAD + TYPE_TEXT + " )";
        private static final String SQL_DELETE_COUPON =
                "DROP TABLE IF EXISTS " + AllCouponsContract.CouponContract.TABLE_NAME;

        /**
         * Adds is_favorite with default 0, which brings a version-1 company table up to the column
         * set that SQL_CREATE_COMPANY now creates.
         */
        private static final String SQL_ALTER_STORE =
                "ALTER TABLE " + AllCouponsContract.CompanyContract.TABLE_NAME + " ADD COLUMN " + AllCouponsContract.CompanyContract.COLUMN_NAME_IS_FAVORITE + TYPE_BOOL + " DEFAULT 0 ";

        public CouponsDBHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(SQL_CREATE_COMPANY);
            db.execSQL(SQL_CREATE_COUPON);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // TODO just for 2 version update.
            db.execSQL(SQL_ALTER_STORE);
        }

        /**
         * Drops and recreates both tables on the given database, using the same SQL as onCreate.
         * All data is lost.
         */
        public void recreateAll(SQLiteDatabase db) {
            db.execSQL(SQL_DELETE_COMPANY);
            db.execSQL(SQL_DELETE_COUPON);
            db.execSQL(SQL_CREATE_COMPANY);
            db.execSQL(SQL_CREATE_COUPON);
        }
    }
}
