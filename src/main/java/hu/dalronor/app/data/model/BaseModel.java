/*
 * Serializable Observable base whose notifyDataSetChanged sets the changed flag first, because
 * notifyObservers skips observers when that flag is not set.
 */
package hu.dalronor.app.data.model;

import java.io.Serializable;
import java.util.Observable;

public abstract class BaseModel extends Observable implements Serializable {
	private static final long serialVersionUID = 178326255144439894L;

	protected void notifyDataSetChanged() {
		setChanged();
		notifyObservers();
	}
}
