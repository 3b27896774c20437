/*
 * Immutable row of the VOD category list: an id kept as text, a display name, and the number of
 * entries counted for it.
 */
package app.model;

/**
 * A row of the VOD category list: a category, or "All" (-1) and "Favourites" (-4).
 */
public class VodItem {
    public final String id;
    public final String name;
    public final int count;

    public VodItem(String id, String name, int count) {
        this.id = id;
        this.name = name;
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
