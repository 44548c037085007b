/*
 * Supplies ObjectBox with fixed metadata for DatabaseVersionEntity. Every getter returns a
 * constant built once when the class loads, so each call hands out the same IdGetter, cursor
 * factory and property array. The store reads ids through __ID_GETTER and creates
 * DatabaseVersionEntityCursor instances through __CURSOR_FACTORY.
 */
package com.valledor.appmodule.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Describes how DatabaseVersionEntity is stored: a long id at position 0 and an int version at
 * position 1. It has no relations and exposes only the id property as a field.
 */
public final class DatabaseVersionEntity_ implements EntityInfo<DatabaseVersionEntity> {
    public static final IdGetter<DatabaseVersionEntity> __ID_GETTER = DatabaseVersionEntity::getId;
    public static final CursorFactory<DatabaseVersionEntity> __CURSOR_FACTORY = DatabaseVersionEntityCursor::new;
    /**
     * __INSTANCE must stay above the Property fields below, because each of them passes it to its
     * constructor and static fields initialize in textual order.
     */
    public static final DatabaseVersionEntity_ __INSTANCE = new DatabaseVersionEntity_();
    public static final Property<DatabaseVersionEntity> __ID_PROPERTY = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * The version property exists only inside this array, at index 1 with property id 2. The id
     * entry is the same object as __ID_PROPERTY.
     */
    public static final Property<DatabaseVersionEntity>[] __ALL_PROPERTIES = new Property[]{
            __ID_PROPERTY,
            new Property<>(__INSTANCE, 1, 2, int.class, "version")
    };

    @Override
    public final int getEntityId() {
        return 12;
    }

    @Override
    public final IdGetter<DatabaseVersionEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public final String getEntityName() {
        return "DatabaseVersionEntity";
    }

    @Override
    public final String getDbName() {
        return "DatabaseVersionEntity";
    }

    @Override
    public final Property<DatabaseVersionEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public final Class<DatabaseVersionEntity> getEntityClass() {
        return DatabaseVersionEntity.class;
    }

    @Override
    public final CursorFactory<DatabaseVersionEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public final Property<DatabaseVersionEntity> getIdProperty() {
        return __ID_PROPERTY;
    }
}
