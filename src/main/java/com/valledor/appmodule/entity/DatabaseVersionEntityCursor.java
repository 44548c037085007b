/*
 * Stores DatabaseVersionEntity records, each holding one long version value, through ObjectBox.
 * put sends the id and version in one native call and writes the returned id back into the entity.
 */
package com.valledor.appmodule.entity;


import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Cursor class for DatabaseVersionEntity.
 */
public final class DatabaseVersionEntityCursor extends Cursor<DatabaseVersionEntity> {
    /**
     * Assigned in the static block. getId calls getClass on it, so it must be non-null.
     */
    public static final IdGetter<DatabaseVersionEntity> cursorFactory;

    public static final int versionId;

    public DatabaseVersionEntityCursor(Transaction transaction, long cursor, BoxStore boxStore) {
        super(transaction, cursor, DatabaseVersionEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DatabaseVersionEntity object) {
        cursorFactory.getClass();return ((DatabaseVersionEntity) object).getId();
    }

    @Override
    public final long put(DatabaseVersionEntity object) {
        DatabaseVersionEntity e = (DatabaseVersionEntity)object;
        long id = e.getId();
        long version = e.getVersion();
        // Single call that both starts and completes the put.
        long __assignedId = collect004000(this.cursor, id, 3, versionId, version, 0, 0L, 0, 0L, 0, 0L);
        // An entity saved with id 0 receives its new id here, so later puts update that record.
        e.setId(__assignedId);
        return __assignedId;
    }

    static {
        cursorFactory = DatabaseVersionEntity_.__ID_GETTER;
        CursorFactory<DatabaseVersionEntity> infoBinding = DatabaseVersionEntity_.__CURSOR_FACTORY;
        // version is sent under property id 2, which must match the database model.
        versionId = 2;
    }
}
