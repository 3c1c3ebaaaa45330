package app.coroutines.state;

import enums.EnumEntries;
import enums.EnumEntriesFactory;

public enum CoroutineState {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED;

    /**
     * Built once from values(), so entries keep declaration order.
     */
    private static final EnumEntries entries = EnumEntriesFactory.enumEntries(values());
}
