package com.valledor.appmodule.entity;

import com.google.android.gms.internal.ads.FI;
import relation.ColumnSerializer;
import app.module.support.EntityCursorFactory;

/**
 * Metadata for TrackEntity, built once when the class loads: one shared instance, a fixed property
 * list, and two links. One link goes to ProjectEntityInfo and the other to TrackPointEntity2.
 */
public final class TrackEntity2 implements L5.c_2 {
        public static final EntityCursorFactory entityFactory = new EntityCursorFactory(11);
        public static final FI statementBinder = new FI(11);

        /**
         * This must stay above the static block. TrackPointEntity2's initializer reads
         * TrackEntity2.instance, and that read can happen while this class is still loading, when
         * any field not yet assigned reads as null.
         */
        public static final TrackEntity2 instance = new TrackEntity2();

        public static final L5.j_2 uuidProperty;

        public static final L5.j_2 nameProperty;

        public static final L5.j_2 projectIdProperty;

        public static final L5.j_2[] properties;

        public static final Q5.a_2 primaryKeyInfo;

        public static final Q5.a_2 trackPointRelation;

        static {
                // The id property is the only one built with neither numbers nor a name, and it
                // stays at index 0 of properties.
                L5.j_2 _idProperty = new L5.j_2(long.class);

                uuidProperty = new L5.j_2(1, 2, String.class, "uuid");

                nameProperty = new L5.j_2(2, 3, String.class, "name");

                L5.j_2 descriptionProperty = new L5.j_2(3, 4, String.class, "description");

                L5.j_2 startTimeProperty = new L5.j_2(4, 5, long.class, "startTime");

                L5.j_2 endTimeProperty = new L5.j_2(5, 6, long.class, "endTime");

                L5.j_2 totalTimeProperty = new L5.j_2(6, 7, long.class, "totalTime");

                L5.j_2 movingTimeProperty = new L5.j_2(7, 8, long.class, "movingTime");

                L5.j_2 stoppedTimeProperty = new L5.j_2(8, 9, long.class, "stoppedTime");

                L5.j_2 travelDistanceProperty = new L5.j_2(9, 10, double.class, "travelDistance");

                L5.j_2 maxSpeedProperty = new L5.j_2(10, 11, double.class, "maxSpeed");

                L5.j_2 totalAvgSpeedProperty = new L5.j_2(11, 12, double.class, "totalAvgSpeed");

                L5.j_2 movingAvgSpeedProperty = new L5.j_2(12, 13, double.class, "movingAvgSpeed");

                L5.j_2 totalAvgPaceProperty = new L5.j_2(13, 14, double.class, "totalAvgPace");

                L5.j_2 movingAvgPaceProperty = new L5.j_2(14, 15, double.class, "movingAvgPace");

                L5.j_2 minHeightProperty = new L5.j_2(15, 16, double.class, "minHeight");

                L5.j_2 maxHeightProperty = new L5.j_2(16, 17, double.class, "maxHeight");

                L5.j_2 totalAscentProperty = new L5.j_2(17, 18, double.class, "totalAscent");

                L5.j_2 totalDescentProperty = new L5.j_2(18, 19, double.class, "totalDescent");

                // enclosedArea's second number is 28, out of step with its neighbours (18 before,
                // 20 after). The second numbers therefore can't be recomputed from position, so
                // keep each as written.
                L5.j_2 enclosedAreaProperty = new L5.j_2(19, 28, double.class, "enclosedArea");

                L5.j_2 startPointIdProperty = new L5.j_2(20, 20, long.class, "startPointId");

                L5.j_2 startPointUUIDProperty = new L5.j_2(21, 21, String.class, "startPointUUID");

                L5.j_2 endPointIdProperty = new L5.j_2(22, 22, long.class, "endPointId");

                L5.j_2 endPointUUIDProperty = new L5.j_2(23, 23, String.class, "endPointUUID");

                L5.j_2 totalPointsProperty = new L5.j_2(24, 24, int.class, "totalPoints");

                L5.j_2 createTimeProperty = new L5.j_2(25, 25, long.class, "createTime");

                L5.j_2 updateTimeProperty = new L5.j_2(26, 26, long.class, "updateTime");

                // Only the properties used as link columns, projectId here, take the trailing 0
                // argument.
                projectIdProperty = new L5.j_2(27, 27, long.class, "projectId", 0);

                // Each property's first number equals its index in this array (uuid 1, name 2,
                // through projectId 27). Insert or reorder entries only together with those
                // numbers.
                properties = new L5.j_2[]{
                        _idProperty,

                        uuidProperty,

                        nameProperty,

                        descriptionProperty,

                        startTimeProperty,

                        endTimeProperty,

                        totalTimeProperty,

                        movingTimeProperty,

                        stoppedTimeProperty,

                        travelDistanceProperty,

                        maxSpeedProperty,

                        totalAvgSpeedProperty,

                        movingAvgSpeedProperty,

                        totalAvgPaceProperty,

                        movingAvgPaceProperty,

                        minHeightProperty,

                        maxHeightProperty,

                        totalAscentProperty,

                        totalDescentProperty,

                        enclosedAreaProperty,

                        startPointIdProperty,

                        startPointUUIDProperty,

                        endPointIdProperty,

                        endPointUUIDProperty,

                        totalPointsProperty,

                        createTimeProperty,

                        updateTimeProperty,

                        projectIdProperty,
                };

                // Pairs this entity with ProjectEntityInfo through projectIdProperty, so
                // projectIdProperty must already be assigned above.
                primaryKeyInfo = new Q5.a_2(instance, ProjectEntityInfo.instance, projectIdProperty,
                        new ToOneGetter2(5));

                // Reading TrackPointEntity2 here may start its class initialization, which reads
                // TrackEntity2.instance back. TrackPointEntity2.primaryKeyInfo uses this same
                // trackIdProperty object in the reverse direction, so changing it affects both
                // links.
                trackPointRelation = new Q5.a_2(instance, TrackPointEntity2.instance,
                        new ColumnSerializer(19), TrackPointEntity2.trackIdProperty,
                        new ToOneGetter2(6));
        }

        @Override
        public final int D() {
            return 26;
        }

        @Override
        public final N5.b_2 I() {
            return statementBinder;
        }

        /**
         * P() and T() return the same name, which matches the simple name of the class u() returns
         * rather than this class. Keep the three in step.
         */
        @Override
        public final String P() {
            return "TrackEntity";
        }

        @Override
        public final String T() {
            return "TrackEntity";
        }

        @Override
        public final L5.j_2[] s() {
            return properties;
        }

        @Override
        public final Class u() {
            return TrackEntity.class;
        }

        @Override
        public final N5.a_2 y() {
            return entityFactory;
    }
}
