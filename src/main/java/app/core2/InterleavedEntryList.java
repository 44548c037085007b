/*
 * Fixed-size list view over a shared array that reads every second slot from an offset and rejects
 * null elements.
 */
package app.core2;

import com.google.android.gms.internal.ads.Au;

import java.util.Objects;

public final class InterleavedEntryList extends ImmutableListBase {
    public final transient int length;
    public final transient int offset;
    public final transient Object[] entries;
    public InterleavedEntryList(int offset, int length, Object[] entries) {
        this.entries = entries;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final Object get(int index) {
        Au.e1(index, length);
        // Elements sit two slots apart, starting at the offset.
        Object e = entries[index + index + offset];
        // Example: offset 1 and index 2 read entries[5]; a null there throws NullPointerException.
        Objects.requireNonNull(e);
        return e;
    }

    @Override
    public final int size() {
        return length;
    }
}
