/*
 * A read-only set view of a map's keys. Membership and size are answered through the map, while
 * iteration and array copies go through the list passed in. SingletonImmutableMap builds that list
 * over its key slot.
 */
package app.encoding;

import collect.ImmutableMap;

import java.util.Iterator;

public final class ImmutableMapKeySet extends ImmutableSet {
    public final transient ImmutableMap map;
    public final transient ImmutableList values;

    public ImmutableMapKeySet(ImmutableMap immutableMap, RegularImmutableList2 regularImmutableList) {
        this.map = immutableMap;
        this.values = regularImmutableList;
    }

    @Override
    public final int copyIntoArray(Object[] objArr) {
        return this.values.copyIntoArray(objArr);
    }

    @Override
    public final boolean contains(Object obj) {
        // A key counts as present only when get returns non-null, so any value lookup failure
        // reads as absence.
        return this.map.get(obj) != null;
    }

    @Override
    public final int size() {
        return this.map.size();
    }

    @Override
    public final Iterator iterator() {
        return this.values.listIterator(0);
    }
}
