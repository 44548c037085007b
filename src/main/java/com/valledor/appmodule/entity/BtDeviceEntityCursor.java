/*
 * Stores BtDeviceEntity objects through ObjectBox, with no relations to other entities. The static
 * block sets the id getter and the model's property ids. put writes the entity in two native
 * calls. The first (flag 1) carries uuid, name, alias and MAC address. The second (flag 2, keyed
 * by the entity id) carries the remaining strings, the three timestamps and the two enums
 * converted to ints, and returns the stored id, which is written back into the entity.
 */
package com.valledor.appmodule.entity;

import com.valledor.appmodule.bean.BtDeviceTypeEnum;
import com.valledor.appmodule.bean.BtModeEnum;
import com.valledor.appmodule.utils.BtDeviceTypeConverter;
import com.valledor.appmodule.utils.BtModeConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Cursor class for BtDeviceEntity.
 */
public final class BtDeviceEntityCursor extends Cursor<BtDeviceEntity> {
    /**
     * Assigned in the static block below. getId() calls getClass() on it, which throws
     * NullPointerException if it is null.
     */
    public static final IdGetter<BtDeviceEntity> cursorFactory;

    /**
     * The caller supplies the transaction and the native cursor handle. BtDeviceEntity_.__INSTANCE
     * binds this cursor to the device model.
     */
    public BtDeviceEntityCursor(Transaction paramTransaction, long paramLong, BoxStore paramBoxStore) {
        super(paramTransaction, paramLong, BtDeviceEntity_.__INSTANCE, paramBoxStore);
    }

    @Override
    public final long getId(BtDeviceEntity object) {
        cursorFactory.getClass();return ((BtDeviceEntity) object).getId();
    }

    /**
     * Turns the device type enum into its stored int. put calls it only for a non-null type.
     */
    public final BtDeviceTypeConverter deviceTypeConverter = new BtDeviceTypeConverter();

    /**
     * Turns the connection mode enum into its stored int. It is used only when the mode is
     * non-null.
     */
    public final BtModeConverter connectionModeConverter = new BtModeConverter();

    // Property ids as stored in the database model.
    static {
        // The id getter must be assigned here before any getId call. The property ids below are
        // the model's ids, not positions.
        cursorFactory = BtDeviceEntity_.__ID_GETTER;
        CursorFactory<BtDeviceEntity> infoBinding = BtDeviceEntity_.__CURSOR_FACTORY;
        uuidId = 2;
        nameId = 3;
        aliasId = 4;
        macAddressId = 5;
        deviceImeiId = 6;
        deviceIccidId = 7;
        deviceIdId = 8;
        deviceTypeId = 9;
        connectionModeId = 10;
        lastConnectedTimeId = 11;
        createTimeId = 12;
        updateTimeId = 13;
    }

    @Override
    public final long put(BtDeviceEntity object) {
        BtDeviceEntity e = (BtDeviceEntity)object;
        String uuid = e.getUuid();
        // A null uuid leaves the id at 0, which tells the collect call to skip that slot.
        int __id2;
        if (uuid != null)
            __id2 = this.uuidId;
        else
            __id2 = 0;
        String name = e.getName();
        int __id3 = (name != null) ? this.nameId : 0;
        String alias = e.getAlias();
        int __id4 = (alias != null) ? this.aliasId : 0;
        String macAddress = e.getMacAddress();
        int __id5 = (macAddress != null) ? this.macAddressId : 0;
        // Flag 1 opens the put with key 0L. The four string slots take uuid, name, alias and
        // macAddress.
        collect400000(this.cursor, 0L, 1, __id2, uuid, __id3, name, __id4, alias, __id5, macAddress);
        String deviceIMEI = e.getDeviceIMEI();
        int __id6 = (deviceIMEI != null) ? this.deviceImeiId : 0;
        String deviceICCID = e.getDeviceICCID();
        int __id7 = (deviceICCID != null) ? this.deviceIccidId : 0;
        String deviceId = e.getDeviceId();
        int __id8 = (deviceId != null) ? this.deviceIdId : 0;
        BtDeviceTypeEnum deviceType = e.getDeviceType();
        int __id9 = (deviceType != null) ? this.deviceTypeId : 0;
        BtModeEnum connectionMode = e.getConnectionMode();
        int __id10 = (connectionMode != null) ? this.connectionModeId : 0;
        long id = e.getId();
        long lastConnectedTime = e.getLastConnectedTime();
        long createTime = e.getCreateTime();
        long updateTime = e.getUpdateTime();
        // For a null deviceType, __id9 is 0, the converter is skipped and deviceType2 is 0 in an
        // ignored slot. connectionMode follows the same rule.
        int deviceType2 = (int)((__id9 != 0) ? this.deviceTypeConverter.convertToDatabaseValue(deviceType) : 0L);
        int connectionMode2 = (int)((__id10 != 0) ? this.connectionModeConverter.convertToDatabaseValue(connectionMode) : 0L);
        // Flag 2 completes the record, and id 0 gets a new id assigned. The fourth string/byte
        // slot, the third int slot and the float and double slots are unused. The longs are
        // lastConnectedTime, createTime and updateTime.
        long __assignedId = collect313311(this.cursor, id, 2, __id6, deviceIMEI, __id7, deviceICCID, __id8, deviceId, 0, null, this.lastConnectedTimeId, lastConnectedTime, this.createTimeId, createTime, this.updateTimeId, updateTime, __id9, deviceType2, __id10, connectionMode2, 0, 0, 0, 0.0F, 0, 0.0D);
        // Writing the id back makes a later put of this object update the same record.
        e.setId(__assignedId);
        return __assignedId;
    }

    /**
     * These finals are assigned in the static block above. Java allows that block to assign them
     * even though they are declared after it.
     */
    public static final int deviceIccidId;

    public static final int uuidId;

    public static final int deviceIdId;

    public static final int deviceImeiId;

    public static final int connectionModeId;

    public static final int macAddressId;

    public static final int createTimeId;

    public static final int aliasId;

    public static final int nameId;

    public static final int deviceTypeId;

    public static final int updateTimeId;

    public static final int lastConnectedTimeId;
}
