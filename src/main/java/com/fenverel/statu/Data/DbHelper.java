/*
 * Reads and updates shayari rows in a SQLite database shipped with the app, opened through
 * SQLiteAssetHelper. The database has a Hindi table and an English table. The constructor opens
 * one writable handle, and every method reuses it. Each read method runs a query and copies the
 * shayri_id, shayri and fav columns of each row into a new DataListView, trimming the text. It
 * returns the rows in cursor order. The update method writes the fav flag for a single id in the
 * table chosen by language.
 */
package com.fenverel.statu.Data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;

public class DbHelper extends SQLiteAssetHelper {

    private Context context;
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "friendstatus";
    private static final String TABLE_HINDI_STATUS = "hindi_shayri_tbl";
    private static final String TABLE_ENGLISH_STATUS = "eng_shayri_tbl";
    /**
     * The queries build their SQL from these fields, so they must match the column names in the
     * bundled database.
     */
    public static String ID = "shayri_id";
    public static String SHAYARI = "shayri";
    public static String FAV = "fav";

    private SQLiteDatabase db;

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        // SQLiteAssetHelper copies the database out of the app's assets on the first open, so the
        // first construction does that work on the calling thread.
        db = getWritableDatabase();
    }

    /**
     * With isFaourite "0" every row is returned; with "1" only rows whose fav equals the text '1'
     * are returned. Callers must pass one of these two values, because any other value leaves
     * cursor null before the loop.
     */
    public ArrayList<DataListView> getHindiShayari(String isFaourite) {
        DataListView row;
        ArrayList<DataListView> rows = new ArrayList<DataListView>();

        Cursor cursor = null;
        if (isFaourite.equals("0")) {
            cursor = db.rawQuery("select * from hindi_shayri_tbl", null);


        } else if (isFaourite.equals("1")) {
            cursor = db.rawQuery("select * from hindi_shayri_tbl where " + FAV + " = '1'", null);

        }


        while (cursor.moveToNext()) {
            row = new DataListView();
            // getColumnIndex finds each column by name, so the column order in the table does not
            // matter.
            row.id = cursor.getString(cursor.getColumnIndex(ID));
            // Trimming keeps surrounding whitespace in the stored text out of the views. A null
            // shayri value would throw here.
            row.shayari = cursor.getString(cursor.getColumnIndex(SHAYARI)).trim();
            row.fav = cursor.getString(cursor.getColumnIndex(FAV));
            rows.add(row);

        }
        return rows;

    }

    /**
     * Works like getHindiShayari, with the same "0"/"1" contract, but reads eng_shayri_tbl.
     */
    public ArrayList<DataListView> getEnglishShayari(String isFaourite) {
        DataListView row;
        ArrayList<DataListView> rows = new ArrayList<DataListView>();

        Cursor cursor = null;
        if (isFaourite.equals("0")) {
            cursor = db.rawQuery("select * from eng_shayri_tbl", null);


        } else if (isFaourite.equals("1")) {
            cursor = db.rawQuery("select * from eng_shayri_tbl where " + FAV + " = '1'", null);

        }


        while (cursor.moveToNext()) {
            row = new DataListView();
            row.id = cursor.getString(cursor.getColumnIndex(ID));
            row.shayari = cursor.getString(cursor.getColumnIndex(SHAYARI)).trim();
            row.fav = cursor.getString(cursor.getColumnIndex(FAV));
            rows.add(row);

        }
        return rows;

    }

    /**
     * Binds status and id as parameters and sets fav on the row whose shayri_id equals id.
     * Language must be exactly "Hindi" or "English"; any other value writes nothing. Errors are
     * printed and swallowed, so a failed update returns normally and the caller cannot tell that
     * it failed.
     */
    public void favouriteStatusUpdate(String status, String id, String Language) {
        try {
            if (Language.equals("Hindi")) {
                db.execSQL("UPDATE hindi_shayri_tbl SET " + FAV + "= ? WHERE " + ID + "= ?", new Object[]{status, id});

            } else if (Language.equals("English")) {
                db.execSQL("UPDATE eng_shayri_tbl SET " + FAV + "= ? WHERE " + ID + "= ?", new Object[]{status, id});
            }


        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<DataListView> getFavoriteHindiShayari() {
        DataListView row;
        ArrayList<DataListView> rows = new ArrayList<DataListView>();


        // Returns the favourites directly, without the isFaourite switch. Rows are built the same
        // way as in the other read methods.
        Cursor cursor = db.rawQuery("select * from hindi_shayri_tbl where " + FAV + " = 1 ", null);

        while (cursor.moveToNext()) {
            row = new DataListView();
            row.id = cursor.getString(cursor.getColumnIndex(ID));
            row.shayari = cursor.getString(cursor.getColumnIndex(SHAYARI)).trim();
            row.fav = cursor.getString(cursor.getColumnIndex(FAV));
            rows.add(row);

        }
        return rows;

    }

    public ArrayList<DataListView> getFavoriteEnglishShayari() {
        DataListView row;
        ArrayList<DataListView> rows = new ArrayList<DataListView>();

        // The English counterpart of getFavoriteHindiShayari.
        Cursor cursor = db.rawQuery("select * from eng_shayri_tbl where " + FAV + " = 1", null);

        while (cursor.moveToNext()) {
            row = new DataListView();
            row.id = cursor.getString(cursor.getColumnIndex(ID));
            row.shayari = cursor.getString(cursor.getColumnIndex(SHAYARI)).trim();
            row.fav = cursor.getString(cursor.getColumnIndex(FAV));
            rows.add(row);

        }
        return rows;

    }


}
