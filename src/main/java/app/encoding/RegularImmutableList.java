/*
 * Backs an immutable list with an array, reading elements from slot 0 up to a count kept in the
 * field named offset.
 */
package app.encoding;

import com.google.android.gms.internal.ads.yu;

public final class RegularImmutableList extends ImmutableList {
    /**
     * Uses a zero-length array and count 0; ImmutableList returns it for empty sublists and
     * iterates it for empty lists.
     */
    public static final RegularImmutableList EMPTY = new RegularImmutableList(new Object[0], 0);
    public final transient Object[] array;
    /**
     * offset is the element count, not a start position: for an array of length 8 with offset 3,
     * size is 3 and copyIntoArray copies slots 0 to 2.
     */
    public final transient int offset;

    public RegularImmutableList(Object[] objArr, int i) {
        this.array = objArr;
        this.offset = i;
    }

    @Override // ImmutableList, ImmutableCollection
    public final int copyIntoArray(Object[] dst) {
        Object[] objArr = this.array;
        int i = this.offset;
        System.arraycopy(objArr, 0, dst, 0, i);
        return i;
    }

    @Override // ImmutableCollection
    public final int internalArrayEnd() {
        return this.offset;
    }

    @Override // ImmutableCollection
    public final int internalArrayStart() {
        return 0;
    }

    @Override // java.util.List
    public final Object get(int index) {
        yu.D0(index, this.offset);
        Object e = this.array[index];
        // A null element stored in the array throws NullPointerException here instead of being
        // returned.
        e.getClass();
        return e;
    }

    @Override // ImmutableCollection
    public final Object[] internalArray() {
        return this.array;
    }

    @Override // java.util.Collection, java.util.List
    public final int size() {
        return this.offset;
    }
}
