/*
 * Binds the view fields of ManageBouquets by looking up each id in the source view and assigning
 * the typed result, then clears them again in unbind. findRequiredViewAsType fails when a view is
 * absent or has another type. unbind works once: it nulls target before clearing, so a second call
 * throws IllegalStateException.
 */
package com.selnetra.ginoplayeriptvbox.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.kdmaxsilver.kdmaxsilveriptvbox.R;

public class ManageBouquets_ViewBinding implements Unbinder {
    /**
     * Null after unbind; that null marks the bindings as cleared.
     */
    public ManageBouquets target;

    public ManageBouquets_ViewBinding(ManageBouquets target, View source) {
        this.target = target;

        target.rv_manageBouquets = Utils.findRequiredViewAsType(source, R.id.screen2, "field 'rv_manageBouquets'", RecyclerView.class);
        target.btn_back = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btn_back'", Button.class);
        target.btn_saveChances = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btn_saveChances'", Button.class);

        target.progress = Utils.findRequiredViewAsType(source, R.id.progress_series, "field 'progress'", SpinKitView.class);
        target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rl_bottom_message, "field 'rlProgress'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ManageBouquets target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_manageBouquets = null;
        target.btn_back = null;
        target.btn_saveChances = null;
        target.progress = null;
        target.rlProgress = null;
    }
}
