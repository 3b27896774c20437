/*
 * Checks under Robolectric that BaseListAdapter.replaceItems swaps the item list and notifies
 * observers once. A minimal NameAdapter subclass supplies empty view holders, so the base class
 * can be built with the test application's context, and the test counts onChanged calls through a
 * registered observer.
 */
package app.view.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BaseListAdapterTest {

    /**
     * getItemCount reads the base class's items field, so the count follows whatever replaceItems
     * put there.
     */
    static class NameAdapter extends BaseListAdapter<String, RecyclerView.ViewHolder> {
        NameAdapter(ArrayList<String> names) {
            super(RuntimeEnvironment.getApplication(), names);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    @Test
    public void replaceItemsPutsTheGivenItemsInPlaceOfTheOldAndNotifies() {
        NameAdapter adapter = new NameAdapter(new ArrayList<>(Arrays.asList("Heat", "Ronin")));
        // A one-element array lets the anonymous observer increment a counter, since locals
        // captured by an inner class must be effectively final.
        int[] changes = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        adapter.replaceItems(Arrays.asList("Sorrow"));
        assertEquals(Arrays.asList("Sorrow"), adapter.items);
        // Expects exactly one whole-list change notification for the whole replacement.
        assertEquals(1, changes[0]);
    }
}
