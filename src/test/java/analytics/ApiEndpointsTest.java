/*
 * Checks that endpoint URLs read their base from a system property each time they are used, joined
 * with a single slash whether or not the base ends in one.
 */
package analytics;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/** The one base-URL setting: endpoints follow it at use time. */
public class ApiEndpointsTest {

    /**
     * Clearing the property keeps it from leaking into later tests.
     */
    @After
    public void clearSetting() {
        System.clearProperty("api.base.url");
    }

    @Test
    public void endpointsFollowTheBaseUrlSettingAtUseTime() {
        System.setProperty("api.base.url", "http://127.0.0.1:1111/");
        assertEquals("http://127.0.0.1:1111/oauth", ApiEndpoints.INSTANCE.getOauth());
        System.setProperty("api.base.url", "http://127.0.0.1:2222");
        assertEquals("http://127.0.0.1:2222/parameter/search", ApiEndpoints.INSTANCE.getParameterSearch());
    }
}
