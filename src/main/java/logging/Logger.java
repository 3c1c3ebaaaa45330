package logging;

/**
 * Where the app and the consent layer write their messages. Each message goes to log as one line;
 * the other entries are the forms callers use, each written as one line through log.
 */
public interface Logger {
    void log(String s);

    default void debug(String message) {
        log(message);
    }

    default void error(String message, Throwable cause) {
        log(cause == null ? message : message + ": " + cause);
    }

    default void logError(Object error) {
        log(String.valueOf(error));
    }
}
