/*
 * A single static slot, overwritten by each new category load.
 */
package app.helper.common;

import android.os.AsyncTask;

/**
 * The category load that runs now, so that choosing another category can cancel it.
 */
public class TaskHolder {
    public static AsyncTask currentTask;
}
