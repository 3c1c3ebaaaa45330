/*
 * Two consent layers, first and second, each carrying its numeric level of 1 or 2, read through
 * getLevel.
 */
package consent;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ConsentLayer {
    FIRST_LAYER(1),
    SECOND_LAYER(2);
    
    private static final EnumEntries lookup = EnumEntriesKt.enumEntries(values());
    private final int level;
    
    ConsentLayer(final int level) {
        this.level = level;
    }
    
    public final int getLevel() {
        return this.level;
    }
}
