/*
 * Two-call locking contract: acquire before the guarded work and release after it, as TimedLock
 * implements.
 */
package app.async;

public interface Lock {
    void acquire();
    
    void release();
}
