/*
 * Keeps an in-memory list of serializable saved-job entries mirrored to a file through FileModel.
 * The constructor loads the stored list through reloadData and falls back to an empty list, so
 * later calls can rely on mItems being non-null. Every mutating method updates the list and then
 * passes the whole list to saveToFile. Here addAll appends rather than replacing.
 */
package hu.dalronor.app.data.model;

import app.settings.FileModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Persists saved jobs to generic.iso; every change writes the whole list back through saveToFile.
 */
public class SavedJobsModel extends FileModel implements IViewModel<Serializable> {
    private static final String FILENAME = "generic.iso";
    private static final long serialVersionUID = -7963825633180095609L;

    private ArrayList<Serializable> mItems;

    public SavedJobsModel() {
        super(FILENAME);

        reloadData();

        if (mItems == null) {
            mItems = new ArrayList<>();
        }
    }

    @Override public int size() {
        return mItems.size();
    }

    @Override public void add(Serializable object) {
        mItems.add(object);
        saveToFile(mItems);
    }

    @Override public void addAll(Collection<? extends Serializable> collection) {
        mItems.addAll(collection);
        saveToFile(mItems);
    }

    @Override public void addAll(int index, Collection<? extends Serializable> collection) {
        // index must lie between 0 and size() inclusive, otherwise ArrayList throws
        // IndexOutOfBoundsException.
        mItems.addAll(index, collection);
        saveToFile(mItems);
    }

    @Override public void remove(Serializable object) {
        mItems.remove(object);
        saveToFile(mItems);
    }

    public void clear() {
        mItems.clear();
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
            ArrayList<Serializable> items = (ArrayList<Serializable>) lastState;
            // On the first load, called from the constructor, the loaded list is adopted as is and
            // nothing is saved.
            if (mItems == null) {
                mItems = items;
            } else {
                // A later reload must clear first because addAll appends; addAll then also writes
                // the reloaded contents back to the file.
                mItems.clear();
                addAll(items);
            }
        }
    }
}
