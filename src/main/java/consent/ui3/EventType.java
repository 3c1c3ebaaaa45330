package consent.ui3;

/**
 * The consent layer's analytics events: the links and pages a user opens and the CCPA toggles.
 * Stand-in written for core's AnalyticsSender; the constants are those the callers name.
 */
public enum EventType {
    FULL_PAGEVIEW,
    IMPRINT_LINK,
    MORE_INFORMATION_LINK,
    PRIVACY_POLICY_LINK,
    CCPA_TOGGLES_ON,
    CCPA_TOGGLES_OFF
}
