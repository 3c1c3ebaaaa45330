package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.account.OAuthToken;
import app.account.ParameterCache;
import app.settings.UserSession;
import hu.dalronor.app.AppTestBase;
import hu.dalronor.app.network.impl.ParameterCall;
import org.junit.Test;

/**
 * RemoteCall's session token: one the server no longer knows gets a 401, one new token, and the
 * request is sent again; and the error text it reads from a failed answer's body.
 */
public class RemoteCallTokenTest extends AppTestBase {

    @Test
    public void staleTokenIsRefreshedAndRequestResent() {
        UserSession session = UserSession.getInstance();
        OAuthToken stale = new OAuthToken();
        stale.setAccessToken("stale");
        stale.setExpiresIn(3600);
        session.setOAuthToken(stale);
        ParameterCache.INSTANCE.clearSectors();

        int[] status = {0};
        ParameterCall.Companion.newSearchRequest().onComplete((code, result) -> status[0] = code).execute().get();
        waitFor(() -> status[0] != 0);

        assertEquals(200, status[0]);
        assertNotEquals("stale", session.getAccessToken());
        assertTrue(server.store().knowsToken(session.getAccessToken()));
        assertEquals("Szoftverfejlesztés", ParameterCache.INSTANCE.getSector("101").getNickname());
    }

    @Test
    public void errorTextComesFromTheBodyOrNothing() {
        assertEquals("Gone", RemoteCall.Companion.parseErrorMessage("{\"code\":410,\"message\":\"Gone\"}", 410));
        // A 200 whose own code is 200 carries no error.
        assertNull(RemoteCall.Companion.parseErrorMessage("{\"code\":200,\"message\":\"ok\"}", 200));
        assertEquals("A\nB", RemoteCall.Companion.parseErrorMessage("{\"errors\":[\"A\",\"B\",\"A\"]}", 422));
        assertNull(RemoteCall.Companion.parseErrorMessage("<html>502 Bad Gateway</html>", 502));
    }
}
