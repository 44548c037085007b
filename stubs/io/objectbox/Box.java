// Stand-in for ObjectBox's Box (io.objectbox:objectbox-java, native behind its cursors): the operations on one entity type, each in a transaction of the stand-in BoxStore.
package io.objectbox;

import io.objectbox.query.QueryBuilder;
import io.objectbox.query.QueryCondition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.function.Function;

public class Box<T> {
    private final BoxStore store;
    final EntityInfo<T> info;

    Box(BoxStore store, EntityInfo<T> info) {
        this.store = store;
        this.info = info;
    }

    public BoxStore getStore() {
        return store;
    }

    public Class<T> getEntityClass() {
        return info.getEntityClass();
    }

    public long getId(T entity) {
        return info.getIdGetter().getId(entity);
    }

    /** Runs work with a cursor of this box in the current (or a new) transaction. */
    private <R> R withCursor(Function<Cursor<T>, R> work) {
        return store.inTx(() -> {
            try (Cursor<T> cursor = Cursor.open(store.activeTx.get(), info)) {
                return work.apply(cursor);
            }
        });
    }

    public T get(long id) {
        return withCursor(cursor -> cursor.get(id));
    }

    /** The objects found for the ids, in their order; ids without an object are skipped. */
    public List<T> get(Iterable<Long> ids) {
        return withCursor(cursor -> {
            List<T> found = new ArrayList<>();
            for (Long id : ids) {
                T entity = cursor.get(id);
                if (entity != null) {
                    found.add(entity);
                }
            }
            return found;
        });
    }

    public List<T> getAll() {
        return withCursor(Cursor::getAll);
    }

    public long count() {
        return count(0);
    }

    /** maxCount 0 counts all. */
    public long count(long maxCount) {
        return store.inTx(() -> {
            long count = store.rows(info).size();
            return maxCount > 0 ? Math.min(count, maxCount) : count;
        });
    }

    public boolean isEmpty() {
        return count(1) == 0;
    }

    public long put(T entity) {
        return withCursor(cursor -> cursor.put(entity));
    }

    public void put(Collection<T> entities) {
        withCursor(cursor -> {
            for (T entity : entities) {
                cursor.put(entity);
            }
            return null;
        });
    }

    public boolean remove(long id) {
        return withCursor(cursor -> cursor.deleteEntity(id));
    }

    public boolean remove(T entity) {
        return remove(getId(entity));
    }

    public void remove(Collection<T> entities) {
        withCursor(cursor -> {
            for (T entity : entities) {
                cursor.deleteEntity(getId(entity));
            }
            return null;
        });
    }

    public void removeByIds(Collection<Long> ids) {
        withCursor(cursor -> {
            for (Long id : ids) {
                cursor.deleteEntity(id);
            }
            return null;
        });
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }

    public QueryBuilder<T> query(QueryCondition<T> queryCondition) {
        return query().apply(queryCondition);
    }

    /** For ToMany backlinks: the objects whose relation property holds key. */
    public List<T> internalGetBacklinkEntities(int entityId, Property<?> relationIdProperty, long key) {
        return withCursor(cursor -> {
            List<T> found = new ArrayList<>();
            for (Map<Integer, Object> row : store.rows(info).values()) {
                if (Long.valueOf(key).equals(row.get(relationIdProperty.id))) {
                    found.add(cursor.read(row));
                }
            }
            return found;
        });
    }

    /** For the stand-in query: the stored rows by id; call inside a transaction. */
    public SortedMap<Long, Map<Integer, Object>> internalRows() {
        return store.rows(info);
    }

    /** For the stand-in query: the objects of the rows. */
    public List<T> internalRead(List<Map<Integer, Object>> rows) {
        return withCursor(cursor -> {
            List<T> entities = new ArrayList<>();
            for (Map<Integer, Object> row : rows) {
                entities.add(cursor.read(row));
            }
            return entities;
        });
    }
}
