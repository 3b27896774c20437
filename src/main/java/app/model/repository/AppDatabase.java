/*
 * Opens the app's SQLite database through SQLiteOpenHelper and gives the repositories two small
 * query helpers. getInstance hands out one shared helper tied to the application context, and
 * onCreate builds the category and stream tables the first time the file is opened. count returns
 * a single integer result and strings collects the first column into a list; both close their
 * cursor.
 */
package app.model.repository;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's database: the VOD categories and the streams, a stream's type being "vod" for the
 * user's own entries and "movie" for an m3u playlist's, with its favourite flag.
 */
public class AppDatabase extends SQLiteOpenHelper {
    public static final String NAME = "iptv.db";
    private static AppDatabase instance;
    private final Context context;

    private AppDatabase(Context context) {
        // Schema version 1; raising it would call onUpgrade, which does nothing, so the existing
        // tables would stay as they are.
        super(context, NAME, null, 1);
        this.context = context;
    }

    /** One open database for the whole app, whichever thread asks. */
    public static synchronized AppDatabase getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Keeping the application context rather than the caller's means an Activity passed in is
        // never retained by the singleton.
        if (instance == null || instance.context != app) {
            instance = new AppDatabase(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE vod_categories (category_id TEXT PRIMARY KEY, category_name TEXT NOT NULL)");
        // stream_id is the primary key, so a second row with the same id conflicts; favourite
        // defaults to 0, and the favourite queries match only 1.
        db.execSQL("CREATE TABLE streams (stream_id INTEGER PRIMARY KEY, name TEXT NOT NULL,"
                + " stream_type TEXT NOT NULL, category_id TEXT, user_id TEXT, favourite INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public int count(String sql, String... args) {
        try (Cursor cursor = getReadableDatabase().rawQuery(sql, args)) {
            // Reads only the first column of the first row, such as the value of COUNT(*), and
            // returns 0 when the query yields no row.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /** The first column of every row. */
    public List<String> strings(String sql, String... args) {
        List<String> values = new ArrayList<>();
        // Try-with-resources closes the cursor even if reading a row throws; an empty result gives
        // an empty list, never null.
        try (Cursor cursor = getReadableDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return values;
    }
}
