/*
 * Keeps a persisted list of Serializable items in "checkedid.iso" through FileModel's loadFromFile
 * and saveToFile. The constructor loads the saved list or starts empty. Every mutating method
 * writes the whole list back after changing it. addAsFirst keeps the list unique, newest first and
 * capped at 200 items. The other adders do not check for duplicates or apply the cap.
 */
package hu.dalronor.app.data.model;

import app.settings.FileModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public class CheckedIdModel extends FileModel implements IViewModel<Serializable> {
    private static final long serialVersionUID = -5890715638407348010L;
    private static final String FILENAME ="checkedid.iso";

    private ArrayList<Serializable> mItems;

    public CheckedIdModel() {
        super (FILENAME);

        // mItems is still null here, so the loaded list is adopted without saving it again.
        reloadData();

        if (mItems == null) {
            mItems = new ArrayList<Serializable>();
        }
    }

    @Override
    public int size() {
        return mItems.size();
    }

    public void clear() {
        mItems.clear();
        saveToFile(mItems);
    }

    @Override
    public void add(Serializable object) {
        // Appends without the duplicate check or the cap that addAsFirst applies.
        mItems.add(object);
        saveToFile(mItems);
    }

    /**
     * Inserts at the front only when no equal item exists. A list reaching 201 items loses its
     * last one; e.g. adding to a full 200 removes index 200. Nothing is saved for a duplicate.
     */
    public void addAsFirst(Serializable object) {
        if (!contains(object)) {
            mItems.add(0, object);

            if (mItems.size() > 200) {
                mItems.remove(mItems.size() - 1);
            }

            saveToFile(mItems);
        }
    }

    @Override
    public void addAll(Collection<? extends Serializable> collection) {
        mItems.addAll(collection);
        saveToFile(mItems);
    }

    @Override
    public void addAll(int location, Collection<? extends Serializable> collection) {
        mItems.addAll(location, collection);
        saveToFile(mItems);
    }

    @Override
    public void remove(Serializable object) {
        mItems.remove(object);
        saveToFile(mItems);
    }

    @Override
    public void removeAll(Collection<Serializable> collection) {
        mItems.removeAll(collection);
        saveToFile(mItems);
    }

    @Override
    public boolean contains(Serializable object) {
        return mItems.contains(object);
    }

    @Override
    public int indexOf(Serializable object) {
        return mItems.indexOf(object);
    }

    @Override
    public Serializable get(int index) {
        return mItems.get(index);
    }

    public void reloadData() {
        final Object lastState = loadFromFile();
        if (lastState != null) {
            if (mItems == null) {
                // Assumes the stored object is an ArrayList; any other type throws
                // ClassCastException.
                mItems = (ArrayList<Serializable>) lastState;
            } else {
                mItems.clear();
                // This is the class's own addAll, so a reload on an existing instance also
                // rewrites the file.
                addAll((ArrayList<Serializable>) lastState);
            }
        }
    }
}
