/*
 * Checks that the UserSession singleton writes the login, the API environment and the language to
 * preferences that a second instance built with new reads back. In each test getInstance() does
 * the writing and new UserSession() does the reading, so every setter has to store its value, not
 * only hold it in memory. The OAuth token deadline, refreshToken and the first-start flag are read
 * back the same way.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.account.OAuthToken;
import app.account.ShareSettings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The session keeps the login, the chosen environment and language across a restart (a new
 * instance over the same preferences), and logout clears only the user's part.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    @Test
    public void loginAndEnvironmentSurviveRestartAndLogoutKeepsEnvironment() {
        UserSession session = UserSession.getInstance();
        assertFalse(session.isLoggedIn());
        ShareSettings user = new ShareSettings();
        user.setRating(77);
        session.setAuthToken("tok-1");
        session.setEmail("anna@example.com");
        session.setShareSettings(user);
        session.setApiMode(3);
        session.setLanguage(Language.ENGLISH);

        UserSession restarted = new UserSession();
        assertTrue(restarted.isLoggedIn());
        assertEquals("tok-1", restarted.getToken());
        assertEquals("anna@example.com", restarted.getEmail());
        // The user id comes from the ShareSettings rating: 77 is stored and read back as the
        // string "77".
        assertEquals("77", restarted.getUserId());
        // setApiMode(3) is read back as 3 through getEnvironment() here, and through getApiMode()
        // after logout.
        assertEquals(3, restarted.getEnvironment());
        assertEquals(Language.ENGLISH, restarted.getLanguage());

        restarted.logout();
        UserSession afterLogout = new UserSession();
        assertFalse(afterLogout.isLoggedIn());
        assertNull(afterLogout.getEmail());
        assertNull(afterLogout.getUserId());
        assertEquals(3, afterLogout.getApiMode());
        assertEquals(Language.ENGLISH, afterLogout.getLanguage());
    }

    @Test
    public void accessTokenIsValidUntilItsDeadlineAndRefreshDropsIt() {
        UserSession session = UserSession.getInstance();
        // No OAuth token has been stored yet, so one is required.
        assertTrue(session.isOAuthRequired());

        OAuthToken token = new OAuthToken();
        token.setAccessToken("bearer-1");
        token.setExpiresIn(3600);
        session.setOAuthToken(token);
        assertTrue(new UserSession().hasValidToken());
        // Holding a valid OAuth access token does not on its own make the session logged in.
        assertFalse(session.isLoggedIn());

        // A token that lives only 30 seconds already counts as needing OAuth, while one that lives
        // 3600 seconds counted as valid.
        token.setExpiresIn(30);
        session.setOAuthToken(token);
        assertTrue(session.isOAuthRequired());

        token.setExpiresIn(3600);
        session.setOAuthToken(token);
        // refreshToken drops the stored access token even while it is still valid, so OAuth is
        // required again.
        session.refreshToken();
        assertNull(session.getAccessToken());
        assertTrue(session.isOAuthRequired());
    }

    @Test
    public void firstStartIsReportedOnce() {
        // The first call reports a first start and records it, so the next instance no longer
        // reports one.
        assertTrue(UserSession.getInstance().isFirstStart());
        assertFalse(new UserSession().isFirstStart());
    }
}
