/*
 * Holds the ObjectBox metadata for DeviceLocationEntity as static constants that the getters
 * return unchanged. These are an id property, a nullable string property, the getter used to read
 * ids, and the factory that creates DeviceLocationEntityCursor. The cursor writes
 * measurementNumPointUUID under the same property id 2 that is declared here.
 */
package com.valledor.appmodule.entity;


import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties of DeviceLocationEntity.
 */
public final class DeviceLocationEntity_ implements EntityInfo<DeviceLocationEntity> {
    public static final CursorFactory<DeviceLocationEntity> __CURSOR_FACTORY = DeviceLocationEntityCursor::new;
    public static final IdGetter<DeviceLocationEntity> __ID_GETTER = DeviceLocationEntity::getId;
    // Declared before the properties and relations, which all refer to it.
    public static final DeviceLocationEntity_ __INSTANCE = new DeviceLocationEntity_();

    /**
     * Index 0 in __ALL_PROPERTIES, property id 1, and flagged as the id property.
     */
    public static final Property<DeviceLocationEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<DeviceLocationEntity> measurementNumPointUUID = new Property<>(__INSTANCE, 1, 2, String.class, "measurementNumPointUUID");

    /**
     * Array positions must match each property's first constructor number: id at 0 and
     * measurementNumPointUUID at 1.
     */
    public static final Property<DeviceLocationEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            measurementNumPointUUID
    };
    public static final Property<DeviceLocationEntity> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return "DeviceLocationEntity";
    }

    @Override
    public int getEntityId() {
        return 20;
    }

    @Override
    public Class<DeviceLocationEntity> getEntityClass() {
        return DeviceLocationEntity.class;
    }

    /**
     * Returns the same text as getEntityName, so the stored name follows the class name.
     */
    @Override
    public String getDbName() {
        return "DeviceLocationEntity";
    }

    @Override
    public Property<DeviceLocationEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<DeviceLocationEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<DeviceLocationEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DeviceLocationEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }
}
