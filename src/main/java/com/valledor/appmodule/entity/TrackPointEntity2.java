package com.valledor.appmodule.entity;

import com.google.android.gms.internal.ads.MI;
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
import app.module.support.EntityIdResolver;

/**
 * Metadata for TrackPointEntity, whose only link runs back to TrackEntity2 through
 * trackIdProperty.
 */
public final class TrackPointEntity2 implements L5.c_2 {
        public static final MI entityFactory = new MI(11);
        public static final EntityIdResolver statementBinder = new EntityIdResolver(12);

        /**
         * This must stay above the static block. TrackEntity2's initializer reads
         * TrackPointEntity2.instance and trackIdProperty, possibly while this class is still
         * loading.
         */
        public static final TrackPointEntity2 instance = new TrackPointEntity2();

        public static final L5.j_2 uuidProperty;

        public static final L5.j_2 sequenceNumberProperty;

        public static final L5.j_2 trackIdProperty;

        public static final L5.j_2[] properties;

        public static final Q5.a_2 primaryKeyInfo;

        static {
                // The id property is the only one built with neither numbers nor a name, and it
                // stays at index 0 of properties.
                L5.j_2 _idProperty = new L5.j_2(long.class);

                uuidProperty = new L5.j_2(1, 2, String.class, "uuid");

                sequenceNumberProperty = new L5.j_2(2, 3, int.class, "sequenceNumber");

                L5.j_2 nameProperty = new L5.j_2(3, 4, String.class, "name");

                L5.j_2 antennaHeightProperty = new L5.j_2(4, 5, double.class, "antennaHeight");

                // Converter-backed properties take a single number, and it continues the run of
                // second numbers around it. For example, antennaHeight has 5, elevationType 6 and
                // coordinateSystemId 7.
                L5.j_2 elevationTypeProperty = new L5.j_2(6, int.class, "elevationType",
                        false, "elevationType", ElevationTypeConverter.class, ElevationTypeEnum.class);

                L5.j_2 coordinateSystemIdProperty = new L5.j_2(6, 7, long.class, "coordinateSystemId");

                L5.j_2 coordinateSystemUUIDProperty = new L5.j_2(7, 8, String.class, "coordinateSystemUUID");

                L5.j_2 coordinateSystemNameProperty = new L5.j_2(8, 9, String.class, "coordinateSystemName");

                // coordinateType, coordinateDisplayFormat and projectionType take 10, 11 and 12,
                // and isZoneVisible then resumes with second number 13.
                L5.j_2 coordinateTypeProperty = new L5.j_2(10, int.class, "coordinateType",
                        false, "coordinateType", CoordinateTypeConverter.class, CoordinateTypeEnum.class);

                L5.j_2 coordinateDisplayFormatProperty = new L5.j_2(11, int.class, "coordinateDisplayFormat",
                        false, "coordinateDisplayFormat", CoordinateDisplayFormatConverter.class, CoordinateDisplayFormatEnum.class);

                L5.j_2 projectionTypeProperty = new L5.j_2(12, int.class, "projectionType",
                        false, "projectionType", ProjectionTypeConverter.class, ProjectionTypeEnum.class);

                L5.j_2 isZoneVisibleProperty = new L5.j_2(12, 13, boolean.class, "isZoneVisible");

                L5.j_2 geoidFilePathProperty = new L5.j_2(13, 14, String.class, "geoidFilePath");

                L5.j_2 originalGeodeticLatitudeProperty = new L5.j_2(14, 15, double.class, "originalGeodeticLatitude");

                L5.j_2 originalGeodeticLongitudeProperty = new L5.j_2(15, 16, double.class, "originalGeodeticLongitude");

                L5.j_2 originalGeodeticHeightProperty = new L5.j_2(16, 17, double.class, "originalGeodeticHeight");

                L5.j_2 currentGeodeticLatitudeProperty = new L5.j_2(17, 18, double.class, "currentGeodeticLatitude");

                L5.j_2 currentGeodeticLongitudeProperty = new L5.j_2(18, 19, double.class, "currentGeodeticLongitude");

                L5.j_2 currentGeodeticHeightProperty = new L5.j_2(19, 20, double.class, "currentGeodeticHeight");

                L5.j_2 targetGeodeticLatitudeProperty = new L5.j_2(20, 21, double.class, "targetGeodeticLatitude");

                L5.j_2 targetGeodeticLongitudeProperty = new L5.j_2(21, 22, double.class, "targetGeodeticLongitude");

                L5.j_2 targetGeodeticHeightProperty = new L5.j_2(22, 23, double.class, "targetGeodeticHeight");

                L5.j_2 targetCartesianXProperty = new L5.j_2(23, 24, double.class, "targetCartesianX");

                L5.j_2 targetCartesianYProperty = new L5.j_2(24, 25, double.class, "targetCartesianY");

                L5.j_2 targetCartesianZProperty = new L5.j_2(25, 26, double.class, "targetCartesianZ");

                L5.j_2 targetProjectedNorthingProperty = new L5.j_2(26, 27, double.class, "targetProjectedNorthing");

                L5.j_2 targetProjectedEastingProperty = new L5.j_2(27, 28, double.class, "targetProjectedEasting");

                L5.j_2 targetProjectedHeightProperty = new L5.j_2(28, 29, double.class, "targetProjectedHeight");

                L5.j_2 targetProjectedZoneProperty = new L5.j_2(29, 30, int.class, "targetProjectedZone");

                L5.j_2 targetProjectedLatitudeBandProperty = new L5.j_2(30, 31, char.class, "targetProjectedLatitudeBand");

                L5.j_2 targetProjectedMgrsGridSquareProperty = new L5.j_2(31, 32, String.class, "targetProjectedMgrsGridSquare");

                L5.j_2 targetProjectedHemisphereProperty = new L5.j_2(32, 33, char.class, "targetProjectedHemisphere");

                // gnssData is declared String-typed and tied to GnssData only through
                // GnssDataConverter. Its 34 falls between hemisphere's 33 and createTime's 35.
                L5.j_2 gnssDataProperty = new L5.j_2(34, String.class, "gnssData",
                        false, "gnssData", GnssDataConverter.class, GnssData.class);

                L5.j_2 createTimeProperty = new L5.j_2(34, 35, long.class, "createTime");

                L5.j_2 updateTimeProperty = new L5.j_2(35, 36, long.class, "updateTime");

                // The trailing 0 marks the link column. TrackEntity2.trackPointRelation holds this
                // same object, so renaming or renumbering it changes both links.
                trackIdProperty = new L5.j_2(36, 37, long.class, "trackId", 0);

                // Each two-number property's first number equals its index here (uuid 1 through
                // trackId 36). Converter-backed entries still occupy positions, for example
                // elevationType at index 5.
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

                        gnssDataProperty,

                        createTimeProperty,

                        updateTimeProperty,

                        trackIdProperty,
                };

                // trackIdProperty must be assigned before this line. Reading TrackEntity2.instance
                // may start TrackEntity2's initialization, and its trackPointRelation reads
                // trackIdProperty, which by then is set.
                primaryKeyInfo = new Q5.a_2(instance, TrackEntity2.instance, trackIdProperty,
                        new ToOneGetter2(7));
        }

        @Override
        public final int D() {
            return 27;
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
            return "TrackPointEntity";
        }

        @Override
        public final String T() {
            return "TrackPointEntity";
        }

        @Override
        public final L5.j_2[] s() {
            return properties;
        }

        @Override
        public final Class u() {
            return TrackPointEntity.class;
        }

        @Override
        public final N5.a_2 y() {
            return entityFactory;
    }
}
