// Stand-in for ObjectBox's Transaction (native): one write transaction of the stand-in BoxStore, with the old rows to restore on failure and the cursors it opened.
package io.objectbox;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Transaction implements Closeable {
    final BoxStore store;
    final Map<EntityInfo<?>, Map<Long, Map<Integer, Object>>> before = new HashMap<>();
    final List<Cursor<?>> cursors = new ArrayList<>();

    Transaction(BoxStore store) {
        this.store = store;
    }

    /** Keeps the row as it was before this transaction first changed it (null: there was none). */
    void touch(EntityInfo<?> info, long id, Map<Integer, Object> old) {
        Map<Long, Map<Integer, Object>> rows = before.computeIfAbsent(info, k -> new HashMap<>());
        if (!rows.containsKey(id)) {
            rows.put(id, old);
        }
    }

    @Override
    public void close() {
        for (Cursor<?> cursor : new ArrayList<>(cursors)) {
            cursor.close();
        }
    }
}
