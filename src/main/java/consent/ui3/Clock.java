package consent.ui3;

/**
 * The clock the consent layer's waits are measured with, in milliseconds.
 */
public final class Clock {
    private Clock() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }
}
