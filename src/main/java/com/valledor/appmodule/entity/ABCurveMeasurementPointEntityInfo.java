package com.valledor.appmodule.entity;

import com.google.android.gms.internal.ads.FI;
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
 * Static property and relation descriptors for ABCurveMeasurementPointEntity. The array below
 * lists 38 properties.
 */
public final class ABCurveMeasurementPointEntityInfo implements L5.c_2 {
    public static final n4.f_2 idFactory = new n4.f_2(2);
    public static final FI cursorFactory = new FI(2);
    public static final L5.j_2 measurementIdProperty;
    public static final Q5.a_2 measurementRelation;
    public static final ABCurveMeasurementPointEntityInfo INSTANCE = new ABCurveMeasurementPointEntityInfo();
    public static final L5.j_2[] properties;
    public static final L5.j_2 sequenceNumberProperty;
    public static final L5.j_2 uuidProperty;

    static {
        L5.j_2 id = new L5.j_2(Long.TYPE);
        L5.j_2 uuid = new L5.j_2(1, 2, String.class, "uuid");
        uuidProperty = uuid;
        L5.j_2 pointType = new L5.j_2(2, 3, Character.TYPE, "pointType");
        L5.j_2 sequenceNumber = new L5.j_2(3, 4, Integer.TYPE, "sequenceNumber");
        sequenceNumberProperty = sequenceNumber;
        L5.j_2 name = new L5.j_2(4, 5, String.class, "name");
        Class doubleType = Double.TYPE;
        L5.j_2 antennaHeight = new L5.j_2(5, 6, doubleType, "antennaHeight");
        // Elevation type and the coordinate, format and projection types are stored as Integer
        // through converters. They are read back as their enums.
        L5.j_2 elevationType = new L5.j_2(53, Integer.TYPE, "elevationType", false, "elevationType", ElevationTypeConverter.class, ElevationTypeEnum.class);
        Class intType = Integer.TYPE;
        L5.j_2 coordinateSystemId = new L5.j_2(7, 7, Long.TYPE, "coordinateSystemId");
        L5.j_2 coordinateSystemUuid = new L5.j_2(8, 8, String.class, "coordinateSystemUUID");
        L5.j_2 coordinateSystemName = new L5.j_2(9, 9, String.class, "coordinateSystemName");
        L5.j_2 coordinateType = new L5.j_2(10, intType, "coordinateType", false, "coordinateType", CoordinateTypeConverter.class, CoordinateTypeEnum.class);
        // coordinateDisplayFormat (12) comes before projectionType (11), both here and in the
        // properties array. The array is not sorted by these numbers.
        L5.j_2 coordinateDisplayFormat = new L5.j_2(12, intType, "coordinateDisplayFormat", false, "coordinateDisplayFormat", CoordinateDisplayFormatConverter.class, CoordinateDisplayFormatEnum.class);
        L5.j_2 projectionType = new L5.j_2(11, intType, "projectionType", false, "projectionType", ProjectionTypeConverter.class, ProjectionTypeEnum.class);
        Class<Boolean> booleanType = Boolean.TYPE;
        L5.j_2 isZoneVisible = new L5.j_2(13, 13, booleanType, "isZoneVisible");
        // The second number 55 breaks the 14–52 run of the surrounding fields.
        L5.j_2 geoidFilePath = new L5.j_2(14, 55, String.class, "geoidFilePath");
        L5.j_2 originalGeodeticLatitude = new L5.j_2(15, 14, doubleType, "originalGeodeticLatitude");
        L5.j_2 originalGeodeticLongitude = new L5.j_2(16, 15, doubleType, "originalGeodeticLongitude");
        L5.j_2 originalGeodeticHeight = new L5.j_2(17, 16, doubleType, "originalGeodeticHeight");
        L5.j_2 currentGeodeticLatitude = new L5.j_2(18, 37, doubleType, "currentGeodeticLatitude");
        L5.j_2 currentGeodeticLongitude = new L5.j_2(19, 38, doubleType, "currentGeodeticLongitude");
        L5.j_2 currentGeodeticHeight = new L5.j_2(20, 39, doubleType, "currentGeodeticHeight");
        L5.j_2 targetGeodeticLatitude = new L5.j_2(21, 40, doubleType, "targetGeodeticLatitude");
        L5.j_2 targetGeodeticLongitude = new L5.j_2(22, 41, doubleType, "targetGeodeticLongitude");
        L5.j_2 targetGeodeticHeight = new L5.j_2(23, 42, doubleType, "targetGeodeticHeight");
        L5.j_2 targetCartesianX = new L5.j_2(24, 43, doubleType, "targetCartesianX");
        L5.j_2 targetCartesianY = new L5.j_2(25, 44, doubleType, "targetCartesianY");
        L5.j_2 targetCartesianZ = new L5.j_2(26, 45, doubleType, "targetCartesianZ");
        L5.j_2 targetProjectedNorthing = new L5.j_2(27, 46, doubleType, "targetProjectedNorthing");
        L5.j_2 targetProjectedEasting = new L5.j_2(28, 47, doubleType, "targetProjectedEasting");
        L5.j_2 targetProjectedHeight = new L5.j_2(29, 48, doubleType, "targetProjectedHeight");
        L5.j_2 targetProjectedZone = new L5.j_2(30, 49, intType, "targetProjectedZone");
        L5.j_2 targetProjectedLatitudeBand = new L5.j_2(31, 50, Character.TYPE, "targetProjectedLatitudeBand");
        L5.j_2 targetProjectedMgrsGridSquare = new L5.j_2(32, 51, String.class, "targetProjectedMgrsGridSquare");
        L5.j_2 targetProjectedHemisphere = new L5.j_2(33, 52, Character.TYPE, "targetProjectedHemisphere");
        // GnssData goes through GnssDataConverter and is kept as a String.
        L5.j_2 gnssData = new L5.j_2(54, String.class, "gnssData", false, "gnssData", GnssDataConverter.class, GnssData.class);
        L5.j_2 createTime = new L5.j_2(35, 34, Long.TYPE, "createTime");
        L5.j_2 updateTime = new L5.j_2(36, 35, Long.TYPE, "updateTime");
        L5.j_2 measurementId = new L5.j_2(37, 36, Long.TYPE, "measurementId", 0);
        measurementIdProperty = measurementId;
        // The array order is the declaration order above, starting with id and ending with
        // measurementId.
        properties = new L5.j_2[]{id, uuid, pointType, sequenceNumber, name, antennaHeight, elevationType, coordinateSystemId, coordinateSystemUuid, coordinateSystemName, coordinateType, coordinateDisplayFormat, projectionType, isZoneVisible, geoidFilePath, originalGeodeticLatitude, originalGeodeticLongitude, originalGeodeticHeight, currentGeodeticLatitude, currentGeodeticLongitude, currentGeodeticHeight, targetGeodeticLatitude, targetGeodeticLongitude, targetGeodeticHeight, targetCartesianX, targetCartesianY, targetCartesianZ, targetProjectedNorthing, targetProjectedEasting, targetProjectedHeight, targetProjectedZone, targetProjectedLatitudeBand, targetProjectedMgrsGridSquare, targetProjectedHemisphere, gnssData, createTime, updateTime, measurementId};
        // ToOneGetter(2) casts to ABCurveMeasurementPointEntity and returns its measurement field,
        // the same field that index 1 returns.
        measurementRelation = new Q5.a_2(INSTANCE, ABCurveMeasurementEntityInfo.INSTANCE, measurementId, new ToOneGetter(2));
    }

    @Override
    public final N5.b_2 I() {
        return cursorFactory;
    }

    @Override
    public final int D() {
        return 18;
    }

    @Override
    public final String P() {
        return "ABCurveMeasurementPointEntity";
    }

    @Override
    public final Class u() {
        return ABCurveMeasurementPointEntity.class;
    }

    @Override
    public final String T() {
        return "ABCurveMeasurementPointEntity";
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
