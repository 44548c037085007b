package com.valledor.appmodule.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.relation.RelationInfo;

/**
 * Metadata for TrackEntity, built once when the class loads: one shared instance, a fixed property
 * list, and two links. One link goes to ProjectEntity_ and the other to TrackPointEntity_.
 */
public final class TrackEntity_ implements EntityInfo<TrackEntity> {
        public static final CursorFactory<TrackEntity> __CURSOR_FACTORY = TrackEntityCursor::new;
        public static final IdGetter<TrackEntity> __ID_GETTER = TrackEntity::getId;

        /**
         * This must stay above the static block. TrackPointEntity_'s initializer reads
         * TrackEntity_.__INSTANCE, and that read can happen while this class is still loading, when
         * any field not yet assigned reads as null.
         */
        public static final TrackEntity_ __INSTANCE = new TrackEntity_();

        public static final Property<TrackEntity> __ID_PROPERTY;

        public static final Property<TrackEntity> uuid;

        public static final Property<TrackEntity> name;

        public static final Property<TrackEntity> projectId;

        public static final Property<TrackEntity>[] __ALL_PROPERTIES;

        public static final RelationInfo<TrackEntity, ProjectEntity> project;

        public static final RelationInfo<TrackEntity, TrackPointEntity> points;

        static {
                // The id property is the only one flagged as the id (the trailing true), and it
                // stays at index 0 of __ALL_PROPERTIES.
                __ID_PROPERTY = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

                uuid = new Property<>(__INSTANCE, 1, 2, String.class, "uuid");

                name = new Property<>(__INSTANCE, 2, 3, String.class, "name");

                Property<TrackEntity> descriptionProperty = new Property<>(__INSTANCE, 3, 4, String.class, "description");

                Property<TrackEntity> startTimeProperty = new Property<>(__INSTANCE, 4, 5, long.class, "startTime");

                Property<TrackEntity> endTimeProperty = new Property<>(__INSTANCE, 5, 6, long.class, "endTime");

                Property<TrackEntity> totalTimeProperty = new Property<>(__INSTANCE, 6, 7, long.class, "totalTime");

                Property<TrackEntity> movingTimeProperty = new Property<>(__INSTANCE, 7, 8, long.class, "movingTime");

                Property<TrackEntity> stoppedTimeProperty = new Property<>(__INSTANCE, 8, 9, long.class, "stoppedTime");

                Property<TrackEntity> travelDistanceProperty = new Property<>(__INSTANCE, 9, 10, double.class, "travelDistance");

                Property<TrackEntity> maxSpeedProperty = new Property<>(__INSTANCE, 10, 11, double.class, "maxSpeed");

                Property<TrackEntity> totalAvgSpeedProperty = new Property<>(__INSTANCE, 11, 12, double.class, "totalAvgSpeed");

                Property<TrackEntity> movingAvgSpeedProperty = new Property<>(__INSTANCE, 12, 13, double.class, "movingAvgSpeed");

                Property<TrackEntity> totalAvgPaceProperty = new Property<>(__INSTANCE, 13, 14, double.class, "totalAvgPace");

                Property<TrackEntity> movingAvgPaceProperty = new Property<>(__INSTANCE, 14, 15, double.class, "movingAvgPace");

                Property<TrackEntity> minHeightProperty = new Property<>(__INSTANCE, 15, 16, double.class, "minHeight");

                Property<TrackEntity> maxHeightProperty = new Property<>(__INSTANCE, 16, 17, double.class, "maxHeight");

                Property<TrackEntity> totalAscentProperty = new Property<>(__INSTANCE, 17, 18, double.class, "totalAscent");

                Property<TrackEntity> totalDescentProperty = new Property<>(__INSTANCE, 18, 19, double.class, "totalDescent");

                // enclosedArea's second number is 28, out of step with its neighbours (18 before,
                // 20 after). The second numbers therefore can't be recomputed from position, so
                // keep each as written.
                Property<TrackEntity> enclosedAreaProperty = new Property<>(__INSTANCE, 19, 28, double.class, "enclosedArea");

                Property<TrackEntity> startPointIdProperty = new Property<>(__INSTANCE, 20, 20, long.class, "startPointId");

                Property<TrackEntity> startPointUUIDProperty = new Property<>(__INSTANCE, 21, 21, String.class, "startPointUUID");

                Property<TrackEntity> endPointIdProperty = new Property<>(__INSTANCE, 22, 22, long.class, "endPointId");

                Property<TrackEntity> endPointUUIDProperty = new Property<>(__INSTANCE, 23, 23, String.class, "endPointUUID");

                Property<TrackEntity> totalPointsProperty = new Property<>(__INSTANCE, 24, 24, int.class, "totalPoints");

                Property<TrackEntity> createTimeProperty = new Property<>(__INSTANCE, 25, 25, long.class, "createTime");

                Property<TrackEntity> updateTimeProperty = new Property<>(__INSTANCE, 26, 26, long.class, "updateTime");

                // Only the properties used as link columns, projectId here, take the trailing true
                // argument: they are virtual, as TrackEntity has no projectId field of its own.
                projectId = new Property<>(__INSTANCE, 27, 27, long.class, "projectId", true);

                // Each property's first number equals its index in this array (uuid 1, name 2,
                // through projectId 27). Insert or reorder entries only together with those
                // numbers.
                __ALL_PROPERTIES = new Property[]{
                        __ID_PROPERTY,

                        uuid,

                        name,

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

                        projectId,
                };

                // Pairs this entity with ProjectEntity_ through projectId, so
                // projectId must already be assigned above.
                project = new RelationInfo<>(__INSTANCE, ProjectEntity_.__INSTANCE, projectId,
                        new ToOneGetter2(5));

                // Reading TrackPointEntity_ here may start its class initialization, which reads
                // TrackEntity_.__INSTANCE back. TrackPointEntity_.track uses this same
                // trackId object in the reverse direction, so changing it affects both
                // links.
                points = new RelationInfo<>(__INSTANCE, TrackPointEntity_.__INSTANCE,
                        entity -> entity.points, TrackPointEntity_.trackId,
                        new ToOneGetter2(6));
        }

        @Override
        public final int getEntityId() {
            return 26;
        }

        @Override
        public final IdGetter<TrackEntity> getIdGetter() {
            return __ID_GETTER;
        }

        /**
         * getEntityName() and getDbName() return the same name, which matches the simple name of
         * the class getEntityClass() returns rather than this class. Keep the three in step.
         */
        @Override
        public final String getEntityName() {
            return "TrackEntity";
        }

        @Override
        public final String getDbName() {
            return "TrackEntity";
        }

        @Override
        public final Property<TrackEntity>[] getAllProperties() {
            return __ALL_PROPERTIES;
        }

        @Override
        public final Class<TrackEntity> getEntityClass() {
            return TrackEntity.class;
        }

        @Override
        public final CursorFactory<TrackEntity> getCursorFactory() {
            return __CURSOR_FACTORY;
    }

        @Override
        public final Property<TrackEntity> getIdProperty() {
            return __ID_PROPERTY;
        }
}
