/*
 * Builds a persistent list's bulk and lookup operations on a few members that subclasses supply:
 * indexOf, listIterator(index), builder, removeAt and removeAll with a predicate.
 */
package collections.persistent

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.PersistentList

abstract class AbstractPersistentList<E> : AbstractList<E>(), PersistentList<E> {

    // uses the default implementation of the list interface
    override fun subList(fromIndex: Int, toIndex: Int): ImmutableList<E> = super<PersistentList>.subList(fromIndex, toIndex)

    /**
     * Adds every element through one mutable builder, so they all end up in a single new list.
     */
    override fun addAll(elements: Collection<E>): PersistentList<E> {
        val builder = builder()
        builder.addAll(elements)
        return builder.build()
    }
    override fun contains(element: E) = indexOf(element) != -1
    override fun containsAll(elements: Collection<E>): Boolean {
        if (elements.isEmpty()) return true
        return elements.all { contains(it) }
    }
    override fun iterator(): Iterator<E> = listIterator()
    override fun listIterator(): ListIterator<E> = listIterator(0)

    /**
     * Returns this same list when the element is absent; otherwise only the first match, found by
     * indexOf, is removed.
     */
    override fun remove(element: E): PersistentList<E> {
        val index = indexOf(element)
        return if (index != -1) removeAt(index) else this
    }

    /**
     * Each element is tested with elements.contains, so the cost depends on that collection's
     * lookup.
     */
    override fun removeAll(elements: Collection<E>): PersistentList<E> = removeAll { elements.contains(it) }
}
