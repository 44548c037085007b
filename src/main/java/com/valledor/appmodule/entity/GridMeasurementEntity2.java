package com.valledor.appmodule.entity;

import com.google.android.gms.internal.ads.FI;
import com.valledor.appmodule.bean.MeasurementType;
import com.valledor.appmodule.bean.StakeoutStatusEnum;
import com.valledor.appmodule.utils.MeasurementTypeConverter;
import com.valledor.appmodule.utils.StakeoutStatusConverter;
import helpers.ColumnSerializer;
import support.ObjectBinder;

/**
 * Describes how GridMeasurementEntity is stored. It has two relations: one to its project through
 * projectId, and one to its grid measurement points through their measurementId property.
 */
public final class GridMeasurementEntity2 implements L5.c_2 {
    public static final ObjectBinder bindingFactory = new ObjectBinder(5);
    public static final FI cursorFactory = new FI(5);
    /**
     * INSTANCE must stay declared above the static block. Both relations pass it, and static
     * initializers run in textual order, so a later declaration would hand them null.
     */
    public static final GridMeasurementEntity2 INSTANCE = new GridMeasurementEntity2();
    public static final L5.j_2 idProperty;
    public static final L5.j_2 uuidProperty;
    public static final L5.j_2 nameProperty;
    public static final L5.j_2 stakeoutStatusProperty;
    public static final L5.j_2 projectIdProperty;
    public static final L5.j_2[] properties;
    public static final Q5.a_2 entityMapper;
    public static final Q5.a_2 entityMapperWithRelation;

    static {
        idProperty = new L5.j_2(long.class);
        uuidProperty = new L5.j_2(1, 2, String.class, "uuid");
        nameProperty = new L5.j_2(2, 3, String.class, "name");
        L5.j_2 rowCountProperty = new L5.j_2(3, 4, int.class, "rowCount");
        L5.j_2 columnCountProperty = new L5.j_2(4, 5, int.class, "columnCount");
        L5.j_2 rowSpacingProperty = new L5.j_2(5, 6, double.class, "rowSpacing");
        L5.j_2 columnSpacingProperty = new L5.j_2(6, 7, double.class, "columnSpacing");
        L5.j_2 perimeterProperty = new L5.j_2(7, 8, double.class, "perimeter");
        L5.j_2 areaProperty = new L5.j_2(8, 9, double.class, "area");
        L5.j_2 startPointIdProperty = new L5.j_2(9, 10, long.class, "startPointId");
        L5.j_2 startPointUUIDProperty = new L5.j_2(10, 11, String.class, "startPointUUID");
        L5.j_2 endPointIdProperty = new L5.j_2(11, 12, long.class, "endPointId");
        L5.j_2 endPointUUIDProperty = new L5.j_2(12, 13, String.class, "endPointUUID");
        L5.j_2 totalPointsProperty = new L5.j_2(13, 14, int.class, "totalPoints");
        // stakeoutStatus and measurementType are enums stored as ints through the named converter
        // classes. Their lone number is not their position in properties, which is 14 and 15.
        stakeoutStatusProperty = new L5.j_2(15, int.class, "stakeoutStatus", false, "stakeoutStatus", StakeoutStatusConverter.class, StakeoutStatusEnum.class);
        L5.j_2 measurementTypeProperty = new L5.j_2(16, int.class, "measurementType", false, "measurementType", MeasurementTypeConverter.class, MeasurementType.class);
        L5.j_2 createTimeProperty = new L5.j_2(16, 17, long.class, "createTime");
        L5.j_2 updateTimeProperty = new L5.j_2(17, 18, long.class, "updateTime");
        projectIdProperty = new L5.j_2(18, 19, long.class, "projectId", 0);
        // s() returns this array: 19 entries, with id first and projectId last. Each four-argument
        // entry's first number is its index here.
        properties = new L5.j_2[]{
                idProperty,
                uuidProperty,
                nameProperty,
                rowCountProperty,
                columnCountProperty,
                rowSpacingProperty,
                columnSpacingProperty,
                perimeterProperty,
                areaProperty,
                startPointIdProperty,
                startPointUUIDProperty,
                endPointIdProperty,
                endPointUUIDProperty,
                totalPointsProperty,
                stakeoutStatusProperty,
                measurementTypeProperty,
                createTimeProperty,
                updateTimeProperty,
                projectIdProperty
        };
        // relation to the project, linked through projectId
        entityMapper = new Q5.a_2(INSTANCE, ProjectEntityInfo.INSTANCE, projectIdProperty, new RelationGetter(7));
        // relation to the grid's measurement points, linked through their measurement id
        entityMapperWithRelation = new Q5.a_2(INSTANCE, GridMeasurementPointEntityTable.INSTANCE, new ColumnSerializer(2),
                GridMeasurementPointEntityTable.measurementIdProperty, new RelationGetter(8));
    }

    /**
     * This is a fixed value for this entity class. It differs from the 1 and 12 returned by the
     * other descriptions shown.
     */
    @Override
    public final int D() {
        return 22;
    }

    @Override
    public final N5.b_2 I() {
        return cursorFactory;
    }

    @Override
    public final String P() {
        return "GridMeasurementEntity";
    }

    @Override
    public final String T() {
        return "GridMeasurementEntity";
    }

    @Override
    public final L5.j_2[] s() {
        return properties;
    }

    @Override
    public final Class u() {
        return GridMeasurementEntity.class;
    }

    @Override
    public final N5.a_2 y() {
        return bindingFactory;
    }
}
