/*
 * Lists strings in a BaseAdapter, giving each row a title and an icon that marks playlist entries.
 * Rows are recycled through the view's tag, which stores an ItemHolder with the row's child views.
 * getView reuses that holder when a convert view is passed in.
 */
package app.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kdmaxsilver.kdmaxsilveriptvbox.R;

import java.util.List;

import app.model.repository.VodRepository;

public class SeriesListAdapter extends BaseAdapter {
    public Context context;
    public List<String> items = null;
    public LayoutInflater inflater;
    /**
     * Holds the holder of the row bound most recently; getView overwrites it on each call, so it
     * is only meaningful during that call.
     */
    public ItemHolder holder;
    public List<String> originalItems;
    public VodRepository vodRepository;

    public SeriesListAdapter(Context mContext, List<String> mItems) {
        this.items = mItems;
        // items and originalItems start as the same list object, not a copy.
        this.originalItems = mItems;
        context = mContext;

        inflater = LayoutInflater.from(context);
        vodRepository = new VodRepository(context);

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position doubles as its id, so ids do not stay stable when the list changes.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            try {
                // Inflating with a null parent means the layout root's own layout parameters are
                // not applied by the inflater.
                convertView = ((LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.series_all_data_right_adapter_con_wat, null);
                holder = new ItemHolder();

                holder.titleView = convertView.findViewById(R.id.ll_Rateus);
                holder.iconView = convertView.findViewById(R.id.tv_movie_info);
                holder.boxView = convertView.findViewById(R.id.ll_movie_info_box);
                convertView.setTag(holder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        try {
            // playlist files get their own icon
            if (items.get(position).endsWith(".m3u") || items.get(position).endsWith(".m3u8")) {
                // The suffix test is case-sensitive, so a name ending in ".M3U" gets the other
                // icon.
                holder.iconView.setBackgroundResource(R.drawable.lb_background);
            } else {
                holder.iconView.setBackgroundResource(R.drawable.fraud_focus_dashboard_drawable);
            }
            holder.titleView.setText(items.get(position));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public static class ItemHolder {
        public TextView titleView;
        public ImageView iconView;
        public LinearLayout boxView;
    }

}
