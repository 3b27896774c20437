/*
 * Builds the VOD screen. On create it fills the shared category list with the two special rows
 * followed by the stored categories, gives that list to a filterable adapter, wires the search box
 * to the filter, and starts loading the All entries. Each load runs a ContentLoadTask, which picks
 * its query by category id off the main thread and then sets a fresh adapter of names on the
 * content list. prepareCategoryChange and the focus flag cover the gap between choosing a category
 * and its load finishing, and the small accessors expose view state to other code.
 */
package com.selnetra.ginoplayeriptvbox.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kdmaxsilver.kdmaxsilveriptvbox.R;

import java.util.ArrayList;
import java.util.List;

import app.helper.common.TaskHolder;
import app.model.ItemStore;
import app.model.VodItem;
import app.model.repository.MovieRepository;
import app.model.repository.PlaylistUtils;
import app.model.repository.StreamRepository;
import app.model.repository.VodRepository;
import app.view.adapter.SeriesListAdapter;
import app.view.adapter.VodSearchAdapter;

/**
 * VOD screen: the categories on the left, searchable by name, and the chosen category's entries on
 * the right. "All" (id -1) and "Favourites" (id -4) come before the stored categories.
 */
public class VodAllDataSingleActivity extends Activity {
    public RecyclerView categoryList;
    public ListView contentList;
    public TextView noResults;
    public VodSearchAdapter adapter;
    public VodRepository vodRepository;
    /** On from a category change until its load ends, so the category list keeps focus meanwhile. */
    public boolean focusLocked = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_all_data_single);
        categoryList = findViewById(R.id.rv_categories);
        contentList = findViewById(R.id.lv_content);
        noResults = findViewById(R.id.tv_no_results);
        vodRepository = new VodRepository(this);

        ArrayList<VodItem> vodItems = ItemStore.getInstance().getVodItems();
        // ItemStore is a process-wide singleton, so without this clear, reopening the screen would
        // append a second copy of every row.
        vodItems.clear();
        vodItems.add(new VodItem("-1", "All", 0));
        vodItems.add(new VodItem("-4", "Favourites", 0));
        // Stored categories come after the two special rows, so All sits at position 0 and
        // Favourites at 1.
        vodItems.addAll(vodRepository.getCategories());

        adapter = new VodSearchAdapter(this, "-1");
        categoryList.setLayoutManager(new LinearLayoutManager(this));
        categoryList.setAdapter(adapter);
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit refilters the categories using the whole current text of the box.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Starts with All, so the content list fills without the user choosing anything.
        loadCategory("-1", "All");
    }

    /** Clears the old category's content and keeps focus on the category list until the load ends. */
    public void prepareCategoryChange() {
        // Removing the adapter empties the list at once, so the previous category's names never
        // show under the new one.
        contentList.setAdapter(null);
        focusLocked = true;
    }

    public boolean isFocusLocked() {
        return focusLocked;
    }

    public boolean isContentFocused() {
        return contentList.hasFocus();
    }

    public void showNoResults() {
        noResults.setVisibility(View.VISIBLE);
    }

    public void hideNoResults() {
        noResults.setVisibility(View.GONE);
    }

    /** Lists the names of the category's entries: -1 all of them, -4 the favourites. */
    public void loadCategory(String id, String name) {
        ContentLoadTask task = new ContentLoadTask(id);
        // Stored before execute so the newest load can be reached and cancelled; execute uses
        // AsyncTask's serial executor, so loads run one at a time in the order they were started.
        TaskHolder.currentTask = task;
        task.execute();
    }

    @SuppressLint("StaticFieldLeak")
    public class ContentLoadTask extends AsyncTask<Void, Void, List<String>> {
        public final String categoryId;

        public ContentLoadTask(String categoryId) {
            this.categoryId = categoryId;
        }

        @Override
        public List<String> doInBackground(Void... params) {
            // All depends on the playlist type: an m3u login lists every "movie" stream of any
            // user, otherwise the "vod" streams of the saved user id.
            if (categoryId.equals("-1")) {
                if (PlaylistUtils.getPlaylistType(VodAllDataSingleActivity.this).equals("m3u")) {
                    return new MovieRepository(VodAllDataSingleActivity.this).getStreamNames("movie");
                }
                return vodRepository.getNamesByType("vod", PlaylistUtils.getUserId(VodAllDataSingleActivity.this));
            } else if (categoryId.equals("-4")) {
                // Favourites are all streams flagged 1, whatever their type or user.
                return new StreamRepository(VodAllDataSingleActivity.this).getFavouriteNames();
            }
            // Any other id is treated as a stored category id; an unknown id gives an empty list.
            return vodRepository.getNamesByCategory(categoryId);
        }

        @Override
        public void onPostExecute(List<String> names) {
            // Runs on the main thread, so replacing the adapter here is allowed; a cancelled load
            // never reaches this method, so the focus lock then stays on until a later load
            // finishes.
            contentList.setAdapter(new SeriesListAdapter(VodAllDataSingleActivity.this, names));
            focusLocked = false;
        }
    }
}
