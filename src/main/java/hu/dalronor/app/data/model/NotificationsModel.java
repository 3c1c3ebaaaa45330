/*
 * Keeps an in-memory list of serializable notification entries that mirrors a file handled by
 * FileModel. The constructor tries reloadData first and falls back to an empty list, so every
 * later method can assume mItems is non-null. Each mutating method changes the list and then hands
 * the whole list to saveToFile, while read methods only query it. Both addAll overloads replace
 * the current contents instead of appending.
 */
package hu.dalronor.app.data.model;

import app.settings.FileModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Persists notifications to notifications.iso; every change writes the whole list back through
 * saveToFile.
 */
public class NotificationsModel extends FileModel implements IViewModel<Serializable> {
    private static final String FILENAME = "notifications.iso";
    private static final long serialVersionUID = 3301822005122145823L;

    private ArrayList<Serializable> mItems;

    public NotificationsModel() {
        super(FILENAME);

        reloadData();

        // loadFromFile returned null, so reloadData left the field unset.
        if (mItems == null) {
            mItems = new ArrayList<>();
        }
    }

    @Override public int size() {
        return mItems.size();
    }

    public void clear() {
        mItems.clear();
        saveToFile(mItems);
    }

    @Override public void add(Serializable object) {
        mItems.add(object);
        saveToFile(mItems);
    }

    @Override public void addAll(Collection<? extends Serializable> collection) {
        // Clearing first makes addAll a replace: afterwards the list holds exactly the given
        // collection.
        mItems.clear();
        mItems.addAll(collection);
        saveToFile(mItems);
    }

    @Override public void addAll(int index, Collection<? extends Serializable> collection) {
        // The list is empty at this point, so 0 is the only valid index; any other value makes
        // ArrayList throw IndexOutOfBoundsException.
        mItems.clear();
        mItems.addAll(index, collection);
        saveToFile(mItems);
    }

    @Override public void remove(Serializable object) {
        mItems.remove(object);
        saveToFile(mItems);
    }

    @Override public void removeAll(Collection<Serializable> collection) {
        mItems.removeAll(collection);
        saveToFile(mItems);
    }

    @Override public boolean contains(Serializable object) {
        return mItems.contains(object);
    }

    @Override public int indexOf(Serializable object) {
        return mItems.indexOf(object);
    }

    @Override public Serializable get(int index) {
        return mItems.get(index);
    }

    public void reloadData() {
        Object lastState = loadFromFile();

        if (lastState != null) {
            if (mItems == null) {
                // On the first load, called from the constructor, the loaded list is adopted
                // directly and nothing is saved.
                mItems = (ArrayList<Serializable>) lastState;
            } else {
                mItems.clear();
                // On a later reload, addAll clears again and saves, so the file is rewritten with
                // the contents just loaded.
                addAll((ArrayList<Serializable>) lastState);
            }
        }
    }
}
