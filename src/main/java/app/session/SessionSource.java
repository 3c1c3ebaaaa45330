/*
 * Contract exposing a UserSession and settings, plus a refresh taking a flag, text and Kotlin
 * Continuation.
 */
package app.session;

import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings;
import app.settings.UserSession;

import kotlin.coroutines.Continuation;

public interface SessionSource {
    UserSession getSession();

    UsercentricsSettings getSettings();

    Object refresh(boolean flag, String text, Continuation continuation);
}
