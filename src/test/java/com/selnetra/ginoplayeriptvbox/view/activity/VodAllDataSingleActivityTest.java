/*
 * Robolectric tests of VodAllDataSingleActivity. launch seeds the login prefs and the database
 * with two categories and four streams, then builds and lays out the activity. The categories and
 * content helpers read back what the category rows and the content list show as plain strings, so
 * the tests can compare per-category counts for each playlist type. The tests also check that
 * picking a category cancels TaskHolder.currentTask, and that search narrows the categories.
 */
package com.selnetra.ginoplayeriptvbox.view.activity;

import static com.selnetra.ginoplayeriptvbox.view.activity.ManageBouquetsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.kdmaxsilver.kdmaxsilveriptvbox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.helper.common.TaskHolder;
import app.model.repository.AppDatabase;
import app.model.repository.PlaylistUtils;
import app.view.adapter.SeriesListAdapter.ItemHolder;
import app.view.adapter.VodSearchAdapter.DateViewHolder;

@RunWith(RobolectricTestRunner.class)
public class VodAllDataSingleActivityTest {

    /** Action holds user 1's two vod entries; Drama an m3u playlist's movie and user 2's vod entry. */
    static VodAllDataSingleActivity launch(String playlistType) {
        Application app = RuntimeEnvironment.getApplication();
        PlaylistUtils.loginPrefs(app).edit().putString("playlist_type", playlistType).putString("user_id", "1").commit();
        AppDatabase database = AppDatabase.getInstance(app);
        // The ids 11 and 12 are the category_id values the stream rows below use to join these
        // categories.
        database.getWritableDatabase().execSQL("INSERT INTO vod_categories VALUES ('11', 'Action'), ('12', 'Drama')");
        database.getWritableDatabase().execSQL("INSERT INTO streams (name, stream_type, category_id, user_id, favourite) VALUES"
                + " ('Heat', 'vod', '11', '1', 1), ('Ronin', 'vod', '11', '1', 0),"
                + " ('Night List.m3u8', 'movie', '12', NULL, 0), ('Sorrow', 'vod', '12', '2', 0)");
        // setup() runs the activity through create, start and resume before layout() is applied to
        // the category list.
        VodAllDataSingleActivity activity = Robolectric.buildActivity(VodAllDataSingleActivity.class).setup().get();
        layout(activity);
        return activity;
    }

    static void layout(VodAllDataSingleActivity activity) {
        ManageBouquetsTest.layout(activity.categoryList);
    }

    /**
     * Gives null for a row that is not laid out, as RecyclerView does, so callers run layout()
     * before reading rows.
     */
    static DateViewHolder row(VodAllDataSingleActivity activity, int position) {
        return (DateViewHolder) activity.categoryList.findViewHolderForAdapterPosition(position);
    }

    /**
     * Joins each row's name and label as name=label, separated by spaces, and trims the trailing
     * space, giving for instance "All=2 Favourites=1 Action=2 Drama=2".
     */
    static String categories(VodAllDataSingleActivity activity) {
        layout(activity);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < activity.adapter.getItemCount(); i++) {
            shown.append(row(activity, i).mNameTextView.getText()).append('=').append(row(activity, i).mLabelTextView.getText()).append(' ');
        }
        return shown.toString().trim();
    }

    /**
     * Gives an empty string while the list has no adapter, because of the null check in the loop.
     * Each row is built fresh with a null convertView, and titles whose icon background was
     * created from lb_background are marked [playlist].
     */
    static String content(VodAllDataSingleActivity activity) {
        ListAdapter adapter = activity.contentList.getAdapter();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            ItemHolder holder = (ItemHolder) adapter.getView(i, null, activity.contentList).getTag();
            int icon = shadowOf(holder.iconView.getBackground()).getCreatedFromResId();
            shown.append(icon == R.drawable.lb_background ? "[playlist]" : "").append(holder.titleView.getText()).append(' ');
        }
        return shown.toString().trim();
    }

    @Test
    public void listsAllFavouritesAndEachCategoryWithItsCount() throws Exception {
        VodAllDataSingleActivity activity = launch("xtream");
        // Counts are read only once the label is visible.
        await(() -> row(activity, 0).mLabelTextView.getVisibility() == View.VISIBLE);
        // With user 1 and xtream, All and Favourites count only Heat and Ronin, of which Heat is
        // the favourite. Action and Drama count two rows each, whatever the user.
        assertEquals("All=2 Favourites=1 Action=2 Drama=2", categories(activity));
        await(() -> activity.contentList.getAdapter() != null);
        assertEquals("Heat Ronin", content(activity));

        // The rows stay in the database, so only the playlist type changes. All then counts just
        // the m3u movie row, while the other counts stay as they were.
        PlaylistUtils.loginPrefs(activity).edit().putString("playlist_type", "m3u").commit();
        VodAllDataSingleActivity m3u = Robolectric.buildActivity(VodAllDataSingleActivity.class).setup().get();
        await(() -> m3u.contentList.getAdapter() != null && m3u.contentList.getAdapter().getCount() == 1);
        assertEquals("All=1 Favourites=1 Action=2 Drama=2", categories(m3u));
        assertEquals("[playlist]Night List.m3u8", content(m3u));
    }

    @Test
    public void choosingACategoryHighlightsItCancelsTheRunningLoadAndListsItsEntries() throws Exception {
        VodAllDataSingleActivity activity = launch("xtream");
        await(() -> !activity.isFocusLocked() && activity.contentList.getAdapter() != null);
        // Spins until it is cancelled, so it can only finish through the cancel that the click
        // must trigger. It runs on the thread pool rather than AsyncTask's default serial
        // executor, so it cannot hold up other queued tasks.
        AsyncTask<Void, Void, Void> slowLoad = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                while (!isCancelled()) {
                    Thread.yield();
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        TaskHolder.currentTask = slowLoad;

        // Row 3 is Drama, after All, Favourites and Action. Focus must lock at once and unlock
        // only when the load ends.
        row(activity, 3).container.performClick();
        assertTrue(slowLoad.isCancelled());
        assertTrue(activity.isFocusLocked());
        await(() -> !activity.isFocusLocked());
        // Drama lists the m3u movie and user 2's Sorrow, so category contents are not filtered by
        // user.
        assertEquals("[playlist]Night List.m3u8 Sorrow", content(activity));
        // Lays the rows out again so the holders show the backgrounds bound after the selection.
        layout(activity);
        int cyan = activity.getColor(R.color.hp_cyan_light);
        assertEquals(cyan, ((ColorDrawable) row(activity, 3).container.getBackground()).getColor());
        assertEquals(R.drawable.list_longpressed_holo, shadowOf(row(activity, 0).container.getBackground()).getCreatedFromResId());
    }

    @Test
    public void searchNarrowsTheCategoriesByNameInAnyCase() throws Exception {
        VodAllDataSingleActivity activity = launch("xtream");
        EditText search = activity.findViewById(R.id.et_search);
        View noResults = activity.findViewById(R.id.tv_no_results);
        // Matching ignores case, so DRA finds only Drama.
        search.setText("DRA");
        await(() -> activity.adapter.getItemCount() == 1);
        assertEquals("Drama", activity.adapter.items.get(0).getName());
        search.setText("western");
        await(() -> noResults.getVisibility() == View.VISIBLE);
        assertEquals(0, activity.adapter.getItemCount());
        search.setText("");
        await(() -> noResults.getVisibility() == View.GONE);
        // Clearing the text brings back all four rows: All, Favourites, Action and Drama.
        assertEquals(4, activity.adapter.getItemCount());
    }
}
