/*
 * Describes StakeOutWayEntity to ObjectBox: two long columns, the id and gridMeasurementPointId,
 * plus the entity id 14, its names, an id getter and a factory that opens StakeOutWayEntityCursor.
 * Field initialisers run top to bottom, so each property is built after __INSTANCE and the arrays
 * after the properties.
 */
package com.valledor.appmodule.entity;


import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties of StakeOutWayEntity.
 */
public final class StakeOutWayEntity_ implements EntityInfo<StakeOutWayEntity> {
    public static final CursorFactory<StakeOutWayEntity> __CURSOR_FACTORY = StakeOutWayEntityCursor::new;
    public static final IdGetter<StakeOutWayEntity> __ID_GETTER = StakeOutWayEntity::getId;
    // Declared before the properties and relations, which all refer to it.
    public static final StakeOutWayEntity_ __INSTANCE = new StakeOutWayEntity_();

    /**
     * Slot 0 and property id 1, flagged by the trailing true as the id column.
     */
    public static final Property<StakeOutWayEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Property id 2 is the number StakeOutWayEntityCursor writes this value under.
     */
    public static final Property<StakeOutWayEntity> gridMeasurementPointId = new Property<>(__INSTANCE, 1, 2, long.class, "gridMeasurementPointId");

    public static final Property<StakeOutWayEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            gridMeasurementPointId
    };
    /**
     * Another name for id, so getIdProperty and __ALL_PROPERTIES[0] return the same object.
     */
    public static final Property<StakeOutWayEntity> __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return "StakeOutWayEntity";
    }

    @Override
    public int getEntityId() {
        return 14;
    }

    @Override
    public Class<StakeOutWayEntity> getEntityClass() {
        return StakeOutWayEntity.class;
    }

    @Override
    public String getDbName() {
        // Same literal as getEntityName.
        return "StakeOutWayEntity";
    }

    @Override
    public Property<StakeOutWayEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<StakeOutWayEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<StakeOutWayEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<StakeOutWayEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }
}
