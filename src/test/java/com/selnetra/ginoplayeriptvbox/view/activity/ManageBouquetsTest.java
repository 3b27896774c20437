/*
 * Drives the ManageBouquets screen under Robolectric against a local PanelServer started fresh for
 * each test, with its address saved as the panel_url login setting. launch builds the intent the
 * screen expects, a service id plus a list of three Bouquets, and lays the grid out so rows can be
 * read. boxes renders every row as [x] or [ ] followed by its name, so a whole grid compares as
 * one string. await polls a condition while running the main looper, which lets a background save
 * deliver its result before assertions. The tests cover ordering, ticking, Select All, saving,
 * failures, a missing list, Back and the focus styling of buttons.
 */
package com.selnetra.ginoplayeriptvbox.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;

import com.kdmaxsilver.kdmaxsilveriptvbox.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.iptv.player.model.response.BouquetsResponse.Bouquet;
import app.model.repository.PlaylistUtils;
import app.view.adapter.CastGridAdapter.CastViewHolder;
import panel.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class ManageBouquetsTest {
    PanelServer panel;

    @Before
    public void startPanel() throws Exception {
        // Each test gets its own server; its port() goes into the panel address the screen will
        // post to.
        panel = new PanelServer(0);
        setPanelUrl("http://127.0.0.1:" + panel.port());
    }

    @After
    public void stopPanel() {
        panel.stop();
    }

    static void setPanelUrl(String url) {
        // commit writes synchronously, so the setting is in place before the screen reads it.
        PlaylistUtils.loginPrefs(RuntimeEnvironment.getApplication()).edit().putString("panel_url", url).commit();
    }

    /** Sports, News and Kids, News and Kids carried by service 7. */
    static ManageBouquets launch(String serviceId, int... selected) {
        ArrayList<Bouquet> bouquets = new ArrayList<>(Arrays.asList(
                new Bouquet(9, "Sports", selected[0]), new Bouquet(5, "News", selected[1]), new Bouquet(3, "Kids", selected[2])));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManageBouquets.class)
                .putExtra("service_id", serviceId).putParcelableArrayListExtra("object", bouquets);
        // setup takes the activity through create, start, resume and a visible window, so its
        // views get real sizes.
        ManageBouquets activity = Robolectric.buildActivity(ManageBouquets.class, intent).setup().get();
        // row() finds only the holders the grid has bound in a layout pass, so the grid is laid
        // out before any row is read.
        layout(activity);
        return activity;
    }

    static void layout(ManageBouquets activity) {
        layout(activity.rv_manageBouquets);
    }

    /** Lays a list out again in its place, so that its rows show what the adapter changed. */
    static void layout(View list) {
        // Remeasures with EXACTLY specs at the current size and then lays out at the current
        // bounds, so the rows are rebound while the list neither moves nor resizes.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    static CastViewHolder row(ManageBouquets activity, int position) {
        // Returns null for any position the grid has not bound.
        return (CastViewHolder) activity.rv_manageBouquets.findViewHolderForAdapterPosition(position);
    }

    static String boxes(ManageBouquets activity) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < activity.adapter.getItemCount(); i++) {
            // Row 0 is Select All, so a three-bouquet launch yields four entries, such as "[
            // ]Select All [x]Kids [x]News [ ]Sports".
            shown.append(row(activity, i).checkBox.isChecked() ? "[x]" : "[ ]").append(row(activity, i).nameText.getText()).append(' ');
        }
        return shown.toString().trim();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds: the sleep gives the background task time,
        // and idling the main looper runs its onPostExecute.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void opensSortedWithSelectAllFirstInThreeColumnsAndBackFocused() {
        ManageBouquets activity = launch("7", 0, 1, 1);
        // After Select All the rows are in name order, even though the intent listed Sports, News,
        // Kids.
        assertEquals("[ ]Select All [x]Kids [x]News [ ]Sports", boxes(activity));
        assertEquals(3, ((GridLayoutManager) activity.rv_manageBouquets.getLayoutManager()).getSpanCount());
        // Back, not a grid row, holds focus when the screen opens.
        assertTrue(activity.btn_back.isFocused());
    }

    @Test
    public void tickingARowOrItsBoxFlipsTheBouquet() {
        ManageBouquets activity = launch("7", 0, 1, 1);
        // Position 2 is News; clicking the row's container flips it from ticked to clear.
        row(activity, 2).container.performClick();
        assertEquals("[ ]Select All [x]Kids [ ]News [ ]Sports", boxes(activity));
        assertEquals("Item Removed!", ShadowToast.getTextOfLatestToast());
        // Position 3 is Sports; clicking the box itself has the same effect as clicking the row.
        row(activity, 3).checkBox.performClick();
        assertEquals("[ ]Select All [x]Kids [ ]News [x]Sports", boxes(activity));
        assertEquals("Item Added!", ShadowToast.getTextOfLatestToast());
        // selectedIds holds string ids: Kids (3) kept from the start and Sports (9) added, with
        // News (5) gone.
        assertEquals(Arrays.asList("3", "9"), activity.selectedIds);
    }

    @Test
    public void selectAllTicksThenClearsEveryBox() {
        ManageBouquets activity = launch("7", 0, 1, 0);
        row(activity, 0).container.performClick();
        // Select All changes the adapter, not the bound rows, so the grid is laid out again before
        // the boxes are read.
        layout(activity);
        assertEquals("[x]Select All [x]Kids [x]News [x]Sports", boxes(activity));
        // A second press, this time on Select All's own box, clears every bouquet.
        row(activity, 0).checkBox.performClick();
        layout(activity);
        assertEquals("[ ]Select All [ ]Kids [ ]News [ ]Sports", boxes(activity));
    }

    @Test
    public void saveSendsTheSelectedIdsShowsThePanelsMessageAndCloses() throws Exception {
        ManageBouquets activity = launch("7", 0, 1, 1);
        // The save runs in the background while a dialog shows.
        activity.btn_saveChances.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Waits for the screen to close, which it does after the panel's successful reply.
        await(activity::isFinishing);
        // The panel recorded Kids (3) and News (5) for service 7 as one comma-separated value.
        assertEquals("3,5", panel.bouquetsByService.get("7"));
        // The toast repeats the message the panel sent back.
        assertTrue(ShadowToast.showedToast("Service 7 now carries bouquets 3,5 (Active)"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void saveWithNothingSelectedSendsNothing() {
        ManageBouquets activity = launch("7", 0, 0, 0);
        activity.btn_saveChances.performClick();
        assertEquals("Please select at least one Item!", ShadowToast.getTextOfLatestToast());
        // No dialog shows that no request was started.
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertTrue(panel.bouquetsByService.isEmpty());
    }

    @Test
    public void aFailedSaveShowsWhyAndKeepsTheScreen() throws Exception {
        // Each case gives a service id, a panel address and the expected start of the toast: a
        // null id lets the panel refuse with its own message, a base address under /elsewhere gets
        // an answer that cannot be parsed, and port 1 on the local host is not expected to accept
        // a connection.
        String[][] cases = {
                {null, "http://127.0.0.1:" + panel.port(), "No service id was given"},
                {"7", "http://127.0.0.1:" + panel.port() + "/elsewhere", "The panel's answer could not be read"},
                {"7", "http://127.0.0.1:1", "The panel could not be reached"}};
        for (String[] failure : cases) {
            setPanelUrl(failure[1]);
            ManageBouquets activity = launch(failure[0], 1, 0, 0);
            activity.btn_saveChances.performClick();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            // The dialog closing marks the end of the save, whether it succeeded or failed.
            await(() -> !dialog.isShowing());
            // startsWith because the unreachable case appends the exception's own text.
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith(failure[2]));
            assertFalse(activity.isFinishing());
            // Both buttons are clickable again, so the user can retry or leave.
            assertTrue(activity.btn_back.isClickable() && activity.btn_saveChances.isClickable());
        }
        // No case left a stored selection on the panel.
        assertTrue(panel.bouquetsByService.isEmpty());
    }

    @Test
    public void withNoBouquetListTheScreenOpensAndSavesNothing() {
        // There is no "object" extra at all; the screen must still open and treat the list as
        // empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManageBouquets.class).putExtra("service_id", "7");
        ManageBouquets activity = Robolectric.buildActivity(ManageBouquets.class, intent).setup().get();
        activity.btn_saveChances.performClick();
        assertEquals("Please select at least one Item!", ShadowToast.getTextOfLatestToast());
        assertTrue(panel.bouquetsByService.isEmpty());
    }

    @Test
    public void backClosesTheScreen() {
        ManageBouquets activity = launch("7", 0, 1, 1);
        activity.btn_back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aButtonGrowsAndLightsUpWhileFocused() {
        ManageBouquets activity = launch("7", 0, 1, 1);
        activity.btn_saveChances.requestFocus();
        // Advances the main looper's clock by 300 ms so the scaling started by the focus change
        // can complete before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertLook(activity.btn_back, 1.0f, R.drawable.black_button_dark);
        // The focused button is scaled to 1.09 with its focus background, while the unfocused one
        // is back at 1.0 with the dark background.
        assertLook(activity.btn_saveChances, 1.09f, R.drawable.material_ic_edit_black_24dp);
        activity.btn_back.requestFocus();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertLook(activity.btn_back, 1.09f, R.drawable.back_btn_effect);
        assertLook(activity.btn_saveChances, 1.0f, R.drawable.black_button_dark);
    }

    static void assertLook(Button button, float scale, int background) {
        assertEquals(scale, button.getScaleX(), 0.001f);
        assertEquals(scale, button.getScaleY(), 0.001f);
        // Compares the resource id Robolectric recorded for the background drawable, not its
        // pixels.
        assertEquals(background, shadowOf(button.getBackground()).getCreatedFromResId());
    }
}
