/*
 * Keeps the ad settings from the server in a local SQLite database and reads them back for the
 * screens. Each public method opens the database through the helper, runs its statements and
 * closes it again, so calls share no open connection. Read failures are logged and give a default:
 * all-zero slots for getAd, and an empty or partly filled list for the promo readers. updateAds
 * answers false instead. The primary keys on both tables make the INSERT OR REPLACE statements
 * overwrite a row with the same id rather than add a second one.
 */
package com.lanbelia.app58_aat.ads;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

/**
 * Ad settings synced from the ad server: one JAd row per activity id (apps_ad) and the promo apps
 * (apps_promo). The tables are made here when the database is new.
 */
public class JADBD extends SQLiteOpenHelper {
    private final String TAG = "JADBD";

    /**
     * No cursor factory is passed. nombre_bd is the database file name, and version is what the
     * framework compares to decide whether onCreate or onUpgrade runs.
     */
    public JADBD(Context context, String nombre_bd, int version) {
        super(context, nombre_bd, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE apps_ad (apad_activity_id INTEGER PRIMARY KEY, apad_ban_top INTEGER,"
                + " apad_ban_bot INTEGER, apad_inters INTEGER, apad_moreapps INTEGER)");
        db.execSQL("CREATE TABLE apps_promo (apub_cod INTEGER PRIMARY KEY, apub_title TEXT,"
                + " apub_desc TEXT, apub_link TEXT, apub_novedad INTEGER)");
    }

    /**
     * Empty, so raising the version keeps the existing tables and rows unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * With no stored row every slot is 0, so the screen shows no ads.
     */
    public JAd getAd(int act_id) {
        // This default is also what a failed query returns, since the catch falls through to the
        // return.
        JAd ad = new JAd(act_id, 0, 0, 0, 0);
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor c = db.rawQuery("SELECT apad_activity_id, apad_ban_top, apad_ban_bot, apad_inters, apad_moreapps"
                    + " FROM apps_ad WHERE apad_activity_id=?", new String[]{String.valueOf(act_id)});
            if (c.moveToFirst()) {
                ad = new JAd(c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3), c.getInt(4));
            }
            c.close();
            db.close();
        } catch (Exception ex) {
            Log.e(TAG, "getAd:" + ex.getMessage());
        }
        return ad;
    }

    /**
     * Stores the row of the ad's activity id, replacing the one stored before.
     */
    public boolean updateAds(JAd ad) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            // Values go in the table's column order: id, top, bottom, inters, moreapps. Storing
            // JAd(3, 1, 2, 3, 4) and then JAd(3, -1, 0, -5, x) leaves only the second row for id
            // 3, with the negative values kept as given.
            db.execSQL("INSERT OR REPLACE INTO apps_ad VALUES (?,?,?,?,?)", new Object[]{ad.getActivityID(),
                    ad.getBanTop(), ad.getBanBottom(), ad.getInters(), ad.getMoreApps()});
            db.close();
            return true;
        } catch (Exception ex) {
            Log.e(TAG, "updateAds:" + ex.getMessage());
            return false;
        }
    }

    /**
     * The stored promo apps become this list.
     */
    public void updatePromo(ArrayList<JApp> apps) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            // The delete and the inserts commit together. If any insert throws, endTransaction
            // runs without setTransactionSuccessful, the delete is rolled back and the old promo
            // list stays. An empty list commits an empty table, and an id repeated in the list
            // keeps its last entry.
            db.beginTransaction();
            try {
                db.execSQL("DELETE FROM apps_promo");
                for (JApp app : apps) {
                    db.execSQL("INSERT OR REPLACE INTO apps_promo VALUES (?,?,?,?,?)", new Object[]{app.getID(),
                            app.getTitle(), app.getDesc(), app.getLink(), app.getNovedad()});
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            db.close();
        } catch (Exception ex) {
            Log.e(TAG, "updatePromo:" + ex.getMessage());
        }
    }

    /**
     * Null when no promo app has that id.
     */
    public JApp getPromoApp(int id) {
        ArrayList<JApp> apps = leerPromo(" WHERE apub_cod=?", new String[]{String.valueOf(id)});
        return apps.size() > 0 ? apps.get(0) : null;
    }

    public ArrayList<JApp> getPromoApps() {
        return leerPromo(" ORDER BY apub_cod", null);
    }

    /**
     * condicion is pasted right after the table name, so it must begin with a space; args fill its
     * ? marks.
     */
    private ArrayList<JApp> leerPromo(String condicion, String[] args) {
        ArrayList<JApp> apps = new ArrayList<JApp>();
        try {
            SQLiteDatabase db = getReadableDatabase();
            Cursor c = db.rawQuery("SELECT apub_cod, apub_title, apub_desc, apub_link, apub_novedad FROM apps_promo"
                    + condicion, args);
            while (c.moveToNext()) {
                apps.add(new JApp(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getInt(4)));
            }
            c.close();
            db.close();
        } catch (Exception ex) {
            Log.e(TAG, "leerPromo:" + ex.getMessage());
        }
        return apps;
    }
}
