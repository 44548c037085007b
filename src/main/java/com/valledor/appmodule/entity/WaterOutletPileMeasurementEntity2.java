package com.valledor.appmodule.entity;

import com.google.android.gms.internal.ads.FI;
import com.valledor.appmodule.bean.MeasurementType;
import com.valledor.appmodule.bean.StakeoutStatusEnum;
import com.valledor.appmodule.utils.DoubleListConverter;
import com.valledor.appmodule.utils.MeasurementTypeConverter;
import com.valledor.appmodule.utils.StakeoutStatusConverter;
import relation.ColumnSerializer;
import app.module.support.EntityCursorFactory;

import java.util.List;

/**
 * Metadata for WaterOutletPileMeasurementEntity. It links to ProjectEntityInfo through
 * projectIdProperty and to WaterOutletPileMeasurementPointEntity2 through that class's
 * measurementIdProperty.
 */
public final class WaterOutletPileMeasurementEntity2 implements L5.c_2 {
        public static final EntityCursorFactory entityFactory = new EntityCursorFactory(12);
        public static final FI statementBinder = new FI(12);

        public static final WaterOutletPileMeasurementEntity2 instance = new WaterOutletPileMeasurementEntity2();

        public static final L5.j_2 idProperty;

        public static final L5.j_2 uuidProperty;

        public static final L5.j_2 nameProperty;

        public static final L5.j_2 stakeoutStatusProperty;

        public static final L5.j_2 projectIdProperty;

        public static final L5.j_2[] properties;

        public static final Q5.a_2 primaryKeyInfo;

        public static final Q5.a_2 measurementPointRelation;

        static {
                // Unlike in the other classes here, the id property is kept as a public field.
                idProperty = new L5.j_2(long.class);

                uuidProperty = new L5.j_2(1, 2, String.class, "uuid");

                nameProperty = new L5.j_2(2, 3, String.class, "name");

                // distancesBetweenPiles is a List held in a String-typed property through
                // DoubleListConverter. Its 4 fills the gap between name's 3 and startPointId's 5.
                L5.j_2 distancesBetweenPilesProperty = new L5.j_2(4, String.class, "distancesBetweenPiles",
                        false, "distancesBetweenPiles", DoubleListConverter.class, List.class);

                L5.j_2 startPointIdProperty = new L5.j_2(4, 5, long.class, "startPointId");

                L5.j_2 startPointUUIDProperty = new L5.j_2(5, 6, String.class, "startPointUUID");

                L5.j_2 endPointIdProperty = new L5.j_2(6, 7, long.class, "endPointId");

                L5.j_2 endPointUUIDProperty = new L5.j_2(7, 8, String.class, "endPointUUID");

                L5.j_2 totalPointsProperty = new L5.j_2(8, 9, int.class, "totalPoints");

                stakeoutStatusProperty = new L5.j_2(10, int.class, "stakeoutStatus",
                        false, "stakeoutStatus", StakeoutStatusConverter.class, StakeoutStatusEnum.class);

                // measurementType's 19 is out of sequence (stakeoutStatus 10, createTime 16), so
                // numbers here can't be derived from position.
                L5.j_2 measurementTypeProperty = new L5.j_2(19, int.class, "measurementType",
                        false, "measurementType", MeasurementTypeConverter.class, MeasurementType.class);

                L5.j_2 createTimeProperty = new L5.j_2(11, 16, long.class, "createTime");

                L5.j_2 updateTimeProperty = new L5.j_2(12, 17, long.class, "updateTime");

                // The trailing 0 marks the link column used by primaryKeyInfo.
                projectIdProperty = new L5.j_2(13, 18, long.class, "projectId", 0);

                // Each two-number property's first number equals its index here (uuid 1,
                // createTime 11, projectId 13).
                properties = new L5.j_2[]{
                        idProperty,

                        uuidProperty,

                        nameProperty,

                        distancesBetweenPilesProperty,

                        startPointIdProperty,

                        startPointUUIDProperty,

                        endPointIdProperty,

                        endPointUUIDProperty,

                        totalPointsProperty,

                        stakeoutStatusProperty,

                        measurementTypeProperty,

                        createTimeProperty,

                        updateTimeProperty,

                        projectIdProperty,
                };

                primaryKeyInfo = new Q5.a_2(instance, ProjectEntityInfo.instance, projectIdProperty,
                        new ToOneGetter2(8));

                // The point class's primaryKeyInfo uses this same measurementIdProperty in
                // reverse. Reading it may start that class's initialization, which reads this
                // class's instance back.
                measurementPointRelation = new Q5.a_2(instance, WaterOutletPileMeasurementPointEntity2.instance,
                        new ColumnSerializer(20), WaterOutletPileMeasurementPointEntity2.measurementIdProperty,
                        new ToOneGetter2(9));
        }

        @Override
        public final int D() {
            return 19;
        }

        @Override
        public final N5.b_2 I() {
            return statementBinder;
        }

        /**
         * P() and T() return the same name, which matches the simple name of the class u()
         * returns. Keep the three in step.
         */
        @Override
        public final String P() {
            return "WaterOutletPileMeasurementEntity";
        }

        @Override
        public final String T() {
            return "WaterOutletPileMeasurementEntity";
        }

        @Override
        public final L5.j_2[] s() {
            return properties;
        }

        @Override
        public final Class u() {
            return WaterOutletPileMeasurementEntity.class;
        }

        @Override
        public final N5.a_2 y() {
            return entityFactory;
    }
}
