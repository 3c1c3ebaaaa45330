package app.settings;

/**
 * The login side of UserSession as some callers name it: the same shared session.
 */
public final class AuthManager {
    private static final AuthManager INSTANCE = new AuthManager();

    /** Set by UserSession whenever it makes the shared instance. */
    public static UserSession session;

    static {
        UserSession.getInstance();
    }

    private AuthManager() {
    }

    public static AuthManager getInstance() {
        return INSTANCE;
    }

    public static UserSession getSettings() {
        return UserSession.getInstance();
    }

    public UserSession getUserSession() {
        return UserSession.getInstance();
    }

    public Language getLanguage() {
        return UserSession.getInstance().getLanguage();
    }
}
