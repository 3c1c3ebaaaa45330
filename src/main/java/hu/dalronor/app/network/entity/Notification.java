/*
 * A serializable notification record with an id, a hit count and an alert message.
 */
package hu.dalronor.app.network.entity;

import java.io.Serializable;

public class Notification  implements Serializable {

    private static final long serialVersionUID = -5241723204353370098L;

    public int notification_id;
    public int hits;
    public String alertMessage;

    /**
     * Returns false for every argument, even the same instance.
     */
    @Override
    public boolean equals(Object o) {
        return false;
    }

    @Override
	public int hashCode() {
	    // Multiplies three factors. For id 0 and hits 0 this gives 13 × 11 × 17 = 2431 times the
	    // message's hash. A null alertMessage throws NullPointerException.
	    int ret = 13;
	    ret *= (11 + notification_id);
	    ret *= (17 + hits);
        ret *= alertMessage.hashCode();
        return ret;
    }
}
