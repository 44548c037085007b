/*
 * Tells ObjectBox how BtDeviceEntity is stored: twelve value properties besides the key. Seven are
 * strings, three are longs, and two are enums mapped to ints through converters. __INSTANCE is
 * created first, each Property passes it as its owner, and __ALL_PROPERTIES then fixes their
 * order. uuid, macAddress, connectionMode and lastConnectedTime are public so other code can name
 * them; the rest are reachable only through the array.
 */
package com.valledor.appmodule.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import com.valledor.appmodule.bean.BtDeviceTypeEnum;
import com.valledor.appmodule.bean.BtModeEnum;
import com.valledor.appmodule.utils.BtDeviceTypeConverter;
import com.valledor.appmodule.utils.BtModeConverter;

/**
 * Metadata for BtDeviceEntity. It declares no relation accessors.
 */
public final class BtDeviceEntity_ implements EntityInfo<BtDeviceEntity> {
    /**
     * Opens a BtDeviceEntityCursor when ObjectBox needs one for this entity.
     */
    public static final CursorFactory<BtDeviceEntity> __CURSOR_FACTORY = BtDeviceEntityCursor::new;

    public static final IdGetter<BtDeviceEntity> __ID_GETTER = BtDeviceEntity::getId;

    /**
     * The properties below pass this as their owner, and Java rejects a forward reference to it in
     * their initialisers, so it must stay above them.
     */
    public static final BtDeviceEntity_ __INSTANCE = new BtDeviceEntity_();

    /**
     * Key column at position 0 with id 1; uuid takes 1 and 2, so the id-one-higher pattern already
     * holds at the key.
     */
    public static final Property<BtDeviceEntity> __ID_PROPERTY = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * In the two-number form, the first number is the position in properties, running from uuid at
     * 1 to updateTime at 12. The second is always one higher: uuid 2, updateTime 13.
     */
    public static final Property<BtDeviceEntity> uuid = new Property<>(__INSTANCE, 1, 2, String.class, "uuid");

    private static final Property<BtDeviceEntity> nameProperty = new Property<>(__INSTANCE, 2, 3, String.class, "name");

    private static final Property<BtDeviceEntity> aliasProperty = new Property<>(__INSTANCE, 3, 4, String.class, "alias");

    /**
     * Public, so code outside this class can reference it, for example in a query condition.
     */
    public static final Property<BtDeviceEntity> macAddress = new Property<>(__INSTANCE, 4, 5, String.class, "macAddress");

    private static final Property<BtDeviceEntity> deviceIMEIProperty = new Property<>(__INSTANCE, 5, 6, String.class, "deviceIMEI");

    private static final Property<BtDeviceEntity> deviceICCIDProperty = new Property<>(__INSTANCE, 6, 7, String.class, "deviceICCID");

    private static final Property<BtDeviceEntity> deviceIdProperty = new Property<>(__INSTANCE, 7, 8, String.class, "deviceId");

    /**
     * deviceType and connectionMode use the converter form, whose numbers 9 and 10 are not
     * positions; they sit at 8 and 9. connectionMode's 10 and lastConnectedTime's first 10 come
     * from different constructor forms.
     */
    private static final Property<BtDeviceEntity> deviceTypeProperty = new Property<>(__INSTANCE, 8, 9, int.class, "deviceType", false, "deviceType", BtDeviceTypeConverter.class, BtDeviceTypeEnum.class);

    /**
     * The int column is mapped to BtModeEnum by BtModeConverter, at position 9 with id 10.
     */
    public static final Property<BtDeviceEntity> connectionMode = new Property<>(__INSTANCE, 9, 10, int.class, "connectionMode", false, "connectionMode", BtModeConverter.class, BtModeEnum.class);

    /**
     * Back to the two-number form: position 10, id 11.
     */
    public static final Property<BtDeviceEntity> lastConnectedTime = new Property<>(__INSTANCE, 10, 11, long.class, "lastConnectedTime");

    private static final Property<BtDeviceEntity> createTimeProperty = new Property<>(__INSTANCE, 11, 12, long.class, "createTime");

    private static final Property<BtDeviceEntity> updateTimeProperty = new Property<>(__INSTANCE, 12, 13, long.class, "updateTime");


    /**
     * This order sets the positions referenced by the first constructor numbers, with __ID_PROPERTY
     * at 0.
     */
    public static final Property<BtDeviceEntity>[] __ALL_PROPERTIES = new Property[]{
            __ID_PROPERTY,
            uuid,
            nameProperty,
            aliasProperty,
            macAddress,
            deviceIMEIProperty,
            deviceICCIDProperty,
            deviceIdProperty,
            deviceTypeProperty,
            connectionMode,
            lastConnectedTime,
            createTimeProperty,
            updateTimeProperty
    };

    @Override
    public final String getEntityName() {
        return "BtDeviceEntity";
    }

    @Override
    public final int getEntityId() {
        // 24 here, against 16 for the straight-line measurement point entity.
        return 24;
    }

    @Override
    public final String getDbName() {
        return "BtDeviceEntity";
    }

    @Override
    public final Property<BtDeviceEntity>[] getAllProperties() {
        // The shared array itself is returned, not a copy.
        return __ALL_PROPERTIES;
    }

    @Override
    public final Class<BtDeviceEntity> getEntityClass() {
        return BtDeviceEntity.class;
    }

    @Override
    public final CursorFactory<BtDeviceEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public final IdGetter<BtDeviceEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public final Property<BtDeviceEntity> getIdProperty() {
        return __ID_PROPERTY;
    }
}
