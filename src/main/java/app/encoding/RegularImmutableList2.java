/*
 * A read-only list over every second slot of a key/value array, starting at offset.
 * SingletonImmutableMap uses offset 0 to view its key and offset 1 to view its value.
 */
package app.encoding;

import com.google.android.gms.internal.ads.yu;

import java.util.Objects;

public final class RegularImmutableList2 extends ImmutableList {
    public final transient Object[] array;
    public final transient int length;
    public final transient int offset;

    /**
     * The parameter order is offset, length, array, which differs from the field order.
     */
    public RegularImmutableList2(int i, int i2, Object[] objArr) {
        this.array = objArr;
        this.offset = i;
        this.length = i2;
    }

    @Override
    public final Object get(int i) {
        yu.D0(i, this.length);
        // entries are stored as key/value pairs, so every second slot belongs to this list
        Object obj = this.array[(i * 2) + this.offset];
        // A null slot throws NullPointerException instead of being returned.
        Objects.requireNonNull(obj);
        return obj;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
