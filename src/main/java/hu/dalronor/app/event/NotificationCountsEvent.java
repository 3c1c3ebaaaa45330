/*
 * Event that carries one total notification count, used for the badge counter.
 */
package hu.dalronor.app.event;

/**
 * A badge számlálóit állítgatja
 */
public class NotificationCountsEvent {
    private int mAllCount;

    public NotificationCountsEvent(int allCount) {
        super();
        mAllCount = allCount;
    }

    public int getAllCount() {
        return mAllCount;
    }
}
