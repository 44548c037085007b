// Stand-in for ObjectBox's Query (io.objectbox:objectbox-java; native): runs a stand-in QueryBuilder's conditions over the stored rows, in id order unless ordered, then its filter over the objects.
package io.objectbox.query;

import io.objectbox.exception.NonUniqueResultException;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Query<T> implements Closeable {
    private final QueryBuilder<T> builder;

    Query(QueryBuilder<T> builder) {
        this.builder = builder;
    }

    private <R> R inTx(java.util.concurrent.Callable<R> work) {
        try {
            return builder.box.getStore().callInTx(work);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private List<Map<Integer, Object>> rows() {
        List<Map<Integer, Object>> rows = new ArrayList<>();
        for (Map<Integer, Object> row : builder.box.internalRows().values()) {
            if (builder.matches(row)) {
                rows.add(row);
            }
        }
        if (builder.order != null) {
            rows.sort(builder.order);
        }
        return rows;
    }

    public List<T> find() {
        return inTx(() -> {
            List<T> found = builder.box.internalRead(rows());
            if (builder.filter != null) {
                found.removeIf(entity -> !builder.filter.keep(entity));
            }
            return found;
        });
    }

    /**
     * ObjectBox's findFirst() and findUnique() throw when a filter is set; here they filter
     * through find().
     */
    public T findFirst() {
        List<T> found = find();
        return found.isEmpty() ? null : found.get(0);
    }

    public T findUnique() {
        List<T> found = find();
        if (found.size() > 1) {
            throw new NonUniqueResultException("Query does not have a unique result (result count=" + found.size() + ")");
        }
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * ObjectBox's count() and remove() also throw with a filter set; here they count or remove
     * only what the filter keeps.
     */
    public long count() {
        return builder.filter == null ? inTx(() -> (long) rows().size()) : find().size();
    }

    /** Removes the objects found; returns how many. */
    public long remove() {
        return inTx(() -> {
            List<Long> ids = new ArrayList<>();
            for (T entity : find()) {
                ids.add(builder.box.getId(entity));
            }
            builder.box.removeByIds(ids);
            return (long) ids.size();
        });
    }

    /** A query holds no resources here. */
    @Override
    public void close() {
    }
}
