package net.talmetec;

import android.support.v4.util.ArraySet;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * Small set kept in arrays, sized for its expected elements. The support library's ArraySet is
 * final, so the set hands its work on to one.
 */
public class CompactSet<E> extends AbstractSet<E> {

    private final ArraySet<E> set;

    public CompactSet(int capacity) {
        this.set = new ArraySet<>(capacity);
    }

    @Override
    public boolean add(E element) {
        return set.add(element);
    }

    @Override
    public boolean contains(Object element) {
        return set.contains(element);
    }

    @Override
    public Iterator<E> iterator() {
        return set.iterator();
    }

    @Override
    public int size() {
        return set.size();
    }
}
