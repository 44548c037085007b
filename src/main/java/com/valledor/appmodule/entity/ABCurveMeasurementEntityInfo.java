package com.valledor.appmodule.entity;

import com.google.android.gms.internal.ads.MI;
import com.valledor.appmodule.bean.MeasurementType;
import com.valledor.appmodule.bean.StakeoutStatusEnum;
import com.valledor.appmodule.utils.MeasurementTypeConverter;
import com.valledor.appmodule.utils.StakeoutStatusConverter;

/**
 * Static property and relation descriptors for ABCurveMeasurementEntity. The class and the point
 * info class read each other's statics while they initialize.
 */
public final class ABCurveMeasurementEntityInfo implements L5.c_2 {
    public static final ABCurveMeasurementEntityInfo INSTANCE;
    public static final L5.j_2 idProperty;
    public static final MI idFactory = new MI(1);
    public static final n4.e_2 cursorFactory = new n4.e_2(2);
    public static final L5.j_2 nameProperty;
    public static final L5.j_2 projectIdProperty;
    public static final L5.j_2[] properties;
    public static final Q5.a_2 projectRelation;
    public static final L5.j_2 stakeoutStatusProperty;
    public static final L5.j_2 uuidProperty;
    public static final Q5.a_2 measurementRelation;

    static {
        // INSTANCE must be set before both relations below are built, because they receive it. The
        // point info's static block also reads this field back if this class starts initializing
        // first. Moving this line lower would hand them null.
        ABCurveMeasurementEntityInfo info = new ABCurveMeasurementEntityInfo();
        INSTANCE = info;
        L5.j_2 id = new L5.j_2(Long.TYPE);
        idProperty = id;
        L5.j_2 uuid = new L5.j_2(1, 2, String.class, "uuid");
        uuidProperty = uuid;
        L5.j_2 name = new L5.j_2(2, 3, String.class, "name");
        nameProperty = name;
        Class doubleType = Double.TYPE;
        L5.j_2 horizontalStraightDistance = new L5.j_2(3, 4, doubleType, "horizontalStraightDistance");
        L5.j_2 horizontalCurveDistance = new L5.j_2(4, 5, doubleType, "horizontalCurveDistance");
        L5.j_2 spatialStraightDistance = new L5.j_2(5, 6, doubleType, "spatialStraightDistance");
        L5.j_2 heightDifference = new L5.j_2(6, 7, doubleType, "heightDifference");
        // The second numbers do not follow array order. Azimuth and curvature take 22 and 23 while
        // their neighbours run 7–12.
        L5.j_2 azimuth = new L5.j_2(7, 22, doubleType, "azimuth");
        L5.j_2 curvature = new L5.j_2(8, 23, doubleType, "curvature");
        L5.j_2 startPointId = new L5.j_2(9, 8, Long.TYPE, "startPointId");
        L5.j_2 startPointUuid = new L5.j_2(10, 9, String.class, "startPointUUID");
        L5.j_2 endPointId = new L5.j_2(11, 10, Long.TYPE, "endPointId");
        L5.j_2 endPointUuid = new L5.j_2(12, 11, String.class, "endPointUUID");
        L5.j_2 totalPoints = new L5.j_2(13, 12, Integer.TYPE, "totalPoints");
        // This field and measurementType use the converter form, which takes a converter class and
        // an enum class in place of a plain column.
        L5.j_2 stakeoutStatus = new L5.j_2(13, Integer.TYPE, "stakeoutStatus", false, "stakeoutStatus", StakeoutStatusConverter.class, StakeoutStatusEnum.class);
        stakeoutStatusProperty = stakeoutStatus;
        L5.j_2 measurementType = new L5.j_2(24, Integer.TYPE, "measurementType", false, "measurementType", MeasurementTypeConverter.class, MeasurementType.class);
        L5.j_2 createTime = new L5.j_2(16, 19, Long.TYPE, "createTime");
        L5.j_2 updateTime = new L5.j_2(17, 20, Long.TYPE, "updateTime");
        // The trailing 0 marks the property given to the project relation. The point info's
        // measurementId has the same shape.
        L5.j_2 projectId = new L5.j_2(18, 21, Long.TYPE, "projectId", 0);
        projectIdProperty = projectId;
        properties = new L5.j_2[]{id, uuid, name, horizontalStraightDistance, horizontalCurveDistance, spatialStraightDistance, heightDifference, azimuth, curvature, startPointId, startPointUuid, endPointId, endPointUuid, totalPoints, stakeoutStatus, measurementType, createTime, updateTime, projectId};
        Q5.a_2 projectMapper = new Q5.a_2(INSTANCE, ProjectEntityInfo.INSTANCE, projectId, new ToOneGetter(0));
        projectRelation = projectMapper;
        // Reading these statics may start the point info's initialization. By then INSTANCE is
        // already set, so the point info's measurementRelation gets a non-null target.
        ABCurveMeasurementPointEntityInfo pointEntityInfo = ABCurveMeasurementPointEntityInfo.INSTANCE;
        U1.o_2 pointsGetter = new U1.o_2(0);
        L5.j_2 measurementIdProperty = ABCurveMeasurementPointEntityInfo.measurementIdProperty;
        // The back-link is ToOneGetter(1), which reads each point's measurement field. Points
        // attach to this entity through measurementIdProperty.
        Q5.a_2 pointsMapper = new Q5.a_2(INSTANCE, pointEntityInfo, pointsGetter, measurementIdProperty, new ToOneGetter(1));
        measurementRelation = pointsMapper;
    }

    @Override
    public final N5.b_2 I() {
        return cursorFactory;
    }

    @Override
    public final int D() {
        // The point info returns 18, so each entity type has its own value.
        return 17;
    }

    @Override
    public final String P() {
        return "ABCurveMeasurementEntity";
    }

    @Override
    public final Class u() {
        return ABCurveMeasurementEntity.class;
    }

    @Override
    public final String T() {
        return "ABCurveMeasurementEntity";
    }

    @Override
    public final L5.j_2[] s() {
        return properties;
    }

    @Override
    public final N5.a_2 y() {
        return idFactory;
    }
}
