/*
 * Builds PremiumMySubscription objects from plain maps, in the shape of a server reply, and checks
 * how the status text, the product name and the dates decide the active, recently inactive,
 * premium and trial states. sub() sets cycle_end a given number of days before today, so every day
 * threshold is measured from the clock at run time. Nothing here uses Android, so no Robolectric
 * runner is needed.
 */
package app.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import org.junit.Test;

/** The subscription status rules: active, trial, recently inactive by days since cycle end. */
public class PremiumMySubscriptionTest {

    /**
     * Writes the date as yyyy.MM.dd in the default locale, the form that daysSince below reads
     * back.
     */
    private static String daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -days);
        return new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(c.getTime());
    }

    private static PremiumMySubscription sub(String product, String status, int daysSinceEnd, String next) {
        Map<String, Object> m = new HashMap<>();
        m.put("product", product);
        m.put("status", status);
        m.put("cycle_end", daysAgo(daysSinceEnd));
        m.put("next_transaction_date", next);
        return new PremiumMySubscription(m);
    }

    @Test
    public void cancelledCountsAsRecentlyInactiveForAYear() {
        // A cancelled subscription that ended 100 days ago is recently inactive. One that ended
        // 400 days ago, more than a year back, is not.
        PremiumMySubscription recent = sub("Prémium Max", "inactive - canceled", 100, "");
        assertTrue(recent.isRecentlyInactive());
        assertFalse(recent.isActive());
        PremiumMySubscription old = sub("Prémium Max", "inactive - canceled", 400, "");
        assertFalse(old.isRecentlyInactive());
        assertFalse(old.isActive());
    }

    @Test
    public void nonPaidHasATenDayGraceWhileAPaymentIsDue() {
        // Five days after a non-paid cycle end with no next payment date, the subscription is
        // neither active nor recently inactive. With a next payment date it stays active inside
        // the ten-day grace.
        assertFalse(sub("Prémium Max", "inactive - non-paid", 5, "").isRecentlyInactive());
        assertFalse(sub("Prémium Max", "inactive - non-paid", 5, "").isActive());
        assertTrue(sub("Prémium Max", "inactive - non-paid", 5, "2030.01.01").isActive());
        // At 20 days, past the grace, the state turns from active to recently inactive. At 400
        // days neither state holds.
        PremiumMySubscription lapsed = sub("Prémium Max", "inactive - non-paid", 20, "2030.01.01");
        assertTrue(lapsed.isRecentlyInactive());
        assertFalse(lapsed.isActive());
        assertFalse(sub("Prémium Max", "inactive - non-paid", 400, "2030.01.01").isActive());
    }

    @Test
    public void premiumActiveNeedsANamedTierAndActiveStatus() {
        assertTrue(sub("Prémium Max", "active", 0, "2030.01.01").isPremiumActive());
        assertTrue(sub("Prémium Karrier", "active", 0, "2030.01.01").isPremiumActive());
        assertFalse(sub("Prémium Max", "inactive - canceled", 100, "").isPremiumActive());
        // isPremiumActive also needs one of the premium product names. Another product with active
        // status counts as active but not as premium, even without a next payment date.
        assertFalse(sub("Basic", "active", 0, "2030.01.01").isPremiumActive());
        assertTrue(sub("Basic", "active", 0, "").isActive());
    }

    @Test
    public void trialAndDaysSinceReadTheServerFields() {
        Map<String, Object> m = new HashMap<>();
        m.put("is_trial", true);
        m.put("status", "active");
        PremiumMySubscription trial = new PremiumMySubscription(m);
        assertTrue(trial.isTrial());
        // An empty map reads as not trial, so a missing is_trial means false.
        assertFalse(new PremiumMySubscription(new HashMap<>()).isTrial());
        // daysSince counts whole days for a yyyy.MM.dd date, 30 here, and returns null for a date
        // written in another form.
        assertEquals(Integer.valueOf(30), trial.daysSince(daysAgo(30)));
        assertEquals(null, trial.daysSince("2024-01-01"));
    }
}
