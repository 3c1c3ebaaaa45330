/*
 * Saves three kinds of lists through the file-backed models and checks that a second instance
 * built with new reads back exactly what the first one wrote. CheckedIds, SavedJobs and HiddenAds
 * share no object in these tests, so the stored file is the only link between the writing and the
 * reading instance. HiddenAds also posts a HiddenAdsChanged event on the default EventBus for each
 * change, and HiddenListener collects these events for counting.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.search.Article;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The file-backed models the Application makes at start: their rules, and that a new instance
 * (as after a restart) reads back what the last one stored.
 */
@RunWith(RobolectricTestRunner.class)
public class FileModelsTest {

    @Test
    public void checkedIdsKeepNewestFirstWithoutDuplicatesUpTo200AcrossRestart() {
        CheckedIds ids = new CheckedIds();
        // Adds 201 ids, one more than the cap of 200, so the oldest id, 1, has to be pushed out.
        for (int i = 1; i <= 201; i++) {
            ids.addChecked(String.valueOf(i));
        }
        // Adding an id that is already stored must not make a second entry, so the list still
        // holds 200 ids with 201 first.
        ids.addChecked("201");

        CheckedIds reloaded = new CheckedIds();
        assertEquals(200, reloaded.getSize());
        // Newest first means ids 201 down to 2 fill the 200 slots, so index 0 holds 201 and index
        // 199 holds 2.
        assertEquals("201", reloaded.getItem(0));
        assertEquals("2", reloaded.getItem(199));
        assertFalse(reloaded.containsId("1"));
    }

    @Test
    public void checkedIdsDropNonNumericEntriesOnReload() {
        // Mixes a digit string, an empty string, a non-digit string and an Integer. After the
        // reload only "42" is left, so every other kind of entry is dropped.
        List<Serializable> stored = new ArrayList<>(Arrays.asList("42", "", "x1", 7));
        new CheckedIds().addAll(stored);

        CheckedIds reloaded = new CheckedIds();
        assertEquals(1, reloaded.getSize());
        assertEquals("42", reloaded.getItem(0));
    }

    @Test
    public void savedJobsKeepOnlyArticlesWithNumericOffsetAndCategoryAcrossRestart() {
        Article kept = article("12", "IT");
        SavedJobs saved = new SavedJobs();
        saved.add(kept);
        // Offset "abc" is not numeric and the next article has an empty category, so neither of
        // them should come back.
        saved.add(article("abc", "IT"));
        saved.add(article("13", ""));

        SavedJobs reloaded = new SavedJobs();
        assertEquals(1, reloaded.getSize());
        assertTrue(reloaded.contains(kept));

        // A removal through the reloaded instance must also be stored, so a third instance sees an
        // empty list.
        reloaded.remove(kept);
        assertEquals(0, new SavedJobs().getSize());
    }

    @Test
    public void hiddenAdsPersistAddAndRemoveAndTellListeners() {
        HiddenListener listener = new HiddenListener();
        EventBus.getDefault().register(listener);
        try {
            HiddenAds hidden = new HiddenAds();
            hidden.add("100");
            hidden.add("200");
            hidden.remove("100");

            HiddenAds reloaded = new HiddenAds();
            assertEquals(1, reloaded.getSize());
            assertTrue(reloaded.contains("200"));
            assertFalse(reloaded.contains("100"));
            // Two adds and one remove give three events. EventBus delivers them on the posting
            // thread by default, so they have arrived before this line runs.
            assertEquals(3, listener.events.size());
        } finally {
            // Unregistering in finally keeps the listener off the shared default bus even when an
            // assertion fails.
            EventBus.getDefault().unregister(listener);
        }
    }

    private static Article article(String offset, String category) {
        Article article = new Article();
        article.setOffset(offset);
        article.setCategory(category);
        return article;
    }

    public static class HiddenListener {
        final List<Object> events = new ArrayList<>();

        /**
         * EventBus only finds public subscriber methods, so this method must stay public.
         */
        @Subscribe
        public void onHidden(HiddenAdsChanged event) {
            events.add(event);
        }
    }
}
