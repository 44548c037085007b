/*
 * Turns a DeviceLocationEntity into a single native put. put() pairs each non-null value with its
 * property id, lets ObjectBox assign the id, and then writes that id back onto the object.
 */
package com.valledor.appmodule.entity;


import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.IdGetter;

/**
 * Cursor for DeviceLocationEntity: writes an object in one put, under the property ids of DeviceLocationEntity_.
 */
public final class DeviceLocationEntityCursor extends Cursor<DeviceLocationEntity> {
    private static final IdGetter<DeviceLocationEntity> ID_GETTER = DeviceLocationEntity_.__ID_GETTER;

    /**
     * Must equal the property id 2 that DeviceLocationEntity_ gives to measurementNumPointUUID.
     */
    private static final int __ID_measurementNumPointUUID = 2;

    public DeviceLocationEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DeviceLocationEntity_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(DeviceLocationEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(DeviceLocationEntity entity) {
        String measurementNumPointUUID = entity.getMeasurementNumPointUUID();
        // A null UUID gets id 0, which leaves its string slot unused, so nothing is stored for it
        // rather than an empty string.
        int __id_measurementNumPointUUID = measurementNumPointUUID != null ? __ID_measurementNumPointUUID : 0;
        long __assignedId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id_measurementNumPointUUID, measurementNumPointUUID, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.setId(__assignedId);
        return __assignedId;
    }
}
