/*
 * Drives the two popup adapters under Robolectric by building and binding rows, clicking them, and
 * checking what each listener receives. The taps in each test are chained, so every assertion
 * depends on the selection that the earlier taps left behind.
 */
package hu.dalronor.app.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import app.account.UserAccount;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The popups report the choice a tap makes, by the rules of single and multiple choice. */
@RunWith(RobolectricTestRunner.class)
public class PopupSelectionTest {

    /**
     * Each call creates a new holder in a throwaway FrameLayout parent and binds it, so the row
     * shows the adapter's current state and not a reused view. View type 0 is passed for every
     * position.
     */
    private static RecyclerView.ViewHolder row(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, int position) {
        RecyclerView.ViewHolder holder =
                adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void multiselectTogglesAndAnExclusiveChoiceStandsAlone() {
        PopupMultiselectAdapter adapter = new PopupMultiselectAdapter();
        PopupMultiselectAdapter.Item any = new PopupMultiselectAdapter.Item("Any", new UserAccount("1851", null));
        any.setExclusive(true);
        adapter.setItems(Arrays.asList(any,
                new PopupMultiselectAdapter.Item("Budapest", new UserAccount("1", null)),
                new PopupMultiselectAdapter.Item("Pest", new UserAccount("2", null))));
        List<String> reported = new ArrayList<>();
        // The list is cleared on every callback, so reported holds only the latest selection the
        // adapter sent, in the order it was given.
        adapter.setListener(selected -> {
            reported.clear();
            for (UserAccount a : selected) {
                reported.add(a.getName());
            }
        });

        row(adapter, 1).itemView.performClick();
        row(adapter, 2).itemView.performClick();
        assertEquals(Arrays.asList("1", "2"), reported);
        // After 1 and 2 are chosen, tapping the exclusive item should leave only its own account,
        // 1851.
        row(adapter, 0).itemView.performClick();
        assertEquals(Arrays.asList("1851"), reported);
        // Tapping an ordinary item while the exclusive one is chosen should drop the exclusive
        // one, so only 1 remains.
        row(adapter, 1).itemView.performClick();
        assertEquals(Arrays.asList("1"), reported);
        // A freshly bound row 1 should show its check. Tapping that same holder should empty the
        // selection, and a newly bound row should then hide the check as INVISIBLE.
        PopupMultiselectAdapter.PopupMultiselectViewHolder shown =
                (PopupMultiselectAdapter.PopupMultiselectViewHolder) row(adapter, 1);
        assertEquals(View.VISIBLE, shown.getCheckIcon().getVisibility());
        shown.itemView.performClick();
        assertEquals(Arrays.asList(), reported);
        assertEquals(View.INVISIBLE,
                ((PopupMultiselectAdapter.PopupMultiselectViewHolder) row(adapter, 1)).getCheckIcon().getVisibility());
    }

    @Test
    public void oneselectReplacesTheChoiceAndASecondTapClearsIt() {
        PopupOneselectAdapter adapter = new PopupOneselectAdapter();
        adapter.setItems(Arrays.asList(new PopupOneselectAdapter.Item("Budapest", new UserAccount("1", null)),
                new PopupOneselectAdapter.Item("Pest", new UserAccount("2", null))));
        // A one-element array lets the lambda store the result, because a Java lambda can only
        // capture effectively final locals.
        UserAccount[] reported = new UserAccount[1];
        adapter.setListener(selected -> reported[0] = selected);

        row(adapter, 0).itemView.performClick();
        assertEquals("1", reported[0].getName());
        row(adapter, 1).itemView.performClick();
        assertEquals("2", reported[0].getName());
        // A second tap on the chosen row should report null instead of keeping the row selected.
        row(adapter, 1).itemView.performClick();
        assertNull(reported[0]);
    }
}
