package com.valledor.appmodule.entity;

import com.google.android.gms.internal.ads.FI;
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
import app.module.support.EntityCursorFactory;

/**
 * Column layout of PointMeasurementEntity plus its link to ProjectEntityInfo through projectId.
 */
public final class PointMeasurementEntityInfo implements L5.c_2 {
    public static final EntityCursorFactory cursorFactory = new EntityCursorFactory(8);
    public static final FI idGetter = new FI(8);
    /**
     * INSTANCE must stay above the static block. ProjectEntityInfo reads it while this block is
     * still running, and it is non-null only because of this order.
     */
    public static final PointMeasurementEntityInfo INSTANCE = new PointMeasurementEntityInfo();
    public static final L5.j_2 idProperty;
    public static final L5.j_2 nameProperty;
    public static final L5.j_2 projectIdProperty;
    public static final Q5.a_2 relationInfo;
    public static final L5.j_2 stakeoutStatusProperty;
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
        return "PointMeasurementEntity";
    }

    @Override
    public final Class u() {
        return PointMeasurementEntity.class;
    }

    @Override
    public final String T() {
        return "PointMeasurementEntity";
    }

    @Override
    public final int D() {
        // Each entity info class returns a different number here: 5, 6 and 7 across these classes.
        return 6;
    }

    @Override
    public final N5.b_2 I() {
        return idGetter;
    }

    static {
        // Unnamed Long id column in slot 0 of allProperties.
        L5.j_2 columnDefinition = new L5.j_2(Long.TYPE);
        idProperty = columnDefinition;
        // The numbers are per entity. The same field names carry different second numbers here
        // than in PointAreaMeasurementPointEntityInfo (uuid 36 here, 34 there), so they cannot be
        // copied between the two classes.
        L5.j_2 columnDefinition2 = new L5.j_2(1, 36, String.class, "uuid");
        uuidProperty = columnDefinition2;
        // As elsewhere, the first number of each plain definition is its slot in allProperties,
        // running from uuid 1 to projectId 37.
        L5.j_2 columnDefinition3 = new L5.j_2(2, 2, Long.TYPE, "identificationId");
        L5.j_2 columnDefinition4 = new L5.j_2(3, 3, String.class, "name");
        nameProperty = columnDefinition4;
        L5.j_2 columnDefinition5 = new L5.j_2(4, 4, Double.TYPE, "antennaHeight");
        // Plain second numbers and converter first numbers do not repeat within this class. They
        // cover 2–12, 26 and 32–56.
        L5.j_2 columnDefinition6 = new L5.j_2(54, Integer.TYPE, "elevationType", false, "elevationType", ElevationTypeConverter.class, ElevationTypeEnum.class);
        L5.j_2 columnDefinition7 = new L5.j_2(6, 5, Long.TYPE, "coordinateSystemId");
        L5.j_2 columnDefinition8 = new L5.j_2(7, 37, String.class, "coordinateSystemUUID");
        L5.j_2 columnDefinition9 = new L5.j_2(8, 6, String.class, "coordinateSystemName");
        L5.j_2 columnDefinition10 = new L5.j_2(7, Integer.TYPE, "coordinateType", false, "coordinateType", CoordinateTypeConverter.class, CoordinateTypeEnum.class);
        L5.j_2 columnDefinition11 = new L5.j_2(9, Integer.TYPE, "coordinateDisplayFormat", false, "coordinateDisplayFormat", CoordinateDisplayFormatConverter.class, CoordinateDisplayFormatEnum.class);
        L5.j_2 columnDefinition12 = new L5.j_2(8, Integer.TYPE, "projectionType", false, "projectionType", ProjectionTypeConverter.class, ProjectionTypeEnum.class);
        L5.j_2 columnDefinition13 = new L5.j_2(12, 35, Boolean.TYPE, "isZoneVisible");
        L5.j_2 columnDefinition14 = new L5.j_2(13, 56, String.class, "geoidFilePath");
        L5.j_2 columnDefinition15 = new L5.j_2(14, 10, Double.TYPE, "originalGeodeticLatitude");
        L5.j_2 columnDefinition16 = new L5.j_2(15, 11, Double.TYPE, "originalGeodeticLongitude");
        L5.j_2 columnDefinition17 = new L5.j_2(16, 12, Double.TYPE, "originalGeodeticHeight");
        L5.j_2 columnDefinition18 = new L5.j_2(17, 38, Double.TYPE, "currentGeodeticLatitude");
        L5.j_2 columnDefinition19 = new L5.j_2(18, 39, Double.TYPE, "currentGeodeticLongitude");
        L5.j_2 columnDefinition20 = new L5.j_2(19, 40, Double.TYPE, "currentGeodeticHeight");
        L5.j_2 columnDefinition21 = new L5.j_2(20, 41, Double.TYPE, "targetGeodeticLatitude");
        L5.j_2 columnDefinition22 = new L5.j_2(21, 42, Double.TYPE, "targetGeodeticLongitude");
        L5.j_2 columnDefinition23 = new L5.j_2(22, 43, Double.TYPE, "targetGeodeticHeight");
        L5.j_2 columnDefinition24 = new L5.j_2(23, 44, Double.TYPE, "targetCartesianX");
        L5.j_2 columnDefinition25 = new L5.j_2(24, 45, Double.TYPE, "targetCartesianY");
        L5.j_2 columnDefinition26 = new L5.j_2(25, 46, Double.TYPE, "targetCartesianZ");
        L5.j_2 columnDefinition27 = new L5.j_2(26, 47, Double.TYPE, "targetProjectedNorthing");
        L5.j_2 columnDefinition28 = new L5.j_2(27, 48, Double.TYPE, "targetProjectedEasting");
        L5.j_2 columnDefinition29 = new L5.j_2(28, 49, Double.TYPE, "targetProjectedHeight");
        L5.j_2 columnDefinition30 = new L5.j_2(29, 50, Integer.TYPE, "targetProjectedZone");
        L5.j_2 columnDefinition31 = new L5.j_2(30, 51, Character.TYPE, "targetProjectedLatitudeBand");
        L5.j_2 columnDefinition32 = new L5.j_2(31, 52, String.class, "targetProjectedMgrsGridSquare");
        L5.j_2 columnDefinition33 = new L5.j_2(32, 53, Character.TYPE, "targetProjectedHemisphere");
        // stakeoutStatus is int-backed with StakeoutStatusConverter and is exposed as its own
        // field, unlike the other converter columns.
        L5.j_2 columnDefinition34 = new L5.j_2(26, Integer.TYPE, "stakeoutStatus", false, "stakeoutStatus", StakeoutStatusConverter.class, StakeoutStatusEnum.class);
        stakeoutStatusProperty = columnDefinition34;
        L5.j_2 columnDefinition35 = new L5.j_2(55, String.class, "gnssData", false, "gnssData", GnssDataConverter.class, GnssData.class);
        L5.j_2 columnDefinition36 = new L5.j_2(35, 32, Long.TYPE, "createTime");
        L5.j_2 columnDefinition37 = new L5.j_2(36, 33, Long.TYPE, "updateTime");
        // projectId is the only definition with a trailing 0 and is the column relationInfo links
        // through.
        L5.j_2 columnDefinition38 = new L5.j_2(37, 34, Long.TYPE, "projectId", 0);
        projectIdProperty = columnDefinition38;
        allProperties = new L5.j_2[]{columnDefinition, columnDefinition2, columnDefinition3, columnDefinition4, columnDefinition5, columnDefinition6, columnDefinition7, columnDefinition8, columnDefinition9, columnDefinition10, columnDefinition11, columnDefinition12, columnDefinition13, columnDefinition14, columnDefinition15, columnDefinition16, columnDefinition17, columnDefinition18, columnDefinition19, columnDefinition20, columnDefinition21, columnDefinition22, columnDefinition23, columnDefinition24, columnDefinition25, columnDefinition26, columnDefinition27, columnDefinition28, columnDefinition29, columnDefinition30, columnDefinition31, columnDefinition32, columnDefinition33, columnDefinition34, columnDefinition35, columnDefinition36, columnDefinition37, columnDefinition38};
        // This has to stay the last statement. Touching ProjectEntityInfo can start its static
        // initialisation, which reads this class's INSTANCE and projectIdProperty, so both must
        // already be set. If projectIdProperty were assigned after this line, ProjectEntityInfo
        // would see it as null.
        relationInfo = new Q5.a_2(INSTANCE, ProjectEntityInfo.INSTANCE, columnDefinition38, new ToOneGetter(16));
    }
}
