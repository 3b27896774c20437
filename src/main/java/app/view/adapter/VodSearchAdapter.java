/*
 * Drives a list of VOD categories for VodAllDataSingleActivity, which the context is cast to when
 * rows are clicked or bound and when filter results arrive. Each row shows a name and a count
 * label. The all-items row (id "-1") gets its count from a background CountLoadTask, and the
 * favourites row (id "-4") gets it from StreamRepository. A click records the selected id, cancels
 * the load in TaskHolder.currentTask if it is running, asks the activity to load that category and
 * redraws so the highlight moves. SearchFilter narrows the list from originalItems and tells the
 * activity whether anything matched.
 */
package app.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnetra.ginoplayeriptvbox.view.activity.VodAllDataSingleActivity;
import com.kdmaxsilver.kdmaxsilveriptvbox.R;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import app.helper.common.AppConfig;
import app.helper.common.TaskHolder;
import app.model.ItemStore;
import app.model.VodItem;
import app.model.repository.MovieRepository;
import app.model.repository.PlaylistUtils;
import app.model.repository.StreamRepository;
import app.model.repository.VodRepository;
import app.view.helper.device.DeviceInfo;

public class VodSearchAdapter extends RecyclerView.Adapter<VodSearchAdapter.DateViewHolder> implements Filterable {
    /**
     * The unfiltered source the filter searches; items is what is shown and is replaced by each
     * filter result.
     */
    public final ArrayList<VodItem> originalItems;
    public Context context;
    public ArrayList<VodItem> items;
    public SearchFilter filter = new SearchFilter();
    /**
     * Id of the highlighted category; binding compares it with each row's id, and clicks or
     * setSelectedId update it.
     */
    public String selectedId;
    public VodRepository vodRepository;
    public MovieRepository movieRepository;
    public StreamRepository streamRepository;
    public String deviceType = "mobile";

    public VodSearchAdapter(Context mContext, String mSelectedId) {
        context = mContext;
        originalItems = ItemStore.getInstance().getVodItems();
        items = ItemStore.getInstance().getVodItems();

        vodRepository = new VodRepository(context);
        movieRepository = new MovieRepository(context);
        streamRepository = new StreamRepository(context);

        selectedId = mSelectedId;
        String deviceModel = new DeviceInfo(mContext).getDeviceType();
        if (deviceModel.equals(AppConfig.DEVICE_TYPE_TV))
            deviceType = "tv";
        else
            deviceType = "mobile";

    }

    @NotNull
    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_list_item, parent, false);
        return new DateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull DateViewHolder holder, final int position) {
        try {
            holder.mNameTextView.setText(items.get(position).getName());
            // A label hidden for a count still running in another row shows again.
            holder.mLabelTextView.setVisibility(View.VISIBLE);

            // "-1" gets its total counted in the background, "-4" shows the favourites count
            if (items.get(position).getId().equalsIgnoreCase("-1")) {
                loadCount(holder);
            } else if (items.get(position).getId().equalsIgnoreCase("-4")) {
                // A count of -1 is shown as "0", the same as 0; any other value is printed as is.
                int total_fav = streamRepository.getFavouriteCount();
                if (total_fav == 0 || total_fav == -1) {
                    holder.mLabelTextView.setText("0");
                } else {
                    holder.mLabelTextView.setText(String.valueOf(total_fav));
                }
            } else {
                holder.mLabelTextView.setText(String.valueOf(items.get(position).getCount()));
            }

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((VodAllDataSingleActivity) context).prepareCategoryChange();
                    // Recording the id here lets notifyDataSetChanged below repaint every row, so
                    // only the chosen one keeps the highlight.
                    selectedId = items.get(position).getId();
                    holder.container.setBackground(context.getResources().getDrawable(R.color.hp_cyan_light));
                    if (context instanceof VodAllDataSingleActivity) {
                        // cancel a still running load before opening the chosen category
                        AsyncTask runningTask = TaskHolder.currentTask;
                        // Only a task still in the RUNNING state is cancelled; cancel(true) may
                        // interrupt its worker thread.
                        if (runningTask != null && runningTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                            TaskHolder.currentTask.cancel(true);
                        }
                        ((VodAllDataSingleActivity) context).loadCategory(items.get(position).getId(), items.get(position).getName());
                    }
                    notifyDataSetChanged();
                }
            });

            // The selected row is highlighted in both branches. It only takes focus when the
            // activity has not locked focus and its content area does not hold focus, so a rebind
            // does not pull focus away from there.
            if (selectedId.equals(items.get(position).getId())) {

                if (((VodAllDataSingleActivity) context).isFocusLocked()) {
                    holder.container.setBackground(context.getResources().getDrawable(R.color.hp_cyan_light));
                } else {
                    holder.container.setBackground(context.getResources().getDrawable(R.color.hp_cyan_light));
                    if (!((VodAllDataSingleActivity) context).isContentFocused()) {
                        holder.container.requestFocus();
                    }
                }
            } else {
                holder.container.setBackground(context.getResources().getDrawable(R.drawable.list_longpressed_holo));
            }
            // A new listener is attached on each bind so it refers to the current holder and
            // position.
            holder.container.setOnFocusChangeListener(new FocusHighlightListener(holder.container, holder, position));

        } catch (Exception ignored) {
        }
    }

    /**
     * Runs on the shared thread pool rather than the serial default executor, so several count
     * loads do not wait behind each other or behind other serial tasks.
     */
    public final void loadCount(DateViewHolder holder) {
        new CountLoadTask(holder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, holder);
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public void setSelectedId(String vod_selectedId) {
        selectedId = vod_selectedId;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public static class DateViewHolder extends RecyclerView.ViewHolder {
        public TextView mNameTextView;
        public TextView mLabelTextView;
        public RelativeLayout container;

        public DateViewHolder(View v) {
            super(v);
            mNameTextView = v.findViewById(R.id.tv_created_date);
            mLabelTextView = v.findViewById(R.id.tv_created_at_label);
            container = v.findViewById(R.id.rl_video_box);
        }
    }

    /**
     * Turns the name text white when the row gains focus; losing focus leaves the colour
     * unchanged.
     */
    public class FocusHighlightListener implements View.OnFocusChangeListener {
        public final View view;
        public final DateViewHolder holder;
        public int position = 0;

        public FocusHighlightListener(View view, DateViewHolder holder, int position) {
            this.view = view;
            this.holder = holder;
            this.position = position;
        }

        @SuppressLint("ResourceType")
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (holder != null && holder.mNameTextView != null) {
                    holder.mNameTextView.setTextColor(Color.WHITE);
                }
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class CountLoadTask extends AsyncTask<DateViewHolder, Void, Integer> {
        public DateViewHolder holder;

        public CountLoadTask(DateViewHolder mHolder) {
            holder = mHolder;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The label stays hidden until the count arrives, so the row does not show a number
            // left over from the holder's previous row.
            holder.mLabelTextView.setVisibility(View.GONE);
        }

        @Override
        public Integer doInBackground(DateViewHolder... params) {
            int allItemsSize = 0;
            try {
                // Playlist type "m3u" counts movie streams from MovieRepository; any other type
                // counts "vod" rows for the current user id.
                String playlistType = PlaylistUtils.getPlaylistType(context);
                boolean isM3uSelected = playlistType.equals("m3u");
                if (isM3uSelected) {
                    allItemsSize = movieRepository.getStreamCount("movie");
                } else {
                    allItemsSize = vodRepository.getCountByType("vod", PlaylistUtils.getUserId(context));
                }

            } catch (Exception ex) {
                // Any failure yields 0, which onPostExecute shows as "0".
                return 0;
            }

            return allItemsSize;
        }

        @Override
        public void onPostExecute(Integer totalRecords) {
            super.onPostExecute(totalRecords);
            // A holder rebound meanwhile to another row keeps that row's own count.
            int position = holder.getAdapterPosition();
            // NO_POSITION means the holder is no longer bound to a row. Otherwise the row must
            // still be the "-1" entry, or the result is dropped and the label stays as that row's
            // bind set it.
            if (position == RecyclerView.NO_POSITION || !items.get(position).getId().equalsIgnoreCase("-1")) {
                return;
            }
            if (totalRecords == 0 || totalRecords == -1) {
                holder.mLabelTextView.setText("0");
            } else {
                holder.mLabelTextView.setText(String.valueOf(totalRecords));
            }
            holder.mLabelTextView.setVisibility(View.VISIBLE);

        }
    }

    public class SearchFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // Runs on the Filter's worker thread. The query is lower-cased with the default
            // locale, and a name matches if its lower-cased or original form contains that query;
            // for example, "news" matches "World News".
            String lowerCaseConstraint = constraint.toString()
                    .toLowerCase();
            FilterResults filteredResults = new FilterResults();

            int count = originalItems.size();
            final ArrayList<VodItem> newResultsList = new ArrayList<>(count);
            VodItem textObject;
            String fileTitle;
            for (int i = 0; i < count; i++) {
                textObject = originalItems.get(i);
                fileTitle = textObject.getName();
                if (fileTitle.toLowerCase().contains(lowerCaseConstraint) || fileTitle.contains(lowerCaseConstraint)) {
                    newResultsList.add(textObject);
                }
            }

            filteredResults.values = newResultsList;
            filteredResults.count = newResultsList.size();

            return filteredResults;
        }

        @Override
        public void publishResults(CharSequence constraint,
                                   FilterResults results) {

            try {
                // Runs on the main thread; the unchecked cast holds because performFiltering
                // always stores an ArrayList<VodItem>.
                items = (ArrayList<VodItem>) results.values;
                notifyDataSetChanged();
                // An empty result asks the activity to show its no-results view; a null list or
                // any non-empty one hides it.
                if (items != null && items.size() == 0) {
                    ((VodAllDataSingleActivity) context).showNoResults();
                } else {
                    ((VodAllDataSingleActivity) context).hideNoResults();
                }
            } catch (Exception e) {
            }
        }
    }
}
