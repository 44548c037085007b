/*
 * Exposes an EntrySet's flat key/value array as a read-only list of Map.Entry objects, one per
 * pair, with a new immutable entry built on each get.
 */
package app.encoding;

import com.google.android.gms.internal.ads.yu;

import java.util.AbstractMap;

public final class EntryListView extends ImmutableList {
    public final EntrySet map;

    public EntryListView(EntrySet entrySet) {
        super();
        this.map = entrySet;
    }

    @Override // java.util.List
    public final Object get(int index) {
        EntrySet entrySet = this.map;
        yu.D0(index, entrySet.size);
        // Keys and values are stored interleaved.
        int i = index + index;
        Object[] entries = entrySet.entries;
        // For index 2 the key is read from slot 4 and the value from slot 5; the getClass calls
        // make a null key or value throw NullPointerException instead of producing an entry.
        Object k = entries[i];
        k.getClass();
        Object v = entries[i + 1];
        v.getClass();
        return new AbstractMap.SimpleImmutableEntry(k, v);
    }

    @Override // java.util.List, java.util.Collection
    public final int size() {
        return this.map.size;
    }
}
