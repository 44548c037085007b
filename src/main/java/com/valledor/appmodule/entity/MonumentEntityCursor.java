/*
 * Writes MonumentEntity objects for ObjectBox. put sends the id and measuredABLineId in one
 * collect call, flagged as both the first and the complete part of the put. It then copies the
 * returned id onto the object, so a new object (id 0) learns the id it was assigned.
 */
package com.valledor.appmodule.entity;


import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.IdGetter;

/**
 * Cursor for MonumentEntity: writes an object in one put, under the property ids of MonumentEntity_.
 */
public final class MonumentEntityCursor extends Cursor<MonumentEntity> {
    private static final IdGetter<MonumentEntity> ID_GETTER = MonumentEntity_.__ID_GETTER;

    /**
     * Must equal the property id of measuredABLineId in MonumentEntity_ and in MyObjectBox.
     */
    private static final int __ID_measuredABLineId = 2;

    public MonumentEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MonumentEntity_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(MonumentEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(MonumentEntity entity) {
        long __assignedId = collect002033(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __ID_measuredABLineId, entity.getMeasuredABLineId(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.setId(__assignedId);
        return __assignedId;
    }
}
