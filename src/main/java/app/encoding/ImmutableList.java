/*
 * Supplies the read-only List behavior for immutable lists that provide only get and size; every
 * lookup, comparison, hash and iterator here is derived from those two by index. All mutators
 * throw UnsupportedOperationException. listIterator hands out one shared iterator for empty lists,
 * and subList returns this list, the shared empty list, or a SubList view over this one.
 */
package app.encoding;

import com.google.android.gms.internal.ads.yu;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public abstract class ImmutableList extends ImmutableCollection implements List, RandomAccess {
    /**
     * Returned by listIterator for every empty list, so no iterator is allocated for them.
     */
    public static final UnmodifiableListIterator EMPTY_ITERATOR = new UnmodifiableListIterator(RegularImmutableList.EMPTY, 0);

    @Override // java.util.List
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    /**
     * Copies elements into dst starting at slot 0 and returns the count; dst must hold at least
     * size() slots or ArrayIndexOutOfBoundsException is thrown.
     */
    @Override // ImmutableCollection
    public int copyIntoArray(Object[] dst) {
        int size = size();
        for (int i = 0; i < size; i++) {
            dst[i] = get(i);
        }
        return size;
    }

    @Override // java.util.List
    public final void add(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.List
    public final boolean addAll(int index, Collection newElements) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Collection, java.util.List
    public final boolean contains(Object target) {
        return indexOf(target) >= 0;
    }

    @Override // java.util.List, java.util.Collection
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj instanceof List) {
            List list = (List) obj;
            int size = size();
            if (size == list.size()) {
                // Equal-sized random-access lists are compared by index; any other equal-sized
                // list falls through to the iterator walk below.
                if (list instanceof RandomAccess) {
                    for (int i = 0; i < size; i++) {
                        Object element = get(i);
                        Object otherElement = list.get(i);
                        if (element != otherElement && (element == null || !element.equals(otherElement))) {
                            return false;
                        }
                    }
                    return true;
                }
                UnmodifiableIterator itListIterator = listIterator(0);
                Iterator it = list.iterator();
                // Both iterators must run out together with all elements equal.
                while (itListIterator.hasNext()) {
                    if (!it.hasNext()) {
                        return false;
                    }
                    Object element = itListIterator.next();
                    Object otherElement = it.next();
                    if (element != otherElement && (element == null || !element.equals(otherElement))) {
                        return false;
                    }
                }
                return !it.hasNext();
            }
        }
        return false;
    }

    @Override // java.util.List, java.util.Collection
    public final int hashCode() {
        int size = size();
        // Follows the List hash formula, start at 1, multiply by 31 and add each element's hash,
        // so a one-element list whose element hashes to 5 gives 31 + 5 = 36; int overflow wraps,
        // and a null element would throw.
        int iHashCode = 1;
        for (int i = 0; i < size; i++) {
            iHashCode = (iHashCode * 31) + get(i).hashCode();
        }
        return iHashCode;
    }

    @Override // java.util.List
    public final int indexOf(Object target) {
        // A null target is never reported as found, so contains(null) is false as well.
        if (target == null) {
            return -1;
        }
        int size = size();
        for (int i = 0; i < size; i++) {
            if (target.equals(get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override // java.util.Collection, java.lang.Iterable, java.util.List
    public final Iterator iterator() {
        return listIterator(0);
    }

    @Override // java.util.List
    public ImmutableList subList(int fromIndex, int toIndex) {
        yu.d1(fromIndex, toIndex, size());
        // The new list's length: with size 5, subList(1, 3) gives 2 and builds a SubList starting
        // at 1 with length 2, while subList(0, 5) returns this list and subList(2, 2) the shared
        // empty list.
        int i = toIndex - fromIndex;
        if (i == size()) {
            return this;
        }
        if (i == 0) {
            return RegularImmutableList.EMPTY;
        }
        return new SubList(this, fromIndex, i);
    }

    @Override // java.util.List
    public final int lastIndexOf(Object target) {
        if (target == null) {
            return -1;
        }
        // Scans from the last index downward, so the highest matching position is returned.
        for (int size = size() - 1; size >= 0; size--) {
            if (target.equals(get(size))) {
                return size;
            }
        }
        return -1;
    }

    @Override // java.util.List
    public final UnmodifiableListIterator listIterator(int index) {
        int size = size();
        // index may equal size, which places the cursor after the last element; only values
        // outside 0 to size are rejected.
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(yu.j1(index, size, "index"));
        }
        // After the bounds check an empty list can only arrive here with index 0, so the shared
        // empty iterator always fits.
        return isEmpty() ? EMPTY_ITERATOR : new UnmodifiableListIterator(this, index);
    }

    @Override // java.util.List
    public final Object remove(int index) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.List
    public final Object set(int index, Object element) {
        throw new UnsupportedOperationException();
    }
}
