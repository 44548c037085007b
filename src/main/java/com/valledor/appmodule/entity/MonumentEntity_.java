/*
 * Describes MonumentEntity to the ObjectBox runtime through one shared instance. That instance
 * hands out the entity name and id, the two Property objects used in queries, the id getter and a
 * factory that builds MonumentEntityCursor. Its values must agree with the MonumentEntity entry in
 * MyObjectBox.
 */
package com.valledor.appmodule.entity;


import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties of MonumentEntity.
 */
public final class MonumentEntity_ implements EntityInfo<MonumentEntity> {
    public static final CursorFactory<MonumentEntity> __CURSOR_FACTORY = MonumentEntityCursor::new;
    public static final IdGetter<MonumentEntity> __ID_GETTER = MonumentEntity::getId;
    // Declared before the properties and relations, which all refer to it.
    public static final MonumentEntity_ __INSTANCE = new MonumentEntity_();

    /**
     * After the entity come the position in __ALL_PROPERTIES (0), the model property id (1), the
     * type, the name and the id-property flag; measuredABLineId below takes position 1 and id 2.
     */
    public static final Property<MonumentEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<MonumentEntity> measuredABLineId = new Property<>(__INSTANCE, 1, 2, long.class, "measuredABLineId");

    public static final Property<MonumentEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            measuredABLineId
    };
    public static final Property<MonumentEntity> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return "MonumentEntity";
    }

    @Override
    public int getEntityId() {
        // Entity id 13, the same as in buildEntityMonumentEntity in MyObjectBox.
        return 13;
    }

    @Override
    public Class<MonumentEntity> getEntityClass() {
        return MonumentEntity.class;
    }

    @Override
    public String getDbName() {
        return "MonumentEntity";
    }

    @Override
    public Property<MonumentEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<MonumentEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<MonumentEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<MonumentEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }
}
