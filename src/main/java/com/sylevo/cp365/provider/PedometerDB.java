package com.sylevo.cp365.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sylevo.cp365.caibodata.Step;

/**
 * Each user's step count per day (date as yyyyMMdd), in SQLite; a row is keyed by user id and date.
 */
public class PedometerDB {

    private static final String DB_NAME = "pedometer.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_STEP = "step";

    private static PedometerDB instance;

    private final Context context;
    private final SQLiteOpenHelper helper;

    private PedometerDB(Context context) {
        this.context = context;
        helper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE_STEP + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " user_id TEXT NOT NULL, date TEXT NOT NULL, number INTEGER NOT NULL DEFAULT 0,"
                        + " UNIQUE (user_id, date))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized PedometerDB getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A new application (a new process, or a new test) gets its own database.
        if (instance == null || instance.context != app) {
            instance = new PedometerDB(app);
        }
        return instance;
    }

    /**
     * The row of this user for this date, or null when there is none.
     */
    public Step getStep(String userId, String date) {
        Cursor cursor = helper.getReadableDatabase().query(TABLE_STEP, new String[]{"number"},
                "user_id = ? AND date = ?", new String[]{userId, date}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Step step = new Step();
            step.setUserId(userId);
            step.setDate(date);
            step.setNumber(cursor.getInt(0));
            return step;
        } finally {
            cursor.close();
        }
    }

    public void insertStep(Step step) {
        ContentValues values = new ContentValues();
        values.put("user_id", step.getUserId());
        values.put("date", step.getDate());
        values.put("number", step.getNumber());
        helper.getWritableDatabase().insert(TABLE_STEP, null, values);
    }

    /**
     * Writes the step's number into the row of its user and date.
     */
    public void updateStep(Step step) {
        ContentValues values = new ContentValues();
        values.put("number", step.getNumber());
        helper.getWritableDatabase().update(TABLE_STEP, values, "user_id = ? AND date = ?",
                new String[]{step.getUserId(), step.getDate()});
    }
}
