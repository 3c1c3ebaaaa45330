/*
 * Contract for a TCF consent store that reports its state through boolean flags and counts,
 * records the consent layer and decision, and exposes TCFData. saveSettings and loadVendors take a
 * Continuation and return Object, the form Kotlin suspend functions take when called from Java.
 */
package consent;

import com.usercentrics.sdk.services.tcf.interfaces.TCFData;

import decision.ConsentStatus;

import kotlin.coroutines.Continuation;

public interface TcfStorage {
    boolean isEnabled();
    
    boolean isUpdateNeeded();
    
    void setLayer(final ConsentLayer layer);
    
    void updateLayer(final ConsentLayer layer);
    
    void saveDecision(final ConsentStatus status, final ConsentLayer layer);
    
    void setSettingsId(final String settingsId);
    
    Object saveSettings(final String id, final Continuation continuation);
    
    Object loadVendors(final String id, final Continuation continuation);
    
    boolean isLoaded();
    
    boolean isInitialized();
    
    boolean isOptedOut();
    
    boolean isGdprApplies();
    
    int getVendorCount();
    
    int getVersion();
    
    TCFData getTcfData();
}
