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
 * Column layout of PointAreaMeasurementPointEntity plus its one link to PointAreaMeasurementTable
 * through measurementId.
 */
public final class PointAreaMeasurementPointEntityInfo implements L5.c_2 {
    public static final MI cursorFactory = new MI(7);
    public static final EntityIdResolver idGetter = new EntityIdResolver(8);
    /**
     * INSTANCE is declared above the static block, and Java runs static initialisers in source
     * order, so it is already non-null when the block passes it to relationInfo. Moved below the
     * block, it would be passed as null.
     */
    public static final PointAreaMeasurementPointEntityInfo INSTANCE = new PointAreaMeasurementPointEntityInfo();
    public static final L5.j_2 idProperty;
    public static final L5.j_2 measurementIdProperty;
    public static final Q5.a_2 relationInfo;
    public static final L5.j_2 sequenceNumberProperty;
    public static final L5.j_2 uuidProperty;
    public static final L5.j_2[] allProperties;

    @Override
    public final N5.a_2 y() {
        return cursorFactory;
    }

    @Override
    public final L5.j_2[] s() {
        return allProperties;
    }

    @Override
    public final String P() {
        return "PointAreaMeasurementPointEntity";
    }

    @Override
    public final Class u() {
        return PointAreaMeasurementPointEntity.class;
    }

    @Override
    public final String T() {
        return "PointAreaMeasurementPointEntity";
    }

    @Override
    public final int D() {
        return 5;
    }

    @Override
    public final N5.b_2 I() {
        return idGetter;
    }

    static {
        // The one-argument definition is the unnamed Long id column, and it sits in slot 0 of
        // allProperties.
        L5.j_2 columnDefinition = new L5.j_2(Long.TYPE);
        idProperty = columnDefinition;
        // In every four-argument definition the first number equals its slot in allProperties:
        // uuid 1, sequenceNumber 2, through measurementId 36. allProperties below must keep this
        // order.
        L5.j_2 columnDefinition2 = new L5.j_2(1, 34, String.class, "uuid");
        uuidProperty = columnDefinition2;
        L5.j_2 columnDefinition3 = new L5.j_2(2, 2, Integer.TYPE, "sequenceNumber");
        sequenceNumberProperty = columnDefinition3;
        L5.j_2 columnDefinition4 = new L5.j_2(3, 3, String.class, "name");
        L5.j_2 columnDefinition5 = new L5.j_2(4, 4, Double.TYPE, "antennaHeight");
        // Definitions with a converter put their number first, then the stored type, the name
        // twice, false, the converter and the mapped type. Here an int column is paired with
        // ElevationTypeConverter and ElevationTypeEnum.
        L5.j_2 columnDefinition6 = new L5.j_2(52, Integer.TYPE, "elevationType", false, "elevationType", ElevationTypeConverter.class, ElevationTypeEnum.class);
        L5.j_2 columnDefinition7 = new L5.j_2(6, 5, Long.TYPE, "coordinateSystemId");
        // Within this class, the second number of plain definitions and the first number of
        // converter definitions never repeat. Together they cover 2–12 and 30–54, and a new column
        // needs a number not yet taken.
        L5.j_2 columnDefinition8 = new L5.j_2(7, 35, String.class, "coordinateSystemUUID");
        L5.j_2 columnDefinition9 = new L5.j_2(8, 6, String.class, "coordinateSystemName");
        L5.j_2 columnDefinition10 = new L5.j_2(7, Integer.TYPE, "coordinateType", false, "coordinateType", CoordinateTypeConverter.class, CoordinateTypeEnum.class);
        L5.j_2 columnDefinition11 = new L5.j_2(9, Integer.TYPE, "coordinateDisplayFormat", false, "coordinateDisplayFormat", CoordinateDisplayFormatConverter.class, CoordinateDisplayFormatEnum.class);
        L5.j_2 columnDefinition12 = new L5.j_2(8, Integer.TYPE, "projectionType", false, "projectionType", ProjectionTypeConverter.class, ProjectionTypeEnum.class);
        L5.j_2 columnDefinition13 = new L5.j_2(12, 33, Boolean.TYPE, "isZoneVisible");
        L5.j_2 columnDefinition14 = new L5.j_2(13, 54, String.class, "geoidFilePath");
        L5.j_2 columnDefinition15 = new L5.j_2(14, 10, Double.TYPE, "originalGeodeticLatitude");
        L5.j_2 columnDefinition16 = new L5.j_2(15, 11, Double.TYPE, "originalGeodeticLongitude");
        L5.j_2 columnDefinition17 = new L5.j_2(16, 12, Double.TYPE, "originalGeodeticHeight");
        L5.j_2 columnDefinition18 = new L5.j_2(17, 36, Double.TYPE, "currentGeodeticLatitude");
        L5.j_2 columnDefinition19 = new L5.j_2(18, 37, Double.TYPE, "currentGeodeticLongitude");
        L5.j_2 columnDefinition20 = new L5.j_2(19, 38, Double.TYPE, "currentGeodeticHeight");
        L5.j_2 columnDefinition21 = new L5.j_2(20, 39, Double.TYPE, "targetGeodeticLatitude");
        L5.j_2 columnDefinition22 = new L5.j_2(21, 40, Double.TYPE, "targetGeodeticLongitude");
        L5.j_2 columnDefinition23 = new L5.j_2(22, 41, Double.TYPE, "targetGeodeticHeight");
        L5.j_2 columnDefinition24 = new L5.j_2(23, 42, Double.TYPE, "targetCartesianX");
        L5.j_2 columnDefinition25 = new L5.j_2(24, 43, Double.TYPE, "targetCartesianY");
        L5.j_2 columnDefinition26 = new L5.j_2(25, 44, Double.TYPE, "targetCartesianZ");
        L5.j_2 columnDefinition27 = new L5.j_2(26, 45, Double.TYPE, "targetProjectedNorthing");
        L5.j_2 columnDefinition28 = new L5.j_2(27, 46, Double.TYPE, "targetProjectedEasting");
        L5.j_2 columnDefinition29 = new L5.j_2(28, 47, Double.TYPE, "targetProjectedHeight");
        L5.j_2 columnDefinition30 = new L5.j_2(29, 48, Integer.TYPE, "targetProjectedZone");
        L5.j_2 columnDefinition31 = new L5.j_2(30, 49, Character.TYPE, "targetProjectedLatitudeBand");
        L5.j_2 columnDefinition32 = new L5.j_2(31, 50, String.class, "targetProjectedMgrsGridSquare");
        L5.j_2 columnDefinition33 = new L5.j_2(32, 51, Character.TYPE, "targetProjectedHemisphere");
        // gnssData is stored as a String and paired with GnssDataConverter and GnssData, unlike
        // the int-backed enum columns.
        L5.j_2 columnDefinition34 = new L5.j_2(53, String.class, "gnssData", false, "gnssData", GnssDataConverter.class, GnssData.class);
        L5.j_2 columnDefinition35 = new L5.j_2(34, 30, Long.TYPE, "createTime");
        L5.j_2 columnDefinition36 = new L5.j_2(35, 31, Long.TYPE, "updateTime");
        // measurementId is the only definition with a trailing 0. It is also the column
        // relationInfo uses to reach PointAreaMeasurementTable.
        L5.j_2 columnDefinition37 = new L5.j_2(36, 32, Long.TYPE, "measurementId", 0);
        measurementIdProperty = columnDefinition37;
        // The array order must match the slot numbers above, so the slot of each definition and
        // its position here agree.
        allProperties = new L5.j_2[]{columnDefinition, columnDefinition2, columnDefinition3, columnDefinition4, columnDefinition5, columnDefinition6, columnDefinition7, columnDefinition8, columnDefinition9, columnDefinition10, columnDefinition11, columnDefinition12, columnDefinition13, columnDefinition14, columnDefinition15, columnDefinition16, columnDefinition17, columnDefinition18, columnDefinition19, columnDefinition20, columnDefinition21, columnDefinition22, columnDefinition23, columnDefinition24, columnDefinition25, columnDefinition26, columnDefinition27, columnDefinition28, columnDefinition29, columnDefinition30, columnDefinition31, columnDefinition32, columnDefinition33, columnDefinition34, columnDefinition35, columnDefinition36, columnDefinition37};
        // Built last, after measurementIdProperty is assigned, so the link column is non-null when
        // handed over. ToOneGetter 15 is not used by the other relations in these classes.
        relationInfo = new Q5.a_2(INSTANCE, PointAreaMeasurementTable.INSTANCE, columnDefinition37, new ToOneGetter(15));
    }
}
