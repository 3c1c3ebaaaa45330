/*
 * Process-wide holder of two mutable lists, pending and failed vendors, shared through INSTANCE.
 * The getters return the lists themselves, so every caller sees and changes the same contents.
 */
package consent;

import java.util.ArrayList;
import java.util.List;

public final class VendorRegistry {
    private static final List pendingVendors = new ArrayList();
    
    private static final List failedVendors = new ArrayList();
    
    public static final VendorRegistry INSTANCE = new VendorRegistry();
    
    public final List getPendingVendors() {
        return VendorRegistry.pendingVendors;
    }
    
    public final List getFailedVendors() {
        return VendorRegistry.failedVendors;
    }
    
    private VendorRegistry() {
    }
}
