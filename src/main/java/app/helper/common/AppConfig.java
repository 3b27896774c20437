/*
 * Holds app-wide constants and the shared Select All flag for the bouquet grid.
 */
package app.helper.common;

public class AppConfig {
    public static final String DEVICE_TYPE_TV = "tv";

    /** Set while every box of the bouquet grid is to show checked. */
    public static boolean allChecked = false;
}
