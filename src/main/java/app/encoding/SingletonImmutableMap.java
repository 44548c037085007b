/*
 * An immutable map of exactly one entry, held as [key, value] in keyValues. Lookups compare
 * against slot 0 and return slot 1, and the key and value views are RegularImmutableList2
 * instances over the same array.
 */
package app.encoding;

import collect.ImmutableMap;

import java.util.Objects;

public final class SingletonImmutableMap extends ImmutableMap {
    public final transient Object[] keyValues;

    public SingletonImmutableMap(Object[] objArr) {
        super(1);
        this.keyValues = objArr;
    }

    @Override
    public final EntrySet createEntries() {
        return new EntrySet(this, this.keyValues, 1);
    }

    @Override
    public final RegularImmutableList2 createEntrySet() {
        // A one-element list over slot 1 only, which is the value.
        return new RegularImmutableList2(1, 1, this.keyValues);
    }

    @Override
    public final ImmutableMapKeySet createKeySet() {
        // A key set whose iteration reads slot 0 and whose contains check goes back through get.
        return new ImmutableMapKeySet(this, new RegularImmutableList2(0, 1, this.keyValues));
    }

    /**
     * A null argument returns null without reading the array. equals is called on the stored key,
     * not on the argument. A null in either slot throws NullPointerException once reached.
     */
    @Override
    public final Object get(Object obj) {
        Object obj2;
        if (obj != null) {
            Object[] objArr = this.keyValues;
            Object obj3 = objArr[0];
            Objects.requireNonNull(obj3);
            if (obj3.equals(obj)) {
                Object obj4 = objArr[1];
                Objects.requireNonNull(obj4);
                obj2 = obj4;
            } else {
                obj2 = null;
            }
        } else {
            obj2 = null;
        }
        if (obj2 == null) {
            return null;
        }
        return obj2;
    }

    @Override
    public final int size() {
        // Always 1, whatever keyValues holds.
        return 1;
    }
}
