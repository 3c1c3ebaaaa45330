/*
 * Keeps a persisted list of Serializable items in "alberttown.iso" through FileModel's
 * loadFromFile and saveToFile. The constructor loads the saved list or starts empty. Every
 * mutating method writes the whole list back after changing it. addAsFirst keeps the newest item
 * first and caps the list at 20, but it does not skip duplicates.
 */
package hu.dalronor.app.data.model;

import app.settings.FileModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public class LastSearchesModel extends FileModel implements IViewModel<Serializable> {
    private static final long serialVersionUID = 5890271756599537088L;
    private static final String FILENAME ="alberttown.iso";

    private ArrayList<Serializable> mItems;

    public LastSearchesModel() {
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
        mItems.add(object);
        saveToFile(mItems);
    }

    /**
     * Inserts at index 0 even if an equal item is already present. A 21st item pushes out the last
     * one, so a full list stays at 20.
     */
    public void addAsFirst(Serializable object) {
        mItems.add(0, object);

        if (mItems.size() > 20) {
            mItems.remove(mItems.size() - 1);
        }

        saveToFile(mItems);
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
            // Assumes the stored object is an ArrayList; any other type throws ClassCastException.
            final ArrayList<Serializable> items = (ArrayList<Serializable>) lastState;
            if (mItems == null) {
                mItems = items;
            } else {
                mItems.clear();
                // This is the class's own addAll, so a reload on an existing instance also
                // rewrites the file.
                addAll(items);
            }
        }
    }
}
