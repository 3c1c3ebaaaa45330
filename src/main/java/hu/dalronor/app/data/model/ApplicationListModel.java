/*
 * Keeps a list of Serializable items that is persisted to "applicationlist.iso" through
 * FileModel's loadFromFile and saveToFile. The constructor loads the last saved list and falls
 * back to an empty one. Every mutating method changes the in-memory list and then writes the whole
 * list back. Reads go straight to memory.
 */
package hu.dalronor.app.data.model;

import app.settings.FileModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public class ApplicationListModel extends FileModel implements IViewModel<Serializable> {
    private static final long serialVersionUID = 3521216148823635368L;
    private static final String FILENAME ="applicationlist.iso";

    private ArrayList<Serializable> mItems;

    public ApplicationListModel() {
        super (FILENAME);

        // mItems is still null here, so reloadData adopts the loaded list without saving it again.
        reloadData();

        if (mItems == null) {
            mItems = new ArrayList<Serializable>();
        }
    }

    @Override
    public int size() {
        return mItems.size();
    }

    @Override
    public void add(Serializable object) {
        mItems.add(object);
        // Duplicates are allowed, and the full list is rewritten on each call.
        saveToFile(mItems);
    }

    @Override
    public void addAll(Collection<? extends Serializable> collection) {
        mItems.addAll(collection);
        saveToFile(mItems);
    }

    @Override
    public void addAll(int location, Collection<? extends Serializable> collection) {
        // A location past size throws IndexOutOfBoundsException before anything is saved.
        mItems.addAll(location, collection);
        saveToFile(mItems);
    }

    @Override
    public void remove(Serializable object) {
        mItems.remove(object);
        saveToFile(mItems);
    }

    public void clear() {
        mItems.clear();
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
        // When nothing was stored, the current items stay as they are.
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
