/*
 * Two TCF failure kinds, each holding a fixed message read through getMessage: one for TCF init
 * and one for resetting the Global Vendor List.
 */
package consent;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TcfError {
    INIT_TCF_ERROR("Usercentrics: Unable to init TCF"),
    RESET_GVL_FAILURE("Usercentrics: Unable to reset Global Vendor List");
    
    private static final EnumEntries lookup = EnumEntriesKt.enumEntries(values());
    private final String message;
    
    private TcfError(final String message) {
        this.message = message;
    }
    
    public final String getMessage() {
        return this.message;
    }
}
