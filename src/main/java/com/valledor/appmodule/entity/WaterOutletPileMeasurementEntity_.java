/*
 * Describes how WaterOutletPileMeasurementEntity is stored in ObjectBox: one Property per column,
 * a cursor factory, an id getter and two relations. The static block builds every Property against
 * the shared __INSTANCE, collects them in __ALL_PROPERTIES, and then builds the relations from
 * those properties, so the textual order of fields and steps matters. The EntityInfo overrides
 * only return these static values or fixed literals.
 */
package com.valledor.appmodule.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.relation.RelationInfo;
import com.valledor.appmodule.bean.MeasurementType;
import com.valledor.appmodule.bean.StakeoutStatusEnum;
import com.valledor.appmodule.utils.DoubleListConverter;
import com.valledor.appmodule.utils.MeasurementTypeConverter;
import com.valledor.appmodule.utils.StakeoutStatusConverter;

import java.util.List;

/**
 * Metadata for WaterOutletPileMeasurementEntity. It links to ProjectEntityInfo through
 * projectId and to WaterOutletPileMeasurementPointEntity_ through that class's
 * measurementId.
 */
public final class WaterOutletPileMeasurementEntity_ implements EntityInfo<WaterOutletPileMeasurementEntity> {
        /**
         * Both are method references that never touch __INSTANCE, so their place above it does not
         * matter.
         */
        public static final CursorFactory<WaterOutletPileMeasurementEntity> __CURSOR_FACTORY = WaterOutletPileMeasurementEntityCursor::new;
        public static final IdGetter<WaterOutletPileMeasurementEntity> __ID_GETTER = WaterOutletPileMeasurementEntity::getId;

        /**
         * __INSTANCE sits above the static block; static initialisers run in textual order, so
         * every Property and RelationInfo built there gets this non-null instance as its entity.
         */
        public static final WaterOutletPileMeasurementEntity_ __INSTANCE = new WaterOutletPileMeasurementEntity_();

        /**
         * Only id, uuid, name, stakeoutStatus and projectId get public fields; the other nine
         * columns exist only as locals collected into __ALL_PROPERTIES.
         */
        public static final Property<WaterOutletPileMeasurementEntity> __ID_PROPERTY;

        public static final Property<WaterOutletPileMeasurementEntity> uuid;

        public static final Property<WaterOutletPileMeasurementEntity> name;

        public static final Property<WaterOutletPileMeasurementEntity> stakeoutStatus;

        public static final Property<WaterOutletPileMeasurementEntity> projectId;

        public static final Property<WaterOutletPileMeasurementEntity>[] __ALL_PROPERTIES;

        public static final RelationInfo<WaterOutletPileMeasurementEntity, ProjectEntity> project;

        public static final RelationInfo<WaterOutletPileMeasurementEntity, WaterOutletPileMeasurementPointEntity> points;

        static {
                // Arguments are (entity, ordinal, property id, type, name); the extra true with
                // "id" marks this long column as the entity id.
                __ID_PROPERTY = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

                uuid = new Property<>(__INSTANCE, 1, 2, String.class, "uuid");

                name = new Property<>(__INSTANCE, 2, 3, String.class, "name");

                // Stored as a String column; DoubleListConverter maps it to and from the entity's
                // List field.
                Property<WaterOutletPileMeasurementEntity> distancesBetweenPilesProperty = new Property<>(__INSTANCE, 3, 4, String.class, "distancesBetweenPiles",
                        false, "distancesBetweenPiles", DoubleListConverter.class, List.class);

                Property<WaterOutletPileMeasurementEntity> startPointIdProperty = new Property<>(__INSTANCE, 4, 5, long.class, "startPointId");

                Property<WaterOutletPileMeasurementEntity> startPointUUIDProperty = new Property<>(__INSTANCE, 5, 6, String.class, "startPointUUID");

                Property<WaterOutletPileMeasurementEntity> endPointIdProperty = new Property<>(__INSTANCE, 6, 7, long.class, "endPointId");

                Property<WaterOutletPileMeasurementEntity> endPointUUIDProperty = new Property<>(__INSTANCE, 7, 8, String.class, "endPointUUID");

                Property<WaterOutletPileMeasurementEntity> totalPointsProperty = new Property<>(__INSTANCE, 8, 9, int.class, "totalPoints");

                // Stored as an int that StakeoutStatusConverter maps to and from
                // StakeoutStatusEnum; measurementType works the same way with
                // MeasurementTypeConverter.
                stakeoutStatus = new Property<>(__INSTANCE, 9, 10, int.class, "stakeoutStatus",
                        false, "stakeoutStatus", StakeoutStatusConverter.class, StakeoutStatusEnum.class);

                // Ordinals keep counting 10, 11, 12, 13 while ids go 19, 16, 17, 18, so an id
                // cannot be worked out from its ordinal or list position.
                Property<WaterOutletPileMeasurementEntity> measurementTypeProperty = new Property<>(__INSTANCE, 10, 19, int.class, "measurementType",
                        false, "measurementType", MeasurementTypeConverter.class, MeasurementType.class);

                Property<WaterOutletPileMeasurementEntity> createTimeProperty = new Property<>(__INSTANCE, 11, 16, long.class, "createTime");

                Property<WaterOutletPileMeasurementEntity> updateTimeProperty = new Property<>(__INSTANCE, 12, 17, long.class, "updateTime");

                // The trailing true marks the virtual link column used by project.
                projectId = new Property<>(__INSTANCE, 13, 18, long.class, "projectId", true);

                // Each property sits at the index equal to its ordinal, 0 through 13; keep the two
                // in step when adding or moving a column.
                __ALL_PROPERTIES = new Property[]{
                        __ID_PROPERTY,

                        uuid,

                        name,

                        distancesBetweenPilesProperty,

                        startPointIdProperty,

                        startPointUUIDProperty,

                        endPointIdProperty,

                        endPointUUIDProperty,

                        totalPointsProperty,

                        stakeoutStatus,

                        measurementTypeProperty,

                        createTimeProperty,

                        updateTimeProperty,

                        projectId,
                };

                // Needs projectId already assigned above, since the to-one link reads the target
                // ProjectEntity id from that column.
                project = new RelationInfo<>(__INSTANCE, ProjectEntity_.__INSTANCE, projectId,
                        new ToOneGetter2(8));

                // The point class's measurement uses this same measurementId in
                // reverse. Reading it may start that class's initialization, which reads this
                // class's instance back.
                points = new RelationInfo<>(__INSTANCE, WaterOutletPileMeasurementPointEntity_.__INSTANCE,
                        entity -> entity.points, WaterOutletPileMeasurementPointEntity_.measurementId,
                        new ToOneGetter2(9));
        }

        /**
         * A fixed literal, like the property ids and the numbers passed to ToOneGetter2; none is
         * derived at runtime.
         */
        @Override
        public final int getEntityId() {
            return 19;
        }

        @Override
        public final IdGetter<WaterOutletPileMeasurementEntity> getIdGetter() {
            return __ID_GETTER;
        }

        /**
         * getEntityName() and getDbName() return the same name, which matches the simple name of the class getEntityClass()
         * returns. Keep the three in step.
         */
        @Override
        public final String getEntityName() {
            return "WaterOutletPileMeasurementEntity";
        }

        @Override
        public final String getDbName() {
            return "WaterOutletPileMeasurementEntity";
        }

        /**
         * Returns the shared static array itself, so writing into it changes it for every caller.
         */
        @Override
        public final Property<WaterOutletPileMeasurementEntity>[] getAllProperties() {
            return __ALL_PROPERTIES;
        }

        @Override
        public final Class<WaterOutletPileMeasurementEntity> getEntityClass() {
            return WaterOutletPileMeasurementEntity.class;
        }

        @Override
        public final CursorFactory<WaterOutletPileMeasurementEntity> getCursorFactory() {
            return __CURSOR_FACTORY;
    }

    @Override
    public final Property<WaterOutletPileMeasurementEntity> getIdProperty() {
        return __ID_PROPERTY;
    }
}
