package hu.dalronor.app.event;

/**
 * A location kérését jelző esemény.
 */
public class LocationRequestEvent {
}
