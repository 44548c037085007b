/*
 * Describes WaterOutletPileMeasurementPointEntity to ObjectBox: its model entity id, its 38
 * properties (each with an ordinal, a property id, a column type and, for enum and GnssData
 * columns, a converter), its cursor factory and id getter, and its to-one relation to
 * WaterOutletPileMeasurementEntity. Static initialization runs in text order. The factory, the id
 * getter and __INSTANCE come first. Then the static block builds every Property against
 * __INSTANCE, gathers them in __ALL_PROPERTIES in ordinal order, and creates the relation last,
 * from measurementId. The interface methods only return these static objects, so every caller gets
 * the same shared metadata.
 */
package com.valledor.appmodule.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.relation.RelationInfo;
import com.valledor.appmodule.bean.ElevationTypeEnum;
import com.valledor.appmodule.bean.GnssData;
import com.valledor.appmodule.bean.StakeoutStatusEnum;
import com.valledor.appmodule.utils.CoordinateDisplayFormatConverter;
import com.valledor.appmodule.utils.CoordinateTypeConverter;
import com.valledor.appmodule.utils.ElevationTypeConverter;
import com.valledor.appmodule.utils.GnssDataConverter;
import com.valledor.appmodule.utils.ProjectionTypeConverter;
import com.valledor.appmodule.utils.StakeoutStatusConverter;
import com.valledor.coordsys.bean.CoordinateDisplayFormatEnum;
import com.valledor.coordsys.bean.CoordinateTypeEnum;
import com.valledor.coordsys.bean.ProjectionTypeEnum;

/**
 * Metadata for WaterOutletPileMeasurementPointEntity, whose only link runs back to
 * WaterOutletPileMeasurementEntity_ through measurementId.
 */
public final class WaterOutletPileMeasurementPointEntity_ implements EntityInfo<WaterOutletPileMeasurementPointEntity> {
        /**
         * getCursorFactory hands out this constructor reference, and the store creates
         * WaterOutletPileMeasurementPointEntityCursor instances through it.
         */
        public static final CursorFactory<WaterOutletPileMeasurementPointEntity> __CURSOR_FACTORY = WaterOutletPileMeasurementPointEntityCursor::new;
        /**
         * Returned by getIdGetter; reads an object's id through
         * WaterOutletPileMeasurementPointEntity::getId.
         */
        public static final IdGetter<WaterOutletPileMeasurementPointEntity> __ID_GETTER = WaterOutletPileMeasurementPointEntity::getId;

        /**
         * This must stay above the static block. WaterOutletPileMeasurementEntity_'s initializer
         * reads this instance and measurementId, possibly while this class is still
         * loading.
         */
        public static final WaterOutletPileMeasurementPointEntity_ __INSTANCE = new WaterOutletPileMeasurementPointEntity_();

        /**
         * Blank final that the static block assigns first (ordinal 0, property id 1);
         * getIdProperty returns it.
         */
        public static final Property<WaterOutletPileMeasurementPointEntity> __ID_PROPERTY;

        /**
         * Only this, sequenceNumber, measurementId and __ID_PROPERTY are public fields. Every
         * other property exists only as a local of the static block and is reachable only through
         * __ALL_PROPERTIES.
         */
        public static final Property<WaterOutletPileMeasurementPointEntity> uuid;

        public static final Property<WaterOutletPileMeasurementPointEntity> sequenceNumber;

        /**
         * Assigned near the end of the static block, after every other property but before
         * __ALL_PROPERTIES and measurement read it.
         */
        public static final Property<WaterOutletPileMeasurementPointEntity> measurementId;

        /**
         * Filled in ordinal order from 0 to 37, so it has 38 entries; getAllProperties returns
         * this very array, not a copy.
         */
        public static final Property<WaterOutletPileMeasurementPointEntity>[] __ALL_PROPERTIES;

        /**
         * Built last in the static block from measurementId, so each point refers to at most one
         * WaterOutletPileMeasurementEntity.
         */
        public static final RelationInfo<WaterOutletPileMeasurementPointEntity, WaterOutletPileMeasurementEntity> measurement;

        static {
                // The seven-argument form with true marks this as the id property and gives its
                // column name.
                __ID_PROPERTY = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

                // From id through antennaHeight, each property id is the ordinal plus one; for
                // example, uuid has ordinal 1 and id 2, and antennaHeight has 4 and 5.
                uuid = new Property<>(__INSTANCE, 1, 2, String.class, "uuid");

                sequenceNumber = new Property<>(__INSTANCE, 2, 3, int.class, "sequenceNumber");

                Property<WaterOutletPileMeasurementPointEntity> name = new Property<>(__INSTANCE, 3, 4, String.class, "name");

                Property<WaterOutletPileMeasurementPointEntity> antennaHeightProperty = new Property<>(__INSTANCE, 4, 5, double.class, "antennaHeight");

                // Numbers here do not follow position. elevationType has 53, isZoneVisible 12,
                // geoidFilePath 55 and originalGeodeticLatitude 13, so none can be recomputed and
                // each must be kept as written.
                Property<WaterOutletPileMeasurementPointEntity> elevationTypeProperty = new Property<>(__INSTANCE, 5, 53, int.class, "elevationType",
                        false, "elevationType", ElevationTypeConverter.class, ElevationTypeEnum.class);

                // coordinateSystemId, coordinateSystemUUID and coordinateSystemName have ordinal
                // equal to id (6, 7 and 8), which resumes the sequence after elevationType took
                // 53.
                Property<WaterOutletPileMeasurementPointEntity> coordinateSystemIdProperty = new Property<>(__INSTANCE, 6, 6, long.class, "coordinateSystemId");

                Property<WaterOutletPileMeasurementPointEntity> coordinateSystemUUIDProperty = new Property<>(__INSTANCE, 7, 7, String.class, "coordinateSystemUUID");

                Property<WaterOutletPileMeasurementPointEntity> coordinateSystemNameProperty = new Property<>(__INSTANCE, 8, 8, String.class, "coordinateSystemName");

                // coordinateType takes 9 and projectionType 10, while coordinateDisplayFormat,
                // which sits between them in the array, takes 11. Each number follows its
                // property, not its place.
                Property<WaterOutletPileMeasurementPointEntity> coordinateTypeProperty = new Property<>(__INSTANCE, 9, 9, int.class, "coordinateType",
                        false, "coordinateType", CoordinateTypeConverter.class, CoordinateTypeEnum.class);

                // Converted columns declare the stored type (int here) together with the converter
                // and the entity-side type; CoordinateDisplayFormatConverter maps between the int
                // and CoordinateDisplayFormatEnum.
                Property<WaterOutletPileMeasurementPointEntity> coordinateDisplayFormatProperty = new Property<>(__INSTANCE, 10, 11, int.class, "coordinateDisplayFormat",
                        false, "coordinateDisplayFormat", CoordinateDisplayFormatConverter.class, CoordinateDisplayFormatEnum.class);

                Property<WaterOutletPileMeasurementPointEntity> projectionTypeProperty = new Property<>(__INSTANCE, 11, 10, int.class, "projectionType",
                        false, "projectionType", ProjectionTypeConverter.class, ProjectionTypeEnum.class);

                // Stored as a boolean column; here ordinal and id are both 12.
                Property<WaterOutletPileMeasurementPointEntity> isZoneVisibleProperty = new Property<>(__INSTANCE, 12, 12, boolean.class, "isZoneVisible");

                Property<WaterOutletPileMeasurementPointEntity> geoidFilePathProperty = new Property<>(__INSTANCE, 13, 55, String.class, "geoidFilePath");

                // From here through originalGeodeticHeight the id trails the ordinal by one: 14
                // gives 13, 15 gives 14 and 16 gives 15.
                Property<WaterOutletPileMeasurementPointEntity> originalGeodeticLatitudeProperty = new Property<>(__INSTANCE, 14, 13, double.class, "originalGeodeticLatitude");

                Property<WaterOutletPileMeasurementPointEntity> originalGeodeticLongitudeProperty = new Property<>(__INSTANCE, 15, 14, double.class, "originalGeodeticLongitude");

                Property<WaterOutletPileMeasurementPointEntity> originalGeodeticHeightProperty = new Property<>(__INSTANCE, 16, 15, double.class, "originalGeodeticHeight");

                // The second numbers jump from 15 to 37 here and run up to 52 at
                // targetProjectedHemisphere.
                Property<WaterOutletPileMeasurementPointEntity> currentGeodeticLatitudeProperty = new Property<>(__INSTANCE, 17, 37, double.class, "currentGeodeticLatitude");

                // Across this run the id is the ordinal plus 20: currentGeodeticLongitude maps 18
                // to 38, and so on through targetProjectedHemisphere, which maps 32 to 52.
                Property<WaterOutletPileMeasurementPointEntity> currentGeodeticLongitudeProperty = new Property<>(__INSTANCE, 18, 38, double.class, "currentGeodeticLongitude");

                Property<WaterOutletPileMeasurementPointEntity> currentGeodeticHeightProperty = new Property<>(__INSTANCE, 19, 39, double.class, "currentGeodeticHeight");

                Property<WaterOutletPileMeasurementPointEntity> targetGeodeticLatitudeProperty = new Property<>(__INSTANCE, 20, 40, double.class, "targetGeodeticLatitude");

                Property<WaterOutletPileMeasurementPointEntity> targetGeodeticLongitudeProperty = new Property<>(__INSTANCE, 21, 41, double.class, "targetGeodeticLongitude");

                Property<WaterOutletPileMeasurementPointEntity> targetGeodeticHeightProperty = new Property<>(__INSTANCE, 22, 42, double.class, "targetGeodeticHeight");

                Property<WaterOutletPileMeasurementPointEntity> targetCartesianXProperty = new Property<>(__INSTANCE, 23, 43, double.class, "targetCartesianX");

                Property<WaterOutletPileMeasurementPointEntity> targetCartesianYProperty = new Property<>(__INSTANCE, 24, 44, double.class, "targetCartesianY");

                Property<WaterOutletPileMeasurementPointEntity> targetCartesianZProperty = new Property<>(__INSTANCE, 25, 45, double.class, "targetCartesianZ");

                Property<WaterOutletPileMeasurementPointEntity> targetProjectedNorthingProperty = new Property<>(__INSTANCE, 26, 46, double.class, "targetProjectedNorthing");

                Property<WaterOutletPileMeasurementPointEntity> targetProjectedEastingProperty = new Property<>(__INSTANCE, 27, 47, double.class, "targetProjectedEasting");

                Property<WaterOutletPileMeasurementPointEntity> targetProjectedHeightProperty = new Property<>(__INSTANCE, 28, 48, double.class, "targetProjectedHeight");

                // targetProjectedZone is an int column, while the latitude band and hemisphere
                // below are char columns.
                Property<WaterOutletPileMeasurementPointEntity> targetProjectedZoneProperty = new Property<>(__INSTANCE, 29, 49, int.class, "targetProjectedZone");

                Property<WaterOutletPileMeasurementPointEntity> targetProjectedLatitudeBandProperty = new Property<>(__INSTANCE, 30, 50, char.class, "targetProjectedLatitudeBand");

                Property<WaterOutletPileMeasurementPointEntity> targetProjectedMgrsGridSquareProperty = new Property<>(__INSTANCE, 31, 51, String.class, "targetProjectedMgrsGridSquare");

                Property<WaterOutletPileMeasurementPointEntity> targetProjectedHemisphereProperty = new Property<>(__INSTANCE, 32, 52, char.class, "targetProjectedHemisphere");

                // Apart from stakeoutStatus, the names and order of the properties match
                // TrackPointEntity_, with measurementId in place of trackId. The numbers differ,
                // so entries can't be copied between the two classes.
                Property<WaterOutletPileMeasurementPointEntity> stakeoutStatus = new Property<>(__INSTANCE, 33, 36, int.class, "stakeoutStatus",
                        false, "stakeoutStatus", StakeoutStatusConverter.class, StakeoutStatusEnum.class);

                // gnssData is stored as a String column, and GnssDataConverter maps it to and from
                // GnssData; its id 54 sits between elevationType's 53 and geoidFilePath's 55.
                Property<WaterOutletPileMeasurementPointEntity> gnssDataProperty = new Property<>(__INSTANCE, 34, 54, String.class, "gnssData",
                        false, "gnssData", GnssDataConverter.class, GnssData.class);

                // The first numbers 35, 36 and 37 match these properties' indexes in __ALL_PROPERTIES,
                // while their second numbers are 33, 34 and 35.
                Property<WaterOutletPileMeasurementPointEntity> createTimeProperty = new Property<>(__INSTANCE, 35, 33, long.class, "createTime");

                Property<WaterOutletPileMeasurementPointEntity> updateTimeProperty = new Property<>(__INSTANCE, 36, 34, long.class, "updateTime");

                // The trailing true marks the virtual link column.
                // WaterOutletPileMeasurementEntity_.points holds this same
                // object, so changing it affects both links.
                measurementId = new Property<>(__INSTANCE, 37, 35, long.class, "measurementId", true);

                // Each two-number property's first number equals its index here (uuid 1,
                // isZoneVisible 12, measurementId 37).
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

                        stakeoutStatus,

                        gnssDataProperty,

                        createTimeProperty,

                        updateTimeProperty,

                        measurementId,
                };

                // measurementId must be assigned before this line. Reading
                // WaterOutletPileMeasurementEntity_.__INSTANCE may start that class's
                // initialization, which reads measurementId back.
                measurement = new RelationInfo<>(__INSTANCE, WaterOutletPileMeasurementEntity_.__INSTANCE, measurementId,
                        new ToOneGetter2(10));
        }

        @Override
        public final int getEntityId() {
            // Model entity id for this class; WaypointEntity_ returns 25, and the two must stay
            // distinct.
            return 21;
        }

        @Override
        public final IdGetter<WaterOutletPileMeasurementPointEntity> getIdGetter() {
            // Returns the shared static getter, so every call yields the same instance.
            return __ID_GETTER;
        }

        /**
         * getEntityName() and getDbName() return the same name, which matches the simple name of the class getEntityClass()
         * returns. Keep the three in step.
         */
        @Override
        public final String getEntityName() {
            return "WaterOutletPileMeasurementPointEntity";
        }

        @Override
        public final String getDbName() {
            return "WaterOutletPileMeasurementPointEntity";
        }

        @Override
        public final Property<WaterOutletPileMeasurementPointEntity>[] getAllProperties() {
            // Returns the static array itself, so any change made through it reaches every caller.
            return __ALL_PROPERTIES;
        }

        @Override
        public final Class<WaterOutletPileMeasurementPointEntity> getEntityClass() {
            return WaterOutletPileMeasurementPointEntity.class;
        }

        @Override
        public final CursorFactory<WaterOutletPileMeasurementPointEntity> getCursorFactory() {
            // Returns the shared constructor reference held in __CURSOR_FACTORY.
            return __CURSOR_FACTORY;
    }

    @Override
    public final Property<WaterOutletPileMeasurementPointEntity> getIdProperty() {
        // The same object that sits at ordinal 0 of __ALL_PROPERTIES.
        return __ID_PROPERTY;
    }
}
