// Stand-in for ObjectBox's QueryBuilder (io.objectbox:objectbox-java; its queries run natively): keeps the conditions, links, order and filter the code sets, as tests on the stored property values of the stand-in BoxStore.
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;
import io.objectbox.relation.RelationInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class QueryBuilder<T> {
    public enum StringOrder { CASE_INSENSITIVE, CASE_SENSITIVE }

    final Box<T> box;
    /** All must hold; a condition's handle is its position + 1. */
    final List<Predicate<Map<Integer, Object>>> conditions = new ArrayList<>();
    Comparator<Map<Integer, Object>> order;
    QueryFilter<T> filter;

    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    boolean matches(Map<Integer, Object> row) {
        for (Predicate<Map<Integer, Object>> condition : conditions) {
            if (!condition.test(row)) {
                return false;
            }
        }
        return true;
    }

    public QueryBuilder<T> apply(QueryCondition<T> queryCondition) {
        ((QueryConditionImpl<T>) queryCondition).apply(this);
        return this;
    }

    private QueryBuilder<T> where(Property<T> property, Predicate<Object> test) {
        conditions.add(row -> test.test(row.get(property.id)));
        return this;
    }

    public QueryBuilder<T> equal(Property<T> property, long value) {
        return where(property, v -> v instanceof Long && (Long) v == value);
    }

    public QueryBuilder<T> greater(Property<T> property, long value) {
        return where(property, v -> v instanceof Long && (Long) v > value);
    }

    public QueryBuilder<T> in(Property<T> property, long[] values) {
        return where(property, v -> {
            for (long value : values) {
                if (v instanceof Long && (Long) v == value) {
                    return true;
                }
            }
            return false;
        });
    }

    public QueryBuilder<T> equal(Property<T> property, String value, StringOrder order) {
        return where(property, v -> v instanceof String
                && (order == StringOrder.CASE_SENSITIVE ? v.equals(value) : ((String) v).equalsIgnoreCase(value)));
    }

    public QueryBuilder<T> notNull(Property<T> property) {
        return where(property, v -> v != null);
    }

    /** Objects whose to-one relation points at a target that meets the returned builder's conditions. */
    public <TARGET> QueryBuilder<TARGET> link(RelationInfo<?, TARGET> relationInfo) {
        // Only a to-one relation is followed here, through its target id property; ObjectBox's
        // link() also follows to-many relations and backlinks.
        QueryBuilder<TARGET> target = new QueryBuilder<>(box.getStore().boxFor(relationInfo.targetInfo.getEntityClass()));
        conditions.add(row -> {
            Object targetId = row.get(relationInfo.targetIdProperty.id);
            Map<Integer, Object> targetRow = targetId instanceof Long ? target.box.internalRows().get(targetId) : null;
            return targetRow != null && target.matches(targetRow);
        });
        return target;
    }

    public long internalGetLastCondition() {
        return conditions.size();
    }

    public void internalAnd(long leftCondition, long rightCondition) {
        Predicate<Map<Integer, Object>> right = conditions.remove((int) rightCondition - 1);
        Predicate<Map<Integer, Object>> left = conditions.remove((int) leftCondition - 1);
        conditions.add(left.and(right));
    }

    public QueryBuilder<T> order(Property<T> property) {
        return order(property, 0);
    }

    public QueryBuilder<T> orderDesc(Property<T> property) {
        return order(property, OrderFlags.DESCENDING);
    }

    /** Nulls first; strings ignore case unless CASE_SENSITIVE; later orders break ties. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public QueryBuilder<T> order(Property<T> property, int flags) {
        // Only DESCENDING and CASE_SENSITIVE are read from the flags. NULLS_LAST, NULLS_ZERO and
        // UNSIGNED are ignored, so an ascending order puts nulls first even with NULLS_LAST, which
        // ObjectBox honours.
        Comparator<Object> values = Comparator.nullsFirst((a, b) -> a instanceof String && (flags & OrderFlags.CASE_SENSITIVE) == 0
                ? ((String) a).compareToIgnoreCase((String) b) : ((Comparable) a).compareTo(b));
        Comparator<Map<Integer, Object>> next = Comparator.comparing(row -> row.get(property.id), values);
        if ((flags & OrderFlags.DESCENDING) != 0) {
            next = next.reversed();
        }
        order = order == null ? next : order.thenComparing(next);
        return this;
    }

    public QueryBuilder<T> filter(QueryFilter<T> filter) {
        this.filter = filter;
        return this;
    }

    public Query<T> build() {
        return new Query<>(this);
    }
}
