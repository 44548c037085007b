/*
 * Walks a caller's object array front to back, acting as both iterator and iterable. The array is
 * held by reference, not copied, and iterator() returns this same object, so a second for-each
 * loop resumes where the first stopped instead of restarting.
 */
package app.support;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ArrayIterator implements Iterator, Iterable {
    public final Object[] array;
    public int index;

    public ArrayIterator(Object[] array) {
        this.array = array;
        this.index = 0;
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.array.length;
    }

    @Override
    public final Iterator iterator() {
        return this;
    }

    @Override
    public final Object next() {
        int i = this.index;
        Object[] elements = this.array;
        if (i < elements.length) {
            this.index = i + 1;
            return elements[i];
        }
        throw new NoSuchElementException();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
