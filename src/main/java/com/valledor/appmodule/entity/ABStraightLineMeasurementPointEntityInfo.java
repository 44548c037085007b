package com.valledor.appmodule.entity;

import com.google.android.gms.internal.ads.FI;
import app.module.support.EntityCursorFactory;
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
 * Metadata for ABStraightLineMeasurementPointEntity. Each point links to one measurement through
 * measurementId, and that measurement's relationAccessor uses the same property as its backlink.
 */
public final class ABStraightLineMeasurementPointEntityInfo implements L5.c_2 {
    public static final EntityCursorFactory cursorFactory = new EntityCursorFactory(3);

    public static final FI statementBinder = new FI(3);

    /**
     * This must be declared before keyAccessor. This class and ABStraightLineMeasurementEntityInfo
     * read each other's instance in static fields, so whichever initialises first triggers the
     * other. Each instance has to be set before that happens.
     */
    public static final ABStraightLineMeasurementPointEntityInfo instance = new ABStraightLineMeasurementPointEntityInfo();

    private static final L5.j_2 idProperty = new L5.j_2(long.class);

    /**
     * In the two-number form, the first number equals the position in properties: uuid 1,
     * geoidFilePath 13, measurementId 36. The second follows no such sequence (geoidFilePath 54,
     * originalGeodeticLatitude 13), so neither can be derived from the other.
     */
    public static final L5.j_2 uuidProperty = new L5.j_2(1, 2, String.class, "uuid");

    public static final L5.j_2 pointTypeProperty = new L5.j_2(2, 3, char.class, "pointType");

    private static final L5.j_2 nameProperty = new L5.j_2(3, 4, String.class, "name");

    private static final L5.j_2 antennaHeightProperty = new L5.j_2(4, 5, double.class, "antennaHeight");

    /**
     * The converter form carries one number that is not the array position. elevationType carries
     * 52 but sits at 5. coordinateDisplayFormat carries 11 but sits at 10, and projectionType
     * carries 10 but sits at 11.
     */
    private static final L5.j_2 elevationTypeProperty  = new L5.j_2(52, int.class, "elevationType", false, "elevationType", ElevationTypeConverter.class, ElevationTypeEnum.class);

    private static final L5.j_2 coordinateSystemIdProperty = new L5.j_2(6, 6, long.class, "coordinateSystemId");

    private static final L5.j_2 coordinateSystemUUIDProperty = new L5.j_2(7, 7, String.class, "coordinateSystemUUID");

    private static final L5.j_2 coordinateSystemNameProperty = new L5.j_2(8, 8, String.class, "coordinateSystemName");

    private static final L5.j_2 coordinateTypeProperty = new L5.j_2(9, int.class, "coordinateType", false, "coordinateType", CoordinateTypeConverter.class, CoordinateTypeEnum.class);

    private static final L5.j_2 coordinateDisplayFormatProperty = new L5.j_2(11, int.class, "coordinateDisplayFormat", false, "coordinateDisplayFormat", CoordinateDisplayFormatConverter.class, CoordinateDisplayFormatEnum.class);

    private static final L5.j_2 projectionTypeProperty = new L5.j_2(10, int.class, "projectionType", false, "projectionType", ProjectionTypeConverter.class, ProjectionTypeEnum.class);

    private static final L5.j_2 isZoneVisibleProperty = new L5.j_2(12, 12, boolean.class, "isZoneVisible");

    private static final L5.j_2 geoidFilePathProperty = new L5.j_2(13, 54, String.class, "geoidFilePath");

    private static final L5.j_2 originalGeodeticLatitudeProperty = new L5.j_2(14, 13, double.class, "originalGeodeticLatitude");

    private static final L5.j_2 originalGeodeticLongitudeProperty = new L5.j_2(15, 14, double.class, "originalGeodeticLongitude");

    private static final L5.j_2 originalGeodeticHeightProperty = new L5.j_2(16, 15, double.class, "originalGeodeticHeight");


    private static final L5.j_2 currentGeodeticLatitudeProperty = new L5.j_2(17, 36, double.class, "currentGeodeticLatitude");

    private static final L5.j_2 currentGeodeticLongitudeProperty = new L5.j_2(18, 37, double.class, "currentGeodeticLongitude");

    private static final L5.j_2 currentGeodeticHeightProperty = new L5.j_2(19, 38, double.class, "currentGeodeticHeight");


    private static final L5.j_2 targetGeodeticLatitudeProperty = new L5.j_2(20, 39, double.class, "targetGeodeticLatitude");

    private static final L5.j_2 targetGeodeticLongitudeProperty = new L5.j_2(21, 40, double.class, "targetGeodeticLongitude");

    private static final L5.j_2 targetGeodeticHeightProperty = new L5.j_2(22, 41, double.class, "targetGeodeticHeight");


    private static final L5.j_2 targetCartesianXProperty = new L5.j_2(23, 42, double.class, "targetCartesianX");

    private static final L5.j_2 targetCartesianYProperty = new L5.j_2(24, 43, double.class, "targetCartesianY");

    private static final L5.j_2 targetCartesianZProperty = new L5.j_2(25, 44, double.class, "targetCartesianZ");


    private static final L5.j_2 targetProjectedNorthingProperty = new L5.j_2(26, 45, double.class, "targetProjectedNorthing");

    private static final L5.j_2 targetProjectedEastingProperty = new L5.j_2(27, 46, double.class, "targetProjectedEasting");

    private static final L5.j_2 targetProjectedHeightProperty = new L5.j_2(28, 47, double.class, "targetProjectedHeight");

    private static final L5.j_2 targetProjectedZoneProperty = new L5.j_2(29, 48, int.class, "targetProjectedZone");

    private static final L5.j_2 targetProjectedLatitudeBandProperty = new L5.j_2(30, 49, char.class, "targetProjectedLatitudeBand");

    private static final L5.j_2 targetProjectedMgrsGridSquareProperty = new L5.j_2(31, 50, String.class, "targetProjectedMgrsGridSquare");

    private static final L5.j_2 targetProjectedHemisphereProperty = new L5.j_2(32, 51, char.class, "targetProjectedHemisphere");

    /**
     * A GnssData object is held in a String column through GnssDataConverter. Unlike the enum
     * properties, this one is not declared as int.
     */
    private static final L5.j_2 gnssDataProperty = new L5.j_2(53, String.class, "gnssData", false, "gnssData", GnssDataConverter.class, GnssData.class);

    private static final L5.j_2 createTimeProperty = new L5.j_2(34, 33, long.class, "createTime");

    private static final L5.j_2 updateTimeProperty = new L5.j_2(35, 34, long.class, "updateTime");

    /**
     * ABStraightLineMeasurementEntityInfo.relationAccessor reads this as its backlink property,
     * and keyAccessor below reads it too. It must stay declared above keyAccessor, or the accessor
     * would be built with null during static initialisation.
     */
    public static final L5.j_2 measurementIdProperty = new L5.j_2(36, 35, long.class, "measurementId", 0);


    /**
     * Positions in this array are what the first constructor number refers to. Inserting a
     * property shifts every later one, so their numbers would no longer match.
     */
    public static final L5.j_2[] properties = new L5.j_2[]{
            idProperty,
            uuidProperty,
            pointTypeProperty,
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
            measurementIdProperty
    };

    // Link to the owning measurement through measurementId
    public static final Q5.a_2 keyAccessor = new Q5.a_2(instance, ABStraightLineMeasurementEntityInfo.instance, measurementIdProperty, new RelationGetter(5));

    @Override
    public final String P() {
        return "ABStraightLineMeasurementPointEntity";
    }

    @Override
    public final int D() {
        return 16;
    }

    @Override
    public final String T() {
        return "ABStraightLineMeasurementPointEntity";
    }

    @Override
    public final L5.j_2[] s() {
        return properties;
    }

    @Override
    public final Class u() {
        return ABStraightLineMeasurementPointEntity.class;
    }

    @Override
    public final N5.a_2 y() {
        return cursorFactory;
    }

    @Override
    public final N5.b_2 I() {
        return statementBinder;
    }
}
