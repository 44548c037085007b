package com.valledor.appmodule.entity;

import com.google.android.gms.internal.ads.MI;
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
import app.module.support.EntityIdResolver;

/**
 * Metadata for WaterOutletPileMeasurementPointEntity, whose only link runs back to
 * WaterOutletPileMeasurementEntity2 through measurementIdProperty.
 */
public final class WaterOutletPileMeasurementPointEntity2 implements L5.c_2 {
        public static final MI entityFactory = new MI(12);
        public static final EntityIdResolver statementBinder = new EntityIdResolver(13);

        /**
         * This must stay above the static block. WaterOutletPileMeasurementEntity2's initializer
         * reads this instance and measurementIdProperty, possibly while this class is still
         * loading.
         */
        public static final WaterOutletPileMeasurementPointEntity2 instance = new WaterOutletPileMeasurementPointEntity2();

        public static final L5.j_2 uuidProperty;

        public static final L5.j_2 sequenceNumberProperty;

        public static final L5.j_2 measurementIdProperty;

        public static final L5.j_2[] properties;

        public static final Q5.a_2 primaryKeyInfo;

        static {
                L5.j_2 _idProperty = new L5.j_2(long.class);

                uuidProperty = new L5.j_2(1, 2, String.class, "uuid");

                sequenceNumberProperty = new L5.j_2(2, 3, int.class, "sequenceNumber");

                L5.j_2 nameProperty = new L5.j_2(3, 4, String.class, "name");

                L5.j_2 antennaHeightProperty = new L5.j_2(4, 5, double.class, "antennaHeight");

                // Numbers here do not follow position. elevationType has 53, isZoneVisible 12,
                // geoidFilePath 55 and originalGeodeticLatitude 13, so none can be recomputed and
                // each must be kept as written.
                L5.j_2 elevationTypeProperty = new L5.j_2(53, int.class, "elevationType",
                        false, "elevationType", ElevationTypeConverter.class, ElevationTypeEnum.class);

                L5.j_2 coordinateSystemIdProperty = new L5.j_2(6, 6, long.class, "coordinateSystemId");

                L5.j_2 coordinateSystemUUIDProperty = new L5.j_2(7, 7, String.class, "coordinateSystemUUID");

                L5.j_2 coordinateSystemNameProperty = new L5.j_2(8, 8, String.class, "coordinateSystemName");

                // coordinateType takes 9 and projectionType 10, while coordinateDisplayFormat,
                // which sits between them in the array, takes 11. Each number follows its
                // property, not its place.
                L5.j_2 coordinateTypeProperty = new L5.j_2(9, int.class, "coordinateType",
                        false, "coordinateType", CoordinateTypeConverter.class, CoordinateTypeEnum.class);

                L5.j_2 coordinateDisplayFormatProperty = new L5.j_2(11, int.class, "coordinateDisplayFormat",
                        false, "coordinateDisplayFormat", CoordinateDisplayFormatConverter.class, CoordinateDisplayFormatEnum.class);

                L5.j_2 projectionTypeProperty = new L5.j_2(10, int.class, "projectionType",
                        false, "projectionType", ProjectionTypeConverter.class, ProjectionTypeEnum.class);

                L5.j_2 isZoneVisibleProperty = new L5.j_2(12, 12, boolean.class, "isZoneVisible");

                L5.j_2 geoidFilePathProperty = new L5.j_2(13, 55, String.class, "geoidFilePath");

                L5.j_2 originalGeodeticLatitudeProperty = new L5.j_2(14, 13, double.class, "originalGeodeticLatitude");

                L5.j_2 originalGeodeticLongitudeProperty = new L5.j_2(15, 14, double.class, "originalGeodeticLongitude");

                L5.j_2 originalGeodeticHeightProperty = new L5.j_2(16, 15, double.class, "originalGeodeticHeight");

                // The second numbers jump from 15 to 37 here and run up to 52 at
                // targetProjectedHemisphere.
                L5.j_2 currentGeodeticLatitudeProperty = new L5.j_2(17, 37, double.class, "currentGeodeticLatitude");

                L5.j_2 currentGeodeticLongitudeProperty = new L5.j_2(18, 38, double.class, "currentGeodeticLongitude");

                L5.j_2 currentGeodeticHeightProperty = new L5.j_2(19, 39, double.class, "currentGeodeticHeight");

                L5.j_2 targetGeodeticLatitudeProperty = new L5.j_2(20, 40, double.class, "targetGeodeticLatitude");

                L5.j_2 targetGeodeticLongitudeProperty = new L5.j_2(21, 41, double.class, "targetGeodeticLongitude");

                L5.j_2 targetGeodeticHeightProperty = new L5.j_2(22, 42, double.class, "targetGeodeticHeight");

                L5.j_2 targetCartesianXProperty = new L5.j_2(23, 43, double.class, "targetCartesianX");

                L5.j_2 targetCartesianYProperty = new L5.j_2(24, 44, double.class, "targetCartesianY");

                L5.j_2 targetCartesianZProperty = new L5.j_2(25, 45, double.class, "targetCartesianZ");

                L5.j_2 targetProjectedNorthingProperty = new L5.j_2(26, 46, double.class, "targetProjectedNorthing");

                L5.j_2 targetProjectedEastingProperty = new L5.j_2(27, 47, double.class, "targetProjectedEasting");

                L5.j_2 targetProjectedHeightProperty = new L5.j_2(28, 48, double.class, "targetProjectedHeight");

                L5.j_2 targetProjectedZoneProperty = new L5.j_2(29, 49, int.class, "targetProjectedZone");

                L5.j_2 targetProjectedLatitudeBandProperty = new L5.j_2(30, 50, char.class, "targetProjectedLatitudeBand");

                L5.j_2 targetProjectedMgrsGridSquareProperty = new L5.j_2(31, 51, String.class, "targetProjectedMgrsGridSquare");

                L5.j_2 targetProjectedHemisphereProperty = new L5.j_2(32, 52, char.class, "targetProjectedHemisphere");

                // Apart from stakeoutStatus, the names and order of the properties match
                // TrackPointEntity2, with measurementId in place of trackId. The numbers differ,
                // so entries can't be copied between the two classes.
                L5.j_2 stakeoutStatusProperty = new L5.j_2(36, int.class, "stakeoutStatus",
                        false, "stakeoutStatus", StakeoutStatusConverter.class, StakeoutStatusEnum.class);

                L5.j_2 gnssDataProperty = new L5.j_2(54, String.class, "gnssData",
                        false, "gnssData", GnssDataConverter.class, GnssData.class);

                // The first numbers 35, 36 and 37 match these properties' indexes in properties,
                // while their second numbers are 33, 34 and 35.
                L5.j_2 createTimeProperty = new L5.j_2(35, 33, long.class, "createTime");

                L5.j_2 updateTimeProperty = new L5.j_2(36, 34, long.class, "updateTime");

                // The trailing 0 marks the link column.
                // WaterOutletPileMeasurementEntity2.measurementPointRelation holds this same
                // object, so changing it affects both links.
                measurementIdProperty = new L5.j_2(37, 35, long.class, "measurementId", 0);

                // Each two-number property's first number equals its index here (uuid 1,
                // isZoneVisible 12, measurementId 37).
                properties = new L5.j_2[]{
                        _idProperty,

                        uuidProperty,

                        sequenceNumberProperty,

                        nameProperty,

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

                        stakeoutStatusProperty,

                        gnssDataProperty,

                        createTimeProperty,

                        updateTimeProperty,

                        measurementIdProperty,
                };

                // measurementIdProperty must be assigned before this line. Reading
                // WaterOutletPileMeasurementEntity2.instance may start that class's
                // initialization, which reads measurementIdProperty back.
                primaryKeyInfo = new Q5.a_2(instance, WaterOutletPileMeasurementEntity2.instance, measurementIdProperty,
                        new ToOneGetter2(10));
        }

        @Override
        public final int D() {
            return 21;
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
            return "WaterOutletPileMeasurementPointEntity";
        }

        @Override
        public final String T() {
            return "WaterOutletPileMeasurementPointEntity";
        }

        @Override
        public final L5.j_2[] s() {
            return properties;
        }

        @Override
        public final Class u() {
            return WaterOutletPileMeasurementPointEntity.class;
        }

        @Override
        public final N5.a_2 y() {
            return entityFactory;
    }
}
