// Stand-in for ObjectBox's Cursor (io.objectbox:objectbox-java; its collect* writes and its reads are native): collects the property values a generated put() passes, by property id, into a row of the stand-in BoxStore, and makes objects back from rows (no-arg constructor, fields by property name).
package io.objectbox;

import io.objectbox.converter.PropertyConverter;
import io.objectbox.exception.DbException;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToMany;
import io.objectbox.relation.ToOne;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Each cursor registers under a counter-made handle so that the static collect calls from
 * generated put code can find it again. It gathers values into a pending row until the complete
 * flag arrives, then hands that row to BoxStore.putRow and returns the id it gives. Reads rebuild
 * objects from rows in Java by reflection rather than in native code.
 */
public abstract class Cursor<T> implements Closeable {
    protected static final int PUT_FLAG_FIRST = 1;
    protected static final int PUT_FLAG_COMPLETE = 2;

    private static final AtomicLong HANDLES = new AtomicLong();
    private static final Map<Long, Cursor<?>> OPEN = new ConcurrentHashMap<>();
    private static final Map<Class<?>, PropertyConverter<?, ?>> CONVERTERS = new ConcurrentHashMap<>();

    protected final Transaction tx;
    protected final long cursor;
    protected final EntityInfo<T> entityInfo;
    protected final BoxStore boxStoreForEntities;
    protected boolean closed;
    private Map<Integer, Object> pending;

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.tx = tx;
        this.cursor = cursor;
        this.entityInfo = entityInfo;
        this.boxStoreForEntities = boxStore;
        OPEN.put(cursor, this);
        tx.cursors.add(this);
    }

    static <T> Cursor<T> open(Transaction tx, EntityInfo<T> info) {
        return info.getCursorFactory().createCursor(tx, HANDLES.incrementAndGet(), tx.store);
    }

    protected abstract long getId(T entity);

    public abstract long put(T entity);

    // ---- writing: a put is one or more collect calls; property id 0 skips a slot, flag 1 starts
    // the row, flag 2 completes it and returns its id (key, or a new id when key is 0).

    protected static long collect313311(long cursor, long keyIfComplete, int flags,
            int idStr1, String valueStr1, int idStr2, String valueStr2, int idStr3, String valueStr3,
            int idBytes, byte[] valueBytes, int idLong1, long valueLong1, int idLong2, long valueLong2,
            int idLong3, long valueLong3, int idInt1, int valueInt1, int idInt2, int valueInt2,
            int idInt3, int valueInt3, int idFloat, float valueFloat, int idDouble, double valueDouble) {
        return collect(cursor, keyIfComplete, flags, idStr1, valueStr1, idStr2, valueStr2, idStr3, valueStr3,
                idBytes, valueBytes, idLong1, valueLong1, idLong2, valueLong2, idLong3, valueLong3,
                idInt1, valueInt1, idInt2, valueInt2, idInt3, valueInt3, idFloat, valueFloat, idDouble, valueDouble);
    }

    protected static long collect400000(long cursor, long keyIfComplete, int flags,
            int idStr1, String valueStr1, int idStr2, String valueStr2, int idStr3, String valueStr3,
            int idStr4, String valueStr4) {
        return collect(cursor, keyIfComplete, flags, idStr1, valueStr1, idStr2, valueStr2, idStr3, valueStr3, idStr4, valueStr4);
    }

    protected static long collect002033(long cursor, long keyIfComplete, int flags,
            int idLong1, long valueLong1, int idLong2, long valueLong2,
            int idFloat1, float valueFloat1, int idFloat2, float valueFloat2, int idFloat3, float valueFloat3,
            int idDouble1, double valueDouble1, int idDouble2, double valueDouble2, int idDouble3, double valueDouble3) {
        return collect(cursor, keyIfComplete, flags, idLong1, valueLong1, idLong2, valueLong2,
                idFloat1, valueFloat1, idFloat2, valueFloat2, idFloat3, valueFloat3,
                idDouble1, valueDouble1, idDouble2, valueDouble2, idDouble3, valueDouble3);
    }

    protected static long collect004000(long cursor, long keyIfComplete, int flags,
            int idLong1, long valueLong1, int idLong2, long valueLong2, int idLong3, long valueLong3,
            int idLong4, long valueLong4) {
        return collect(cursor, keyIfComplete, flags, idLong1, valueLong1, idLong2, valueLong2, idLong3, valueLong3, idLong4, valueLong4);
    }

    private static long collect(long handle, long key, int flags, Object... idsAndValues) {
        Cursor<?> c = OPEN.get(handle);
        if (c == null) {
            throw new IllegalStateException("Cursor " + handle + " is closed");
        }
        if ((flags & PUT_FLAG_FIRST) != 0 || c.pending == null) {
            c.pending = new HashMap<>();
        }
        for (int i = 0; i < idsAndValues.length; i += 2) {
            int id = (Integer) idsAndValues[i];
            Object value = idsAndValues[i + 1];
            if (id != 0 && value != null) {
                c.pending.put(id, value instanceof Float || value instanceof Double ? (Object) ((Number) value).doubleValue()
                        : value instanceof Number ? (Object) ((Number) value).longValue() : value);
            }
        }
        if ((flags & PUT_FLAG_COMPLETE) == 0) {
            return 0;
        }
        Map<Integer, Object> row = c.pending;
        c.pending = null;
        return c.boxStoreForEntities.putRow(c.tx, c.entityInfo, key, row);
    }

    // ---- reading

    public T get(long key) {
        Map<Integer, Object> row = boxStoreForEntities.rows(entityInfo).get(key);
        return row == null ? null : read(row);
    }

    public List<T> getAll() {
        List<T> all = new ArrayList<>();
        for (Map<Integer, Object> row : boxStoreForEntities.rows(entityInfo).values()) {
            all.add(read(row));
        }
        return all;
    }

    public boolean deleteEntity(long key) {
        return boxStoreForEntities.removeRow(tx, entityInfo, key);
    }

    T read(Map<Integer, Object> row) {
        Class<T> type = entityInfo.getEntityClass();
        try {
            T entity = newEntity(type, row);
            for (Property<T> property : entityInfo.getAllProperties()) {
                Object value = row.get(property.id);
                Field field = field(type, property.name);
                if (field == null) {
                    // a to-one relation's target id without a field of its own
                    ToOne<?> toOne = toOne(property, entity);
                    if (toOne != null && value != null) {
                        toOne.setTargetId((Long) value);
                    }
                    continue;
                }
                value = entityValue(property, value, field.getType());
                if (value != null || !field.getType().isPrimitive()) {
                    field.set(entity, value);
                }
            }
            Field boxStore = field(type, "__boxStore");
            if (boxStore != null) {
                boxStore.set(entity, boxStoreForEntities);
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new DbException("Could not make a " + type.getName() + " from the store", e);
        }
    }

    /** By the no-arg constructor, or else (the model flags no USE_NO_ARG_CONSTRUCTOR) the one taking every property in order. */
    @SuppressWarnings("unchecked")
    private T newEntity(Class<T> type, Map<Integer, Object> row) throws ReflectiveOperationException {
        try {
            java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (NoSuchMethodException e) {
            Property<T>[] properties = entityInfo.getAllProperties();
            for (java.lang.reflect.Constructor<?> constructor : type.getDeclaredConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                if (types.length == properties.length) {
                    Object[] args = new Object[types.length];
                    for (int i = 0; i < args.length; i++) {
                        Object value = entityValue(properties[i], row.get(properties[i].id), types[i]);
                        args[i] = value != null || !types[i].isPrimitive() ? value : as(0L, types[i]);
                    }
                    constructor.setAccessible(true);
                    return (T) constructor.newInstance(args);
                }
            }
            throw e;
        }
    }

    /** A stored value as the entity holds it: through the property's converter, or as the given type. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object entityValue(Property<?> property, Object value, Class<?> type) {
        if (property.converterClass == null) {
            return as(value, type);
        }
        PropertyConverter converter = CONVERTERS.computeIfAbsent(property.converterClass, Cursor::newConverter);
        return converter.convertToEntityProperty(as(value, property.type));
    }

    private static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    /** The ToOne whose relation (a RelationInfo constant of the entity info class) stores its target id in property. */
    @SuppressWarnings("unchecked")
    private ToOne<?> toOne(Property<T> property, T entity) throws IllegalAccessException {
        for (Field f : entityInfo.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == RelationInfo.class) {
                f.setAccessible(true);
                RelationInfo<T, ?> relation = (RelationInfo<T, ?>) f.get(null);
                if (relation.targetIdProperty == property && relation.toOneGetter != null) {
                    return relation.toOneGetter.getToOne(entity);
                }
            }
        }
        return null;
    }

    private static PropertyConverter<?, ?> newConverter(Class<?> type) {
        try {
            return (PropertyConverter<?, ?>) type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new DbException("Could not create the converter " + type.getName(), e);
        }
    }

    /** A stored value (Long, Double, String) as the given field or database type. */
    private static Object as(Object value, Class<?> type) {
        if (!(value instanceof Number)) {
            return value;
        }
        Number n = (Number) value;
        if (type == int.class || type == Integer.class) return n.intValue();
        if (type == boolean.class || type == Boolean.class) return n.longValue() != 0;
        if (type == char.class || type == Character.class) return (char) n.longValue();
        if (type == double.class || type == Double.class) return n.doubleValue();
        if (type == float.class || type == Float.class) return n.floatValue();
        if (type == short.class || type == Short.class) return n.shortValue();
        if (type == byte.class || type == Byte.class) return n.byteValue();
        return n.longValue();
    }

    public synchronized void close() {
        closed = true;
        OPEN.remove(cursor);
        tx.cursors.remove(this);
    }

    protected <TARGET> Cursor<TARGET> getRelationTargetCursor(Class<TARGET> targetClass) {
        return open(tx, boxStoreForEntities.boxFor(targetClass).info);
    }

    /** Writes the pending changes of a ToMany (its added and removed targets) with this entity. */
    @SuppressWarnings("unchecked")
    protected <TARGET> void checkApplyToManyToDb(List<TARGET> orderedList, Class<TARGET> targetClass) {
        if (orderedList instanceof ToMany) {
            ToMany<TARGET> toMany = (ToMany<TARGET>) orderedList;
            if (toMany.internalCheckApplyToDbRequired()) {
                try (Cursor<TARGET> targetCursor = getRelationTargetCursor(targetClass)) {
                    toMany.internalApplyToDb(this, targetCursor);
                }
            }
        }
    }
}
