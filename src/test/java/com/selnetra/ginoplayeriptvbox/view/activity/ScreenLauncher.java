/*
 * Runs as a single Robolectric test that reads system properties, seeds the login settings, opens
 * either the VOD screen or the bouquet screen, prints what it shows, and writes the window to a
 * PNG. The settings go in first because both screens read them on create, and the VOD branch also
 * loads SQL into the shared database before its activity starts. Both branches wait through
 * ManageBouquetsTest.await before reading views, and the drawing comes last so the image matches
 * the printed state.
 */
package com.selnetra.ginoplayeriptvbox.view.activity;

import static com.selnetra.ginoplayeriptvbox.view.activity.ManageBouquetsTest.await;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import app.iptv.player.model.response.BouquetsResponse.Bouquet;
import app.model.repository.AppDatabase;
import app.model.repository.PlaylistUtils;

/**
 * Starts one screen in Robolectric, the app's host here, as the app's other screens would open it,
 * prints what it shows and saves a PNG of it. Not part of the test run; the README gives the command.
 * -Dscreen=bouquets -Dservice=ID -Dbouquets=ID:NAME:SELECTED,... [-Dpress=save] | -Dscreen=vod -Dsql=FILE;
 * both take -Dprefs=KEY=VALUE,... (the saved login settings) and -Dpng=FILE.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp")
public class ScreenLauncher {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor prefs = PlaylistUtils.loginPrefs(app).edit();
        for (String pair : System.getProperty("prefs", "").split(",")) {
            if (pair.contains("=")) {
                prefs.putString(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        // commit writes synchronously, before any screen reads the settings.
        prefs.commit();
        Activity shown;
        if ("vod".equals(System.getProperty("screen"))) {
            SQLiteDatabase database = AppDatabase.getInstance(app).getWritableDatabase();
            // Statements are split on every semicolon, so the file must not have one inside a
            // string literal; blank pieces, such as the one after the final semicolon, are
            // skipped.
            for (String statement : new String(Files.readAllBytes(Paths.get(System.getProperty("sql")))).split(";")) {
                if (!statement.trim().isEmpty()) {
                    database.execSQL(statement);
                }
            }
            // The database is filled first because the screen reads its categories in onCreate.
            VodAllDataSingleActivity activity = Robolectric.buildActivity(VodAllDataSingleActivity.class).setup().get();
            // Waits for the All load to set an adapter and then for the first category row's label
            // to be visible, before anything is printed.
            await(() -> activity.contentList.getAdapter() != null);
            await(() -> VodAllDataSingleActivityTest.row(activity, 0).mLabelTextView.getVisibility() == View.VISIBLE);
            System.out.println("Categories: " + VodAllDataSingleActivityTest.categories(activity));
            System.out.println("All: " + VodAllDataSingleActivityTest.content(activity));
            shown = activity;
        } else {
            ArrayList<Bouquet> bouquets = new ArrayList<>();
            for (String bouquet : System.getProperty("bouquets", "").split(",")) {
                String[] fields = bouquet.split(":");
                // Each entry is ID:NAME:SELECTED, for example 9:Sports:1; a missing field or a
                // non-number throws and fails the run.
                bouquets.add(new Bouquet(Integer.parseInt(fields[0]), fields[1], Integer.parseInt(fields[2])));
            }
            Intent intent = new Intent(app, ManageBouquets.class)
                    .putExtra("service_id", System.getProperty("service")).putParcelableArrayListExtra("object", bouquets);
            ManageBouquets activity = Robolectric.buildActivity(ManageBouquets.class, intent).setup().get();
            // Laid out again so every row is bound before boxes reads it.
            ManageBouquetsTest.layout(activity);
            System.out.println("Bouquets: " + ManageBouquetsTest.boxes(activity));
            System.out.println("Buttons: Back" + (activity.btn_back.isFocused() ? " (focused)" : "") + ", Save");
            if ("save".equals(System.getProperty("press"))) {
                activity.btn_saveChances.performClick();
                // The save has ended once there is no dialog or it has closed.
                await(() -> activity.dialog == null || !activity.dialog.isShowing());
                System.out.println("Last toast: " + ShadowToast.getTextOfLatestToast());
                System.out.println(activity.isFinishing() ? "Screen closed" : "Screen still open");
            }
            shown = activity;
        }
        View root = shown.getWindow().getDecorView();
        // Draws the whole window, decor included, at the size the w640dp-h360dp qualifier sets;
        // NATIVE graphics mode makes the drawing produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String png = System.getProperty("png", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png);
    }
}
