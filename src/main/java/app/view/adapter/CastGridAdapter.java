/*
 * Shows bouquets as a checklist and reports each change to the hosting context through
 * onItemSelectionChanged. Both the row container and its checkbox react to clicks. On row 0 they
 * set the selected flag of every item and redraw all rows; on other rows they flip one item and
 * report its id. The static AppConfig.allChecked flag is shared with the rest of the app: binding
 * an unselected item clears it, clicking an item whose id is 0 sets it, and while it is set every
 * bound checkbox is shown checked.
 */
package app.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kdmaxsilver.kdmaxsilveriptvbox.R;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import app.helper.common.AppConfig;
import app.iptv.player.model.response.BouquetsResponse.Bouquet;
import app.iptv.player.view.interfaces.BouquetSelectionListener;
import app.view.helper.device.DeviceInfo;

/**
 * Checklist of cast items in which row 0 checks or unchecks every item. The context must implement
 * BouquetSelectionListener, or the cast in the constructor throws.
 */
public class CastGridAdapter extends RecyclerView.Adapter<CastGridAdapter.CastViewHolder> {

    public ArrayList<Bouquet> items;
    public BouquetSelectionListener callback;
    public Context context;
    public int selectedPosition;
    public String deviceType = "mobile";

    public CastGridAdapter(Context mContext, ArrayList<Bouquet> mItems) {
        this.context = mContext;
        this.items = new ArrayList<>();
        callback = (BouquetSelectionListener) context;
        String deviceModel = new DeviceInfo(context).getDeviceType();

        if (deviceModel.equals(AppConfig.DEVICE_TYPE_TV))
            deviceType = "tv";
        else
            deviceType = "mobile";

        selectedPosition = RecyclerView.NO_POSITION;
        // The caller's list is kept, not copied, so a row-0 click, which clears the current list,
        // also empties the list the caller passed in.
        this.items = mItems;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public ArrayList<Bouquet> getItems() {
        return items;
    }

    @NotNull
    @Override
    public CastViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cast_grid_layout_tv, parent, false);
        return new CastViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CastViewHolder holder, final int position) {
        // The checkbox is set from the item's flag on each bind because recycled holders keep the
        // state of their previous row. Any unselected item clears the shared all-checked flag.
        if (items.get(position).selected == 1) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
            AppConfig.allChecked = false;
        }

        holder.nameText.setText(items.get(position).name);
        // Here the click lands on the row, not the box, so the checkbox still shows the old state:
        // a checked row 0 means everything gets deselected, and an unchecked one selects
        // everything.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(View v) {

                // the first row checks or unchecks every item
                if (position == 0) {
                    ArrayList<Bouquet> castItems;
                    if (holder.checkBox.isChecked()) {
                        castItems = new ArrayList<>();
                        for (int i = 0; i < items.size(); i++) {
                            Bouquet castItem = items.get(i);
                            castItem.setSelected(0);
                            castItems.add(castItem);
                        }
                    } else {
                        castItems = new ArrayList<>();
                        for (int i = 0; i < items.size(); i++) {
                            Bouquet castItem = items.get(i);
                            castItem.setSelected(1);
                            castItems.add(castItem);
                        }
                    }

                    // The old list is cleared before items points at the new one. The Bouquet
                    // objects survive because castItems holds the same references, and
                    // notifyDataSetChanged redraws every row from their new flags.
                    items.clear();
                    items = castItems;
                    notifyDataSetChanged();

                    // onItemSelectionChanged gets 2 with id "0" when the first row changed every item.
                    // Single items send their own id with 1 for checked and 0 for unchecked.
                    callback.onItemSelectionChanged("0", 2);
                } else {
                    // The lookup uses the live adapter position, while the row-0 test above uses
                    // the position captured at bind time.
                    String id = String.valueOf(items.get(holder.getAdapterPosition()).id);
                    if (items.get(holder.getAdapterPosition()).id == 0) {
                        AppConfig.allChecked = true;
                    }
                    // With the old state still shown, a checked box is unchecked and reported as
                    // 0, and an unchecked one is checked and reported as 1; the item's flag is
                    // then stored to match.
                    if (holder.checkBox.isChecked()) {
                        holder.checkBox.setChecked(false);
                        callback.onItemSelectionChanged(id, 0);
                        items.get(holder.getAdapterPosition()).setSelected(0);
                    } else {
                        holder.checkBox.setChecked(true);
                        callback.onItemSelectionChanged(id, 1);
                        items.get(holder.getAdapterPosition()).setSelected(1);
                    }
                }
            }
        });

        // A click on the box itself has already toggled it before this runs, so isChecked is the
        // new state here and row 0 copies it to every item, the reverse of the container handler.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(View v) {
                if (position == 0) {
                    if (holder.checkBox.isChecked()) {
                        ArrayList<Bouquet> castItems = new ArrayList<>();
                        for (int i = 0; i < items.size(); i++) {
                            Bouquet castItem = items.get(i);
                            castItem.setSelected(1);
                            castItems.add(castItem);
                        }
                        items.clear();
                        items = castItems;
                        holder.checkBox.setChecked(true);
                    } else {
                        ArrayList<Bouquet> castItems = new ArrayList<>();
                        for (int i = 0; i < items.size(); i++) {
                            Bouquet castItem = items.get(i);
                            castItem.setSelected(0);
                            castItems.add(castItem);
                        }
                        items.clear();
                        items = castItems;

                        holder.checkBox.setChecked(false);
                    }
                    notifyDataSetChanged();
                    callback.onItemSelectionChanged("0", 2);
                } else {
                    // v is the clicked checkbox, and findViewById on a view returns that view when
                    // its own id matches, so chip is the same box.
                    CheckBox chip = v.findViewById(R.id.chip);
                    String id = String.valueOf(items.get(holder.getAdapterPosition()).id);
                    if (items.get(holder.getAdapterPosition()).id == 0) {
                        AppConfig.allChecked = true;
                    }
                    if (chip.isChecked()) {
                        callback.onItemSelectionChanged(id, 1);
                        items.get(holder.getAdapterPosition()).setSelected(1);
                    } else {
                        callback.onItemSelectionChanged(id, 0);
                        items.get(holder.getAdapterPosition()).setSelected(0);
                    }
                }
            }
        });

        // This runs after the per-item state above, so while the shared flag is set the box is
        // shown checked even for an unselected item.
        if (AppConfig.allChecked) {
            holder.checkBox.setChecked(true);
        }
    }

    public static class CastViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public RelativeLayout container;
        public CheckBox checkBox;

        public CastViewHolder(View v) {
            super(v);
            checkBox = v.findViewById(R.id.chip);
            nameText = v.findViewById(R.id.tv_date_time);
            container = v.findViewById(R.id.rl_video_box);
        }
    }
}
