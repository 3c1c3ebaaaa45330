/*
 * Ticket lock with a timeout. Each acquire draws the next number from entered and spins until
 * released reaches it, and release advances released by one. A waiter still unserved after
 * timeoutMillis advances released itself and throws UsercentricsTimeoutException.
 */
package app.async;

import com.usercentrics.sdk.errors.UsercentricsTimeoutException;

import consent.ui3.Clock;

public final class TimedLock implements Lock {
    private int timeoutMillis = 15000;
    
    private volatile int entered;
    
    private volatile int released;
    
    @Override
    public void acquire() {
        final int ticket;
        synchronized (this) {
            // The first caller sets released to 1, so ticket 1 passes at once. The second caller
            // gets ticket 2 and waits for one release.
            if (this.entered == 0) {
                this.released = 1;
            }
            ++this.entered;
            ticket = this.entered;
        }
        final long start = Clock.now();
        while (Clock.now() - start < timeoutMillis) {
            if (ticket == this.released) {
                return;
            }
        }
        release();
        throw sneakyThrow(new UsercentricsTimeoutException());
    }
    
    @Override
    public void release() {
        ++this.released;
    }
    
    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
