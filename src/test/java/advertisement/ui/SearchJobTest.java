/*
 * UI tests that drive the search tab. A helper types a keyword into the search header, starts the
 * search and waits for the results fragment, and each test then waits on the results list's
 * adapter count.
 */
package advertisement.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import hu.dalronor.app.AppTestBase;
import hu.dalronor.app.R;
import org.junit.Test;

/** Search from the search tab: a keyword lists the matching ads; scrolling loads the next page. */
public class SearchJobTest extends AppTestBase {

    /**
     * Returns the first results fragment that already has a view, or null, so callers can poll it
     * until the screen is laid out.
     */
    private static ResultsFragment results(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ResultsFragment && f.getView() != null) {
                return (ResultsFragment) f;
            }
        }
        return null;
    }

    private static ResultsFragment search(FragmentActivity activity, String keyword) {
        waitFor(() -> activity.findViewById(R.id.search_header_less) != null);
        tap(activity.findViewById(R.id.keyword));
        ((EditText) activity.findViewById(R.id.keyword_editable)).setText(keyword);
        tap(activity.findViewById(R.id.startSearchButton));
        // Waiting before returning ensures the caller gets a fragment whose view exists, as the
        // tests' requireView calls need.
        waitFor(() -> results(activity) != null);
        return results(activity);
    }

    @Test
    public void aKeywordListsTheMatchingAds() throws Exception {
        FragmentActivity activity = (FragmentActivity) launch().get();
        View page = search(activity, "driver").requireView();
        RecyclerView list = page.findViewById(R.id.recyclerview);
        // the order-info row, then the two drivers' ads
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("driver", ((TextView) page.findViewById(R.id.action_bar_title_results)).getText().toString());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        FragmentActivity activity = (FragmentActivity) launch().get();
        RecyclerView list = search(activity, "").requireView().findViewById(R.id.recyclerview);
        // An empty keyword lists everything. The list must first fill to six rows, and scrolling
        // to position 5, the last of them, must then bring the count to 11 without passing 12.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        list.scrollToPosition(5);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        assertTrue(list.getAdapter().getItemCount() <= 12);
    }
}
