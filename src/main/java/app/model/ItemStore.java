/*
 * Lazily created singleton holding one mutable list of VOD category rows; every caller gets the
 * same list object, so changing it in place is seen everywhere.
 */
package app.model;

import java.util.ArrayList;

/**
 * The categories that the VOD screen lists, shared by the screen and its adapter.
 */
public class ItemStore {
    private static ItemStore instance;
    private final ArrayList<VodItem> vodItems = new ArrayList<>();

    public static synchronized ItemStore getInstance() {
        if (instance == null) {
            instance = new ItemStore();
        }
        return instance;
    }

    public ArrayList<VodItem> getVodItems() {
        return vodItems;
    }
}
