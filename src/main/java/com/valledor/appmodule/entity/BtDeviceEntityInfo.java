package com.valledor.appmodule.entity;

import com.google.android.gms.internal.ads.MI;
import app.module.support.EntityIdResolver;
import com.valledor.appmodule.bean.BtDeviceTypeEnum;
import com.valledor.appmodule.bean.BtModeEnum;
import com.valledor.appmodule.utils.BtDeviceTypeConverter;
import com.valledor.appmodule.utils.BtModeConverter;

/**
 * Metadata for BtDeviceEntity. It declares no relation accessors.
 */
public final class BtDeviceEntityInfo implements L5.c_2 {
    public static final MI cursorFactory = new MI(3);

    public static final EntityIdResolver statementBinder = new EntityIdResolver(4);

    public static final BtDeviceEntityInfo instance = new BtDeviceEntityInfo();

    private static final L5.j_2 idProperty = new L5.j_2(long.class);

    /**
     * In the two-number form, the first number is the position in properties, running from uuid at
     * 1 to updateTime at 12. The second is always one higher: uuid 2, updateTime 13.
     */
    public static final L5.j_2 uuidProperty = new L5.j_2(1, 2, String.class, "uuid");

    private static final L5.j_2 nameProperty = new L5.j_2(2, 3, String.class, "name");

    private static final L5.j_2 aliasProperty = new L5.j_2(3, 4, String.class, "alias");

    public static final L5.j_2 macAddressProperty = new L5.j_2(4, 5, String.class, "macAddress");

    private static final L5.j_2 deviceIMEIProperty = new L5.j_2(5, 6, String.class, "deviceIMEI");

    private static final L5.j_2 deviceICCIDProperty = new L5.j_2(6, 7, String.class, "deviceICCID");

    private static final L5.j_2 deviceIdProperty = new L5.j_2(7, 8, String.class, "deviceId");

    /**
     * deviceType and connectionMode use the converter form, whose numbers 9 and 10 are not
     * positions; they sit at 8 and 9. connectionMode's 10 and lastConnectedTime's first 10 come
     * from different constructor forms.
     */
    private static final L5.j_2 deviceTypeProperty = new L5.j_2(9, int.class, "deviceType", false, "deviceType", BtDeviceTypeConverter.class, BtDeviceTypeEnum.class);

    public static final L5.j_2 connectionModeProperty = new L5.j_2(10, int.class, "connectionMode", false, "connectionMode", BtModeConverter.class, BtModeEnum.class);

    public static final L5.j_2 lastConnectedTimeProperty = new L5.j_2(10, 11, long.class, "lastConnectedTime");

    private static final L5.j_2 createTimeProperty = new L5.j_2(11, 12, long.class, "createTime");

    private static final L5.j_2 updateTimeProperty = new L5.j_2(12, 13, long.class, "updateTime");


    /**
     * This order sets the positions referenced by the first constructor numbers, with idProperty
     * at 0.
     */
    public static final L5.j_2[] properties = new L5.j_2[]{
            idProperty,
            uuidProperty,
            nameProperty,
            aliasProperty,
            macAddressProperty,
            deviceIMEIProperty,
            deviceICCIDProperty,
            deviceIdProperty,
            deviceTypeProperty,
            connectionModeProperty,
            lastConnectedTimeProperty,
            createTimeProperty,
            updateTimeProperty
    };

    @Override
    public final String P() {
        return "BtDeviceEntity";
    }

    @Override
    public final int D() {
        return 24;
    }

    @Override
    public final String T() {
        return "BtDeviceEntity";
    }

    @Override
    public final L5.j_2[] s() {
        return properties;
    }

    @Override
    public final Class u() {
        return BtDeviceEntity.class;
    }

    @Override
    public final N5.a_2 y() {
        return cursorFactory;
    }

    @Override
    public final N5.b_2 I() {
        return statementBinder;
    }
}
