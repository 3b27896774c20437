/*
 * Callback through which the bouquet grid reports single ticks and Select All changes.
 */
package app.iptv.player.view.interfaces;

/**
 * Told when a bouquet is ticked (1) or cleared (0); id "0" with 2 means Select All changed every item.
 */
public interface BouquetSelectionListener {
    void onItemSelectionChanged(String id, int isSelected);
}
