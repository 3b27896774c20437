/*
 * Queries streams by type across every user through the shared database helper: how many streams
 * there are of one type, and their names in alphabetical order.
 */
package app.model.repository;

import android.content.Context;

import java.util.List;

/**
 * The entries of an m3u playlist, whatever user they came with.
 */
public class MovieRepository {
    public final AppDatabase database;

    public MovieRepository(Context context) {
        database = AppDatabase.getInstance(context);
    }

    public int getStreamCount(String type) {
        return database.count("SELECT COUNT(*) FROM streams WHERE stream_type = ?", type);
    }

    public List<String> getStreamNames(String type) {
        return database.strings("SELECT name FROM streams WHERE stream_type = ? ORDER BY name", type);
    }
}
