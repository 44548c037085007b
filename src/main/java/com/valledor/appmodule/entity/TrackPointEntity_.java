/*
 * Maps TrackPointEntity objects to stored properties: one shared instance, one Property per stored
 * field built in the static initializer, and a to-one relation back to TrackEntity. The static
 * fields are filled in a fixed order: instance, properties, the __ALL_PROPERTIES array, then
 * track. Each later step reads the earlier ones, and TrackEntity_ reads this class's instance and
 * trackId. The overridden getters return only literals or these static fields, so the class keeps
 * no per-instance state.
 */
package com.valledor.appmodule.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.relation.RelationInfo;
import com.valledor.appmodule.bean.ElevationTypeEnum;
import com.valledor.appmodule.bean.GnssData;
import com.valledor.appmodule.utils.CoordinateDisplayFormatConverter;
import com.valledor.appmodule.utils.CoordinateTypeConverter;
import com.valledor.appmodule.utils.ElevationTypeConverter;
import com.valledor.appmodule.utils.GnssDataConverter;
import com.valledor.appmodule.utils.ProjectionTypeConverter;
import com.valledor.coordsys.bean.CoordinateDisplayFormatEnum;
import com.valledor.coordsys.bean.CoordinateTypeEnum;
import com.valledor.coordsys.bean.ProjectionTypeEnum;

/**
 * Metadata for TrackPointEntity, whose only link runs back to TrackEntity_ through
 * trackId.
 */
public final class TrackPointEntity_ implements EntityInfo<TrackPointEntity> {
        /**
         * Builds each cursor through TrackPointEntityCursor's constructor, and getCursorFactory
         * returns this same reference.
         */
        public static final CursorFactory<TrackPointEntity> __CURSOR_FACTORY = TrackPointEntityCursor::new;
        /**
         * Reads an object's id through getId, and getIdGetter returns this shared getter.
         */
        public static final IdGetter<TrackPointEntity> __ID_GETTER = TrackPointEntity::getId;

        /**
         * This must stay above the static block. TrackEntity_'s initializer reads
         * TrackPointEntity_.__INSTANCE and trackId, possibly while this class is still
         * loading.
         */
        public static final TrackPointEntity_ __INSTANCE = new TrackPointEntity_();

        /**
         * Assigned once in the static block, like the other final fields below it, and returned by
         * getIdProperty.
         */
        public static final Property<TrackPointEntity> __ID_PROPERTY;

        /**
         * Only the id, uuid, sequenceNumber and trackId are exposed as fields. Every other
         * property is a local inside the static block and can be reached only through
         * __ALL_PROPERTIES.
         */
        public static final Property<TrackPointEntity> uuid;

        /**
         * Int-typed, so unlike the String-typed uuid it always carries a value.
         */
        public static final Property<TrackPointEntity> sequenceNumber;

        /**
         * The long column behind the track relation.
         */
        public static final Property<TrackPointEntity> trackId;

        /**
         * Its order is fixed by the array literal in the static block, and getAllProperties
         * returns this array itself.
         */
        public static final Property<TrackPointEntity>[] __ALL_PROPERTIES;

        /**
         * Built last in the static block, from trackId and TrackEntity_'s instance.
         */
        public static final RelationInfo<TrackPointEntity, TrackEntity> track;

        static {
                // The id property is the only one flagged as the id (the trailing true), and it
                // stays at index 0 of __ALL_PROPERTIES.
                __ID_PROPERTY = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

                // In this class each property's second number is one more than its first, from id
                // (0, 1) through trackId (36, 37). For example, uuid is at index 1 with second
                // number 2.
                uuid = new Property<>(__INSTANCE, 1, 2, String.class, "uuid");

                sequenceNumber = new Property<>(__INSTANCE, 2, 3, int.class, "sequenceNumber");

                // Kept only as a local, so name is reached through __ALL_PROPERTIES at index 3
                // rather than as a field.
                Property<TrackPointEntity> name = new Property<>(__INSTANCE, 3, 4, String.class, "name");

                Property<TrackPointEntity> antennaHeightProperty = new Property<>(__INSTANCE, 4, 5, double.class, "antennaHeight");

                // Converter-backed properties take a second number that continues the run of
                // second numbers around it. For example, antennaHeight has 5, elevationType 6 and
                // coordinateSystemId 7.
                Property<TrackPointEntity> elevationTypeProperty = new Property<>(__INSTANCE, 5, 6, int.class, "elevationType",
                        false, "elevationType", ElevationTypeConverter.class, ElevationTypeEnum.class);

                // The coordinate system is kept as a long id plus a String UUID and a String name,
                // at indices 6 to 8.
                Property<TrackPointEntity> coordinateSystemIdProperty = new Property<>(__INSTANCE, 6, 7, long.class, "coordinateSystemId");

                Property<TrackPointEntity> coordinateSystemUUIDProperty = new Property<>(__INSTANCE, 7, 8, String.class, "coordinateSystemUUID");

                Property<TrackPointEntity> coordinateSystemNameProperty = new Property<>(__INSTANCE, 8, 9, String.class, "coordinateSystemName");

                // coordinateType, coordinateDisplayFormat and projectionType take 10, 11 and 12,
                // and isZoneVisible then resumes with second number 13.
                Property<TrackPointEntity> coordinateTypeProperty = new Property<>(__INSTANCE, 9, 10, int.class, "coordinateType",
                        false, "coordinateType", CoordinateTypeConverter.class, CoordinateTypeEnum.class);

                // The stored type stays int while CoordinateDisplayFormatConverter handles the
                // enum, the same as for elevationType and coordinateType.
                Property<TrackPointEntity> coordinateDisplayFormatProperty = new Property<>(__INSTANCE, 10, 11, int.class, "coordinateDisplayFormat",
                        false, "coordinateDisplayFormat", CoordinateDisplayFormatConverter.class, CoordinateDisplayFormatEnum.class);

                Property<TrackPointEntity> projectionTypeProperty = new Property<>(__INSTANCE, 11, 12, int.class, "projectionType",
                        false, "projectionType", ProjectionTypeConverter.class, ProjectionTypeEnum.class);

                // The only boolean-typed property in this class.
                Property<TrackPointEntity> isZoneVisibleProperty = new Property<>(__INSTANCE, 12, 13, boolean.class, "isZoneVisible");

                Property<TrackPointEntity> geoidFilePathProperty = new Property<>(__INSTANCE, 13, 14, String.class, "geoidFilePath");

                // Three latitude, longitude and height triples follow, for the original, current
                // and target positions. All are doubles, at indices 14 to 22.
                Property<TrackPointEntity> originalGeodeticLatitudeProperty = new Property<>(__INSTANCE, 14, 15, double.class, "originalGeodeticLatitude");

                Property<TrackPointEntity> originalGeodeticLongitudeProperty = new Property<>(__INSTANCE, 15, 16, double.class, "originalGeodeticLongitude");

                Property<TrackPointEntity> originalGeodeticHeightProperty = new Property<>(__INSTANCE, 16, 17, double.class, "originalGeodeticHeight");

                Property<TrackPointEntity> currentGeodeticLatitudeProperty = new Property<>(__INSTANCE, 17, 18, double.class, "currentGeodeticLatitude");

                Property<TrackPointEntity> currentGeodeticLongitudeProperty = new Property<>(__INSTANCE, 18, 19, double.class, "currentGeodeticLongitude");

                Property<TrackPointEntity> currentGeodeticHeightProperty = new Property<>(__INSTANCE, 19, 20, double.class, "currentGeodeticHeight");

                Property<TrackPointEntity> targetGeodeticLatitudeProperty = new Property<>(__INSTANCE, 20, 21, double.class, "targetGeodeticLatitude");

                Property<TrackPointEntity> targetGeodeticLongitudeProperty = new Property<>(__INSTANCE, 21, 22, double.class, "targetGeodeticLongitude");

                Property<TrackPointEntity> targetGeodeticHeightProperty = new Property<>(__INSTANCE, 22, 23, double.class, "targetGeodeticHeight");

                // The target position is also kept as Cartesian X, Y and Z doubles, at indices 23
                // to 25.
                Property<TrackPointEntity> targetCartesianXProperty = new Property<>(__INSTANCE, 23, 24, double.class, "targetCartesianX");

                Property<TrackPointEntity> targetCartesianYProperty = new Property<>(__INSTANCE, 24, 25, double.class, "targetCartesianY");

                Property<TrackPointEntity> targetCartesianZProperty = new Property<>(__INSTANCE, 25, 26, double.class, "targetCartesianZ");

                // Projected target values: northing, easting and height as doubles at indices 26
                // to 28, then the zone as an int at 29.
                Property<TrackPointEntity> targetProjectedNorthingProperty = new Property<>(__INSTANCE, 26, 27, double.class, "targetProjectedNorthing");

                Property<TrackPointEntity> targetProjectedEastingProperty = new Property<>(__INSTANCE, 27, 28, double.class, "targetProjectedEasting");

                Property<TrackPointEntity> targetProjectedHeightProperty = new Property<>(__INSTANCE, 28, 29, double.class, "targetProjectedHeight");

                Property<TrackPointEntity> targetProjectedZoneProperty = new Property<>(__INSTANCE, 29, 30, int.class, "targetProjectedZone");

                // Char-typed, as is targetProjectedHemisphere at index 32. The MGRS grid square
                // between them is a String.
                Property<TrackPointEntity> targetProjectedLatitudeBandProperty = new Property<>(__INSTANCE, 30, 31, char.class, "targetProjectedLatitudeBand");

                Property<TrackPointEntity> targetProjectedMgrsGridSquareProperty = new Property<>(__INSTANCE, 31, 32, String.class, "targetProjectedMgrsGridSquare");

                Property<TrackPointEntity> targetProjectedHemisphereProperty = new Property<>(__INSTANCE, 32, 33, char.class, "targetProjectedHemisphere");

                // gnssData is declared String-typed and tied to GnssData only through
                // GnssDataConverter. Its 34 falls between hemisphere's 33 and createTime's 35.
                Property<TrackPointEntity> gnssDataProperty = new Property<>(__INSTANCE, 33, 34, String.class, "gnssData",
                        false, "gnssData", GnssDataConverter.class, GnssData.class);

                // createTime and updateTime are longs at indices 34 and 35, and trackId follows at
                // 36 as the last entry.
                Property<TrackPointEntity> createTimeProperty = new Property<>(__INSTANCE, 34, 35, long.class, "createTime");

                Property<TrackPointEntity> updateTimeProperty = new Property<>(__INSTANCE, 35, 36, long.class, "updateTime");

                // The trailing true marks the virtual link column. TrackEntity_.points holds this
                // same object, so renaming or renumbering it changes both links.
                trackId = new Property<>(__INSTANCE, 36, 37, long.class, "trackId", true);

                // Each two-number property's first number equals its index here (uuid 1 through
                // trackId 36). Converter-backed entries still occupy positions, for example
                // elevationType at index 5.
                __ALL_PROPERTIES = new Property[]{
                        __ID_PROPERTY,

                        uuid,

                        sequenceNumber,

                        name,

                        antennaHeightProperty,

                        elevationTypeProperty,

                        coordinateSystemIdProperty,

                        coordinateSystemUUIDProperty,

                        coordinateSystemNameProperty,

                        coordinateTypeProperty,

                        coordinateDisplayFormatProperty,

                        projectionTypeProperty,

                        isZoneVisibleProperty,

                        geoidFilePathProperty,

                        originalGeodeticLatitudeProperty,

                        originalGeodeticLongitudeProperty,

                        originalGeodeticHeightProperty,

                        currentGeodeticLatitudeProperty,

                        currentGeodeticLongitudeProperty,

                        currentGeodeticHeightProperty,

                        targetGeodeticLatitudeProperty,

                        targetGeodeticLongitudeProperty,

                        targetGeodeticHeightProperty,

                        targetCartesianXProperty,

                        targetCartesianYProperty,

                        targetCartesianZProperty,

                        targetProjectedNorthingProperty,

                        targetProjectedEastingProperty,

                        targetProjectedHeightProperty,

                        targetProjectedZoneProperty,

                        targetProjectedLatitudeBandProperty,

                        targetProjectedMgrsGridSquareProperty,

                        targetProjectedHemisphereProperty,

                        gnssDataProperty,

                        createTimeProperty,

                        updateTimeProperty,

                        trackId,
                };

                // trackId must be assigned before this line. Reading TrackEntity_.__INSTANCE
                // may start TrackEntity_'s initialization, and its points relation reads
                // trackId, which by then is set.
                track = new RelationInfo<>(__INSTANCE, TrackEntity_.__INSTANCE, trackId,
                        new ToOneGetter2(7));
        }

        /**
         * A fixed literal for this entity. WaterOutletPileMeasurementEntity_ returns 19 for its
         * own, so each metadata class carries its own value.
         */
        @Override
        public final int getEntityId() {
            return 27;
        }

        /**
         * Returns the shared getter from the static field, the same object on every call.
         */
        @Override
        public final IdGetter<TrackPointEntity> getIdGetter() {
            return __ID_GETTER;
        }

        /**
         * getEntityName() and getDbName() return the same name, which matches the simple name of the class getEntityClass()
         * returns. Keep the three in step.
         */
        @Override
        public final String getEntityName() {
            return "TrackPointEntity";
        }

        @Override
        public final String getDbName() {
            return "TrackPointEntity";
        }

        /**
         * Returns the static array itself, so every caller sees the same 37 properties in the
         * index order set in the static block.
         */
        @Override
        public final Property<TrackPointEntity>[] getAllProperties() {
            return __ALL_PROPERTIES;
        }

        @Override
        public final Class<TrackPointEntity> getEntityClass() {
            // The class literal for the entity that these properties describe.
            return TrackPointEntity.class;
        }

        @Override
        public final CursorFactory<TrackPointEntity> getCursorFactory() {
            // Returns the same factory object on every call.
            return __CURSOR_FACTORY;
    }

    /**
     * The property held at index 0 of __ALL_PROPERTIES.
     */
    @Override
    public final Property<TrackPointEntity> getIdProperty() {
        return __ID_PROPERTY;
    }
}
