/*
 * Queries the streams flagged with favourite 1, of any type and user: how many there are, and
 * their names in alphabetical order.
 */
package app.model.repository;

import android.content.Context;

import java.util.List;

public class StreamRepository {
    public final AppDatabase database;

    public StreamRepository(Context context) {
        database = AppDatabase.getInstance(context);
    }

    public int getFavouriteCount() {
        return database.count("SELECT COUNT(*) FROM streams WHERE favourite = 1");
    }

    public List<String> getFavouriteNames() {
        return database.strings("SELECT name FROM streams WHERE favourite = 1 ORDER BY name");
    }
}
