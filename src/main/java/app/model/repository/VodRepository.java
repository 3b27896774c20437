/*
 * Reads VOD data through the shared database helper: per-user counts and names of one stream type,
 * the category list with entry counts, and the names in one category, with the name lists sorted
 * alphabetically.
 */
package app.model.repository;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.model.VodItem;

public class VodRepository {
    public final AppDatabase database;

    public VodRepository(Context context) {
        database = AppDatabase.getInstance(context);
    }

    public int getCountByType(String type, String userId) {
        // Type and user must both match; rows whose user_id is NULL never match, because comparing
        // NULL with = is never true in SQL.
        return database.count("SELECT COUNT(*) FROM streams WHERE stream_type = ? AND user_id = ?", type, userId);
    }

    public List<String> getNamesByType(String type, String userId) {
        return database.strings("SELECT name FROM streams WHERE stream_type = ? AND user_id = ? ORDER BY name", type, userId);
    }

    /** Each VOD category with its number of entries, in the order they were stored. */
    public List<VodItem> getCategories() {
        List<VodItem> categories = new ArrayList<>();
        try (Cursor cursor = database.getReadableDatabase().rawQuery("SELECT category_id, category_name,"
                + " (SELECT COUNT(*) FROM streams s WHERE s.category_id = c.category_id) FROM vod_categories c", null)) {
            while (cursor.moveToNext()) {
                categories.add(new VodItem(cursor.getString(0), cursor.getString(1), cursor.getInt(2)));
            }
        }
        return categories;
    }

    public List<String> getNamesByCategory(String categoryId) {
        return database.strings("SELECT name FROM streams WHERE category_id = ? ORDER BY name", categoryId);
    }
}
