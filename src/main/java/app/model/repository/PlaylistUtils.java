/*
 * Opens the private loginPrefs preferences file and reads the saved playlist type and user id from
 * it, returning an empty string for any key never saved.
 */
package app.model.repository;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the app's saved login settings.
 */
public class PlaylistUtils {
    public static final String LOGIN_PREFS = "loginPrefs";

    public static SharedPreferences loginPrefs(Context context) {
        return context.getSharedPreferences(LOGIN_PREFS, Context.MODE_PRIVATE);
    }

    /** "m3u" for an m3u playlist. */
    public static String getPlaylistType(Context context) {
        return loginPrefs(context).getString("playlist_type", "");
    }

    public static String getUserId(Context context) {
        return loginPrefs(context).getString("user_id", "");
    }
}
