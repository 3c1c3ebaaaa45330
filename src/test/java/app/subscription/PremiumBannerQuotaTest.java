/*
 * Sends hand-written JSON answers through the response processor that PremiumRequests builds for a
 * banner request, and checks the PremiumBannerInfos that come out. read() wraps each payload in a
 * content object, so every case takes the same parse path as a server reply.
 */
package app.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import analytics.ResponseHandler;
import app.search.Article;
import data.premium.PremiumRequests;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The banner quota as the app reads the server's answer: reveals left, already revealed, none left. */
@RunWith(RobolectricTestRunner.class)
public class PremiumBannerQuotaTest {

    private static PremiumBannerInfos read(int status, String content) {
        // A blank Article is enough here, because only the request's processor is used.
        ResponseHandler handler = PremiumRequests.Companion.bannerInfo(new Article()).getProcessor();
        return (PremiumBannerInfos) handler.processResponse(status, "{\"content\":" + content + "}");
    }

    @Test
    public void countsLeftAreReadFromTheAnswer() {
        // pp_info_showed is read into getPpInfoShown and statistics_url into getStatisticsUrl. No
        // found-job URL is in the answer, so that value is null.
        PremiumBannerInfos left = read(200, "{\"pp_info_showed\":false,\"count\":2,\"statistics_url\":\"/premium/statistics/7\"}");
        assertEquals(2, left.getCount());
        assertFalse(left.getPpInfoShown());
        assertEquals("/premium/statistics/7", left.getStatisticsUrl());
        assertNull(left.getFoundJobUrl());
    }

    @Test
    public void noneLeftAndAlreadyRevealedAreTold() {
        PremiumBannerInfos none = read(200, "{\"pp_info_showed\":false,\"count\":0,\"statistics_url\":\"\"}");
        assertEquals(0, none.getCount());
        assertEquals("", none.getStatisticsUrl());
        assertTrue(read(200, "{\"pp_info_showed\":true,\"count\":0,\"statistics_url\":\"/s/7\"}").getPpInfoShown());
        // The quoted string "true" is not taken as a boolean, so it reads as false.
        assertFalse(read(200, "{\"pp_info_showed\":\"true\"}").getPpInfoShown());
        // A 403 status gives null instead of an object.
        assertNull(read(403, "{}"));
    }
}
