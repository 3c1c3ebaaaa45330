package app.session;

import config.ConsentConfig;
import app.settings.UserSession;

import kotlin.coroutines.Continuation;

/**
 * refresh takes a Continuation, so callers drive it from coroutine code.
 */
public interface SessionSource {
    UserSession getSession();

    ConsentConfig getSettings();

    Object refresh(boolean flag, String text, Continuation continuation);
}
