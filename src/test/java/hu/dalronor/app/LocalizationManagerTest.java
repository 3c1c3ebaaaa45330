/*
 * Checks that LocalizationManager follows the language held by UserSession. Each setLanguage call
 * is expected to post a LanguageChangedEvent on the default EventBus and make translate answer in
 * that language, with NOT_SET answering in Hungarian. The second test reads the English asset as
 * sections of keys and requires every key to have a Hungarian text of its own while Hungarian is
 * active.
 */
package hu.dalronor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.settings.Language;
import app.settings.LanguageChangedEvent;
import app.settings.UserSession;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Scanner;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The texts follow the language that the app's language switch (UserSession) stores and reloads,
 * a key found in neither file comes back unchanged, and no key is missing from the Hungarian file.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalizationManagerTest {

    public static class Listener {
        int events;

        @Subscribe
        public void onLanguageChanged(LanguageChangedEvent event) {
            events++;
        }
    }

    /**
     * Switches the language before translating, so the result is in the language just chosen. The
     * second test calls it with an empty key only for this switch.
     */
    private static String textIn(Language language, String key) {
        UserSession.getInstance().setLanguage(language);
        return LocalizationManager.getInstance().translate(key);
    }

    @Test
    public void switchReloadsTheChosenLanguageAndTellsTheScreens() {
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        try {
            assertEquals("Yes", textIn(Language.ENGLISH, "homepage_activation_yes"));
            assertEquals("Igen", textIn(Language.HUNGARIAN, "homepage_activation_yes"));
            assertEquals("Igen", textIn(Language.NOT_SET, "homepage_activation_yes"));
            // One event per setLanguage call: three switches give 3, even though NOT_SET shows the
            // same texts as HUNGARIAN.
            assertEquals(3, listener.events);
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving the listener on the
            // process-wide default bus for later tests.
            EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void unknownKeyComesBackAndEveryEnglishKeyHasAHungarianText() throws Exception {
        assertEquals("no_such_key", textIn(Language.ENGLISH, "no_such_key"));
        String en;
        try (InputStream in = org.robolectric.RuntimeEnvironment.getApplication().getAssets().open("en.json")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // file as one token.
            en = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        JSONObject sections = new JSONObject(en);
        textIn(Language.HUNGARIAN, "");
        int keys = 0;
        for (Iterator<String> s = sections.keys(); s.hasNext(); ) {
            for (Iterator<String> k = sections.getJSONObject(s.next()).keys(); k.hasNext(); keys++) {
                String key = k.next();
                // A key without a text comes back unchanged, as the first assertion shows, so an
                // equal result means the Hungarian file lacks this key.
                assertNotEquals(key, LocalizationManager.getInstance().translate(key));
            }
        }
        // Keeps the test from passing with no checks if en.json held no keys.
        assertTrue(keys > 0);
    }
}
