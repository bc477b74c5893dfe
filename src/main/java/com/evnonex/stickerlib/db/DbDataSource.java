/*
 * Caches image bytes in one SQLite table, with the URL as the primary key. openDatabase must run
 * before getImageByUrl or saveImage, since both use the connection it stores. closeDatabase closes
 * that connection through the helper.
 */
package com.evnonex.stickerlib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite store of sticker and category icon images, keyed by the image's URL.
 */
public class DbDataSource {

    private static final String TABLE_IMAGES = "images";
    private SQLiteOpenHelper helper;
    private SQLiteDatabase database;

    public DbDataSource(Context context) {
        // The schema is version 1 and onUpgrade is empty, so raising the version leaves the old
        // table as it is.
        helper = new SQLiteOpenHelper(context, "stickers.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE_IMAGES + " (url TEXT PRIMARY KEY, image BLOB)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void openDatabase() {
        database = helper.getWritableDatabase();
    }

    public void closeDatabase() {
        helper.close();
    }

    /**
     * The stored image bytes, or null when the URL has none yet.
     */
    public byte[] getImageByUrl(String url) {
        try (Cursor cursor = database.query(TABLE_IMAGES, new String[]{"image"}, "url = ?", new String[]{url}, null, null, null)) {
            // Only the first row is read, and the primary key allows at most one row per URL.
            return cursor.moveToFirst() ? cursor.getBlob(0) : null;
        }
    }

    public void saveImage(String url, byte[] image) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("image", image);
        // With CONFLICT_REPLACE, saving the same URL a second time overwrites the first row
        // instead of failing.
        database.insertWithOnConflict(TABLE_IMAGES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
