/*
 * Shows a three-column grid of bouquets passed in through the launching Intent, lets the user mark
 * which ones are selected, and sends the chosen ids for a service to BouquetsPresenter. onCreate
 * sorts the list by name, puts a "Select All" entry with id 0 at its head and hands it to
 * CastGridAdapter, while onResume wires the back and save buttons. Saving reads the adapter's
 * selected flags, joins their ids with commas, locks input and shows a blocking dialog until
 * onUpdateComplete closes the screen or onUpdateFailed unlocks it. FocusEffect scales the buttons
 * and swaps their backgrounds as focus moves.
 */
package com.selnetra.ginoplayeriptvbox.view.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.iptv.player.data.remote.BouquetsPresenter;
import app.iptv.player.model.response.BouquetsResponse;
import app.iptv.player.model.response.BouquetsResponse.Bouquet;
import app.iptv.player.view.interfaces.BouquetSelectionListener;
import app.iptv.player.view.interfaces.BouquetsUpdateResponse;
import app.iptv.player.view.interfaces.BouquetsView;

import app.view.adapter.CastGridAdapter;

import com.kdmaxsilver.kdmaxsilveriptvbox.R;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ManageBouquets extends Activity implements BouquetSelectionListener, BouquetsView {
    @BindView(com.kdmaxsilver.kdmaxsilveriptvbox.R.id.screen2)
    public RecyclerView rv_manageBouquets;
    @BindView(com.kdmaxsilver.kdmaxsilveriptvbox.R.id.btn_back)
    public Button btn_back;
    @BindView(com.kdmaxsilver.kdmaxsilveriptvbox.R.id.btn_send)
    public Button btn_saveChances;
    @BindView(com.kdmaxsilver.kdmaxsilveriptvbox.R.id.progress_series)
    public SpinKitView progress;
    @BindView(com.kdmaxsilver.kdmaxsilveriptvbox.R.id.rl_bottom_message)
    public RelativeLayout rlProgress;
    /**
     * Holds the Intent's list after sorting, with the "Select All" entry at index 0; stays null
     * when the extra is absent.
     */
    public ArrayList<Bouquet> bouquets;
    public String serviceId = "";
    public CastGridAdapter adapter;
    /**
     * Ids as strings, seeded in onCreate from entries whose selected flag is 1 and changed by
     * onItemSelectionChanged; the save button does not read it.
     */
    public ArrayList<String> selectedIds;
    /**
     * Set by showUpdateDialog and read by dismissDialog, so dismissDialog needs a prior
     * showUpdateDialog call.
     */
    public AlertDialog dialog;

    /**
     * Keeps selectedIds in step with a toggle: 1 adds the id, any other value removes its first
     * occurrence.
     */
    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onItemSelectionChanged(String id, int isSelected) {
        // "0" is the id of the "Select All" entry
        if (!id.equalsIgnoreCase("0")) {
            if (isSelected == 1) {
                selectedIds.add(id);
                Toast.makeText(ManageBouquets.this, "Item Added!", Toast.LENGTH_SHORT).show();
            } else {
                selectedIds.remove(id);
                Toast.makeText(ManageBouquets.this, "Item Removed!", Toast.LENGTH_SHORT).show();
            }
        } else {
            // For the "Select All" entry nothing changes here; focus just moves to the save
            // button.
            btn_saveChances.requestFocus();
        }
    }

    @Override
    public void onItemsLoaded(BouquetsResponse response) {

    }

    /**
     * Ends the update flow: shows the response message and a reminder, closes the wait dialog and
     * finishes the activity, so the locked input is not unlocked on this path.
     */
    @Override
    public void onUpdateComplete(BouquetsUpdateResponse response) {
        Toast.makeText(ManageBouquets.this, response.message, Toast.LENGTH_SHORT).show();
        Toast.makeText(ManageBouquets.this, "Please update the Movie, Series,Live channels on Home Screen!", Toast.LENGTH_LONG).show();
        dismissDialog();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.kdmaxsilver.kdmaxsilveriptvbox.R.layout.material_radial_view_group);
        ButterKnife.bind(this);
        // Three columns per row.
        rv_manageBouquets.setLayoutManager(new GridLayoutManager(this, 3));

        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when "service_id" is absent, replacing the "" default.
            serviceId = intent.getStringExtra("service_id");
            bouquets = intent.getParcelableArrayListExtra("object");
        }
        if (bouquets != null) {
            // String.compareTo is case-sensitive, so uppercase letters sort first: "Zoo" comes
            // before "alpha".
            Collections.sort(bouquets, new Comparator<Bouquet>() {
                @Override
                public int compare(Bouquet o1, Bouquet o2) {
                    return o1.name.compareTo(o2.name);
                }
            });
            // Inserted after sorting so it always sits at position 0, whatever its name.
            Bouquet selectAll = new Bouquet(0, "Select All", 0);
            bouquets.add(0, selectAll);
            adapter = new CastGridAdapter(this, bouquets);

            rv_manageBouquets.setAdapter(adapter);
            rv_manageBouquets.setHasFixedSize(true);
        }
        // Created even when bouquets is null, so onItemSelectionChanged can add and remove without
        // a null check.
        selectedIds = new ArrayList<>();
        if (bouquets != null) {
            // Ids become strings to match the string ids onItemSelectionChanged receives.
            for (Bouquet b : bouquets) {
                if (b.selected == 1) {
                    selectedIds.add(String.valueOf(b.id));
                }
            }
        }
        // FocusEffect picks its effect from each button's tag.
        btn_back.setOnFocusChangeListener(new FocusEffect(btn_back));
        btn_saveChances.setOnFocusChangeListener(new FocusEffect(btn_saveChances));
        // Initial focus lands on the back button, so its focused style applies from the start.
        btn_back.requestFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are set here, so each resume replaces them with fresh ones.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btn_saveChances.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved list is built from the adapter's own selected flags, not from
                // selectedIds. With no bouquet list there is no adapter and nothing to save.
                ArrayList<Bouquet> ids = adapter != null ? adapter.getItems() : new ArrayList<Bouquet>();
                StringBuilder listString = new StringBuilder();
                for (Bouquet b : ids) {
                    // skips unselected entries and the "Select All" entry
                    if (!String.valueOf(b.getSelected()).equalsIgnoreCase("0") && !String.valueOf(b.getId()).equalsIgnoreCase("0")) {
                        // A comma goes between selected ids only. Example: ids 5 and 9 selected
                        // gives "5,9", wherever they stand in the list.
                        if (listString.length() > 0) {
                            listString.append(",");
                        }
                        listString.append(b.getId());
                    }
                }
                if (listString.length() == 0) {
                    Toast.makeText(ManageBouquets.this, "Please select at least one Item!", Toast.LENGTH_SHORT).show();
                } else {
                    // Locks the grid and both buttons while the request runs; onUpdateFailed
                    // undoes this and onUpdateComplete finishes the activity.
                    rv_manageBouquets.setFocusable(false);
                    rv_manageBouquets.setClickable(false);
                    btn_back.setClickable(false);
                    btn_saveChances.setClickable(false);
                    showUpdateDialog();
                    // The joined ids, e.g. "5,9", go with serviceId; this activity is passed in
                    // and, as BouquetsView, supplies onUpdateComplete and onUpdateFailed for the
                    // outcome.
                    new BouquetsPresenter(ManageBouquets.this, ManageBouquets.this, "Active").updateBouquets(serviceId, listString.toString());
                }
            }
        });
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public final void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent, since the dialog gives it its container through setView.
        @SuppressLint("InflateParams") View customAlertLayout = inflater.inflate(R.layout.browser_actions_context_menu_row, null);

        ProgressBar progress = customAlertLayout.findViewById(com.kdmaxsilver.kdmaxsilveriptvbox.R.id.purchaseButton);
        TextView message = customAlertLayout.findViewById(com.kdmaxsilver.kdmaxsilveriptvbox.R.id.movie);
        progress.setIndeterminate(true);
        message.setText("Please wait, We are updating your Bouquets...");
        builder.setView(customAlertLayout);
        // Not cancelable, so back or an outside touch cannot close it; only dismissDialog does.
        builder.setCancelable(false);
        // Stored in the field so dismissDialog closes this same dialog; a later call replaces it.
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onUpdateFailed(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        dismissDialog();
        // Input comes back, so the user can retry or go back.
        rv_manageBouquets.setFocusable(true);
        rv_manageBouquets.setClickable(true);
        btn_back.setClickable(true);
        btn_saveChances.setClickable(true);
    }

    /**
     * Focus listener for one view; its tag, compared with String.equals, chooses the scale, alpha
     * or background change, so a non-String tag such as Integer 7 matches none of the tagged
     * cases.
     */
    public class FocusEffect implements View.OnFocusChangeListener {

        public final View v;

        public FocusEffect(View v) {
            this.v = v;
        }

        public final void animateScaleY(float focus) {
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(v, "scaleY", focus);
            scaleYAnimator.setDuration(150);
            scaleYAnimator.start();
        }

        public final void animateScaleX(float focus) {
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(v, "scaleX", focus);
            scaleXAnimator.setDuration(150);
            scaleXAnimator.start();
        }

        /**
         * Only a true argument animates, to alpha 0.6 over 150 ms; false leaves alpha unchanged.
         */
        public final void animateAlpha(boolean focus) {
            if (focus) {
                float alpha = 0.5f;
                if (focus) alpha = 0.6f;
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(v, "alpha", alpha);
                alphaAnimator.setDuration(150);
                alphaAnimator.start();
            }
        }

        @SuppressLint("ResourceType")
        @Override
        public void onFocusChange(View view, boolean isFocused) {

            // Focus lost: isFocused is false here, so focus stays 1.0 in every branch and scaled
            // views return to normal size.
            if (!isFocused) {
                float focus = 1.0f;

                if (v != null && v.getTag() != null && v.getTag().equals("7")) {
                    if (isFocused) focus = 1.5f;
                    animateScaleX(focus);
                    animateScaleY(focus);
                    animateAlpha(isFocused);
                } else if (v != null && v.getTag() != null && v.getTag().equals("15")) {
                    if (isFocused) focus = 1.04f;
                    animateScaleX(focus);
                    animateScaleY(focus);
                } else if (v != null && v.getTag() != null && v.getTag().equals("12")) {
                    // Tag "12" drops its background instead of scaling.
                    v.setBackgroundResource(0);
                } else {
                    if (isFocused) focus = 1.09f;
                    animateScaleX(focus);
                    animateScaleY(focus);
                    animateAlpha(isFocused);
                    // Both button tags get the same dark background when unfocused.
                    if (v != null && v.getTag() != null && v.getTag().equals("btn_back")) {
                        btn_back.setBackgroundResource(com.kdmaxsilver.kdmaxsilveriptvbox.R.drawable.black_button_dark);
                    }
                    if (v != null && v.getTag() != null && v.getTag().equals("btn_saveChances")) {
                        btn_saveChances.setBackgroundResource(com.kdmaxsilver.kdmaxsilveriptvbox.R.drawable.black_button_dark);
                    }
                }

            } else {
                // Focus gained: tag "7" grows to 1.5x, "15" to 1.02x, other views to 1.09x, and
                // each button tag gets its own background.
                float focus = 1.0f;
                if (v != null && v.getTag() != null && v.getTag().equals("7")) {
                    if (isFocused) focus = 1.5f;
                    animateScaleX(focus);
                    animateScaleY(focus);
                } else if (v != null && v.getTag() != null && v.getTag().equals("15")) {
                    if (isFocused) focus = 1.02f;
                    animateScaleX(focus);
                    animateScaleY(focus);
                } else if (v != null && v.getTag() != null && v.getTag().equals("12")) {
                    v.setBackgroundResource(com.kdmaxsilver.kdmaxsilveriptvbox.R.drawable.shape_sky_list_focused);
                } else {
                    if (isFocused) focus = 1.09f;
                    animateScaleX(focus);
                    animateScaleY(focus);
                    if (v != null && v.getTag() != null && v.getTag().equals("btn_back")) {
                        btn_back.setBackgroundResource(com.kdmaxsilver.kdmaxsilveriptvbox.R.drawable.back_btn_effect);
                    }
                    if (v != null && v.getTag() != null && v.getTag().equals("btn_saveChances")) {
                        btn_saveChances.setBackgroundResource(com.kdmaxsilver.kdmaxsilveriptvbox.R.drawable.material_ic_edit_black_24dp);
                    }
                }
            }
        }
    }

}
