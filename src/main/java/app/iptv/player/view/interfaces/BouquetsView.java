/*
 * Callbacks a bouquet screen receives: loaded bouquets, a successful update with the panel's
 * reply, or the error text of a failed update.
 */
package app.iptv.player.view.interfaces;

import app.iptv.player.model.response.BouquetsResponse;

/**
 * A screen that BouquetsPresenter reports to, always on the main thread.
 */
public interface BouquetsView {
    void onItemsLoaded(BouquetsResponse response);

    void onUpdateComplete(BouquetsUpdateResponse response);

    void onUpdateFailed(String error);
}
