/*
 * Stores watched exchange and code pairs in one SQLite table shared by all groups, and each
 * instance reads only the rows of its own flag.
 */
package com.fx678.finace.m123.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 自选代码列表，每个flag一组，按加入顺序排列
 */
public class CodeListStore extends SQLiteOpenHelper {
    private final String flag;

    public CodeListStore(Context context, String flag) {
        // Every instance opens the same codelist.db at schema version 1; the caller closes the
        // helper when done.
        super(context, "codelist.db", null, 1);
        this.flag = flag;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table codelist (_id integer primary key AUTOINCREMENT, flag text not null, excode text not null, code text not null)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    //"交易所|代码"，以逗号连接，如"FX|USD,SGE|AUTD"
    public String getCodeString() {
        StringBuilder codes = new StringBuilder();
        // Ordering by the autoincrement _id returns rows in insertion order, and
        // try-with-resources closes the cursor.
        try (Cursor c = getReadableDatabase().rawQuery("select excode, code from codelist where flag = ? order by _id", new String[]{flag})) {
            while (c.moveToNext()) {
                // A comma goes before every pair but the first; no rows give an empty string.
                if (codes.length() > 0) codes.append(',');
                codes.append(c.getString(0)).append('|').append(c.getString(1));
            }
        }
        return codes.toString();
    }
}
