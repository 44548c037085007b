/*
 * Presents a map's key/value pairs, kept in one flat array, as a read-only Set of entries.
 * Iteration and array copying go through an EntryListView that is created on first use and cached
 * in the inherited asList field. Membership is answered by looking the key up in the owning
 * ImmutableMap rather than by scanning the array.
 */
package app.encoding;

import app.core2.ImmutableMap;

import java.util.Iterator;
import java.util.Map;

public final class EntrySet extends ImmutableSet {
    public final transient Object[] entries;
    public final transient ImmutableMap map;
    public final transient int size;

    /**
     * The array is stored as given rather than copied, and size counts key/value pairs, not array
     * slots, so three pairs use six slots.
     */
    public EntrySet(ImmutableMap immutableMap, Object[] objArr, int i) {
        this.map = immutableMap;
        this.entries = objArr;
        this.size = i;
    }

    @Override // ImmutableCollection
    public final int copyIntoArray(Object[] dst) {
        ImmutableList immutableList = this.asList;
        if (immutableList == null) {
            immutableList = new EntryListView(this);
            this.asList = immutableList;
        }
        return immutableList.copyIntoArray(dst);
    }

    @Override // java.util.Collection, java.util.Set
    public final boolean contains(Object target) {
        if (target instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) target;
            Object key = entry.getKey();
            Object value = entry.getValue();
            // An entry whose value is null is never contained; otherwise its value must equal
            // whatever the owning map returns for its key.
            if (value != null && value.equals(this.map.get(key))) {
                return true;
            }
        }
        return false;
    }

    @Override // java.util.Collection, java.lang.Iterable, java.util.Set
    public final Iterator iterator() {
        ImmutableList immutableList = this.asList;
        if (immutableList == null) {
            immutableList = new EntryListView(this);
            this.asList = immutableList;
        }
        return immutableList.listIterator(0);
    }

    @Override // java.util.Collection, java.util.Set
    public final int size() {
        return this.size;
    }
}
