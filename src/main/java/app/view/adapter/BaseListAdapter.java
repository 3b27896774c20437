/*
 * Base for RecyclerView adapters that keep their rows in a mutable list, with a shared item
 * listener and a bulk replace that redraws every row.
 */
package app.view.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public Context context;
    public ItemListener<T> listener;
    public ArrayList<T> items;

    public BaseListAdapter(Context mContext, ArrayList<T> mItems) {
        this.context = mContext;
        this.items = mItems;
    }

    /**
     * Empties and refills the same list object in place, so any other holder of that list sees the
     * new contents too.
     */
    public void replaceItems(List<T> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }
}
