/*
 * String constants for GCM registration state and its completion signal.
 */
package hu.dalronor.app.gcm;

/**
 * Saját általános gcm konstansok
 */
public class QuickstartPreferences {

    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";

}
