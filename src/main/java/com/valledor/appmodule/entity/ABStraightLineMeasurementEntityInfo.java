package com.valledor.appmodule.entity;

import com.google.android.gms.internal.ads.MI;
import app.module.support.EntityIdResolver;
import getters.BacklinkGetter;
import com.valledor.appmodule.bean.MeasurementType;
import com.valledor.appmodule.bean.StakeoutStatusEnum;
import com.valledor.appmodule.utils.MeasurementTypeConverter;
import com.valledor.appmodule.utils.StakeoutStatusConverter;

/**
 * Metadata for ABStraightLineMeasurementEntity. Its static fields are read by the two relation
 * accessors at the end, so the order they are declared in matters.
 */
public final class ABStraightLineMeasurementEntityInfo implements L5.c_2 {
    public static final MI cursorFactory = new MI(2);

    public static final EntityIdResolver statementBinder = new EntityIdResolver(3);

    /**
     * This must be declared before projectKeyAccessor and relationAccessor. Static fields are set
     * top to bottom, and ABStraightLineMeasurementPointEntityInfo reads this field back while this
     * class may still be initialising.
     */
    public static final ABStraightLineMeasurementEntityInfo instance = new ABStraightLineMeasurementEntityInfo();

    public static final L5.j_2 idProperty = new L5.j_2(long.class);

    /**
     * In the two-number form, the first number equals the property's position in properties: uuid
     * is 1, createTime is 13 and projectId is 15. Keep them in step when reordering.
     */
    public static final L5.j_2 uuidProperty = new L5.j_2(1, 2, String.class, "uuid");

    public static final L5.j_2 nameProperty = new L5.j_2(2, 3, String.class, "name");

    private static final L5.j_2 horizontalStraightDistanceProperty = new L5.j_2(3, 4, double.class, "horizontalStraightDistance");

    private static final L5.j_2 spatialStraightDistanceProperty = new L5.j_2(4, 5, double.class, "spatialStraightDistance");

    private static final L5.j_2 heightDifferenceProperty = new L5.j_2(5, 6, double.class, "heightDifference");

    private static final L5.j_2 azimuthProperty = new L5.j_2(6, 7, double.class, "azimuth");

    private static final L5.j_2 startPointIdProperty = new L5.j_2(7, 8, long.class, "startPointId");

    private static final L5.j_2 startPointUUIDProperty = new L5.j_2(8, 9, String.class, "startPointUUID");

    private static final L5.j_2 endPointIdProperty = new L5.j_2(9, 10, long.class, "endPointId");

    private static final L5.j_2 endPointUUIDProperty = new L5.j_2(10, 11, String.class, "endPointUUID");

    /**
     * The int column and StakeoutStatusEnum are tied through StakeoutStatusConverter. This form
     * takes a single number, which is not the array position (stakeoutStatus sits at 11).
     */
    public static final L5.j_2 stakeoutStatusProperty = new L5.j_2(20, int.class, "stakeoutStatus", false, "stakeoutStatus", StakeoutStatusConverter.class, StakeoutStatusEnum.class);

    private static final L5.j_2 measurementTypeProperty = new L5.j_2(21, int.class, "measurementType", false, "measurementType", MeasurementTypeConverter.class, MeasurementType.class);

    private static final L5.j_2 createTimeProperty = new L5.j_2(13, 17, long.class, "createTime");

    private static final L5.j_2 updateTimeProperty = new L5.j_2(14, 18, long.class, "updateTime");

    /**
     * This must stay above projectKeyAccessor, which is built with it as its link property.
     */
    public static final L5.j_2 projectIdProperty = new L5.j_2(15, 19, long.class, "projectId", 0);

    /**
     * Order here fixes the positions that the first constructor number refers to. idProperty sits
     * at 0, and inserting an entry shifts every later one.
     */
    public static final L5.j_2[] properties = new L5.j_2[]{
            idProperty,
            uuidProperty,
            nameProperty,
            horizontalStraightDistanceProperty,
            spatialStraightDistanceProperty,
            heightDifferenceProperty,
            azimuthProperty,
            startPointIdProperty,
            startPointUUIDProperty,
            endPointIdProperty,
            endPointUUIDProperty,
            stakeoutStatusProperty,
            measurementTypeProperty,
            createTimeProperty,
            updateTimeProperty,
            projectIdProperty
    };

    // Link to the owning project through projectId
    public static final Q5.a_2 projectKeyAccessor = new Q5.a_2(instance, com.valledor.appmodule.entity.ProjectEntityInfo.INSTANCE, projectIdProperty, new RelationGetter(3));

    // Backlink to the points whose measurementId refers to this measurement
    public static final Q5.a_2 relationAccessor = new Q5.a_2(instance, com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntityInfo.instance, new BacklinkGetter(1), com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntityInfo.measurementIdProperty, new RelationGetter(4));

    @Override
    public final String P() {
        return "ABStraightLineMeasurementEntity";
    }

    @Override
    public final int D() {
        return 15;
    }

    @Override
    public final String T() {
        return "ABStraightLineMeasurementEntity";
    }

    @Override
    public final L5.j_2[] s() {
        return properties;
    }

    @Override
    public final Class u() {
        return ABStraightLineMeasurementEntity.class;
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
