/*
 * List operations shared by the persisted list models, generic over the element type; the
 * implementations here save after each change.
 */
package hu.dalronor.app.data.model;

import java.util.Collection;

public interface IViewModel<T> {
    public int size();

    public void add(T object);

    public void addAll(Collection<? extends T> collection);

    public void addAll(int location, Collection<? extends T> collection);

    public void remove(T object);

    public void removeAll(Collection<T> collection);

    public boolean contains(T object);

    public int indexOf(T object);

    public T get(int index);
}
