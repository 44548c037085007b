/*
 * Writes a StakeOutWayEntity to the store in a single native call and copies the id the store
 * returns back onto the object.
 */
package com.valledor.appmodule.entity;


import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.IdGetter;

/**
 * Cursor for StakeOutWayEntity: writes an object in one put, under the property ids of StakeOutWayEntity_.
 */
public final class StakeOutWayEntityCursor extends Cursor<StakeOutWayEntity> {
    private static final IdGetter<StakeOutWayEntity> ID_GETTER = StakeOutWayEntity_.__ID_GETTER;

    /**
     * Must equal the property id of gridMeasurementPointId in StakeOutWayEntity_, which is 2.
     */
    private static final int __ID_gridMeasurementPointId = 2;

    public StakeOutWayEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, StakeOutWayEntity_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(StakeOutWayEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(StakeOutWayEntity entity) {
        // One call both starts and completes the put, since there is a single value; the zero
        // pairs after it are unused slots.
        long __assignedId = collect002033(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __ID_gridMeasurementPointId, entity.getGridMeasurementPointId(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.setId(__assignedId);
        return __assignedId;
    }
}
