package com.valledor.appmodule.entity;

import columns.ColumnSerializer;
import com.google.android.gms.internal.ads.MI;
import app.module.support.EntityIdResolver;

/**
 * Column layout of ProjectEntity plus one relation per child entity. Each relation is keyed by
 * that child's projectIdProperty.
 */
public final class ProjectEntityInfo implements L5.c_2 {
    public static final MI cursorFactory = new MI(8);
    public static final EntityIdResolver idGetter = new EntityIdResolver(9);
    public static final ProjectEntityInfo INSTANCE = new ProjectEntityInfo();
    public static final L5.j_2 uuidProperty;
    public static final L5.j_2 nameProperty;
    public static final L5.j_2[] allProperties;
    public static final Q5.a_2 coordinateSystemRelation;
    public static final Q5.a_2 measurementIdRelation;
    public static final Q5.a_2 measurementRelation;
    public static final Q5.a_2 pointRelation;
    public static final Q5.a_2 projectIdRelation;
    public static final Q5.a_2 stakeoutRelation;
    public static final Q5.a_2 surroundRelation;
    public static final Q5.a_2 surveyRelation;
    public static final Q5.a_2 terrainRelation;
    public static final Q5.a_2 trackRelation;
    public static final Q5.a_2 waterOutletRelation;
    public static final Q5.a_2 waypointRelation;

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
        return "ProjectEntity";
    }

    @Override
    public final Class u() {
        return ProjectEntity.class;
    }

    @Override
    public final String T() {
        return "ProjectEntity";
    }

    @Override
    public final int D() {
        return 7;
    }

    @Override
    public final N5.b_2 I() {
        return idGetter;
    }

    static {
        // The array is sized for exactly ten columns. Adding one without raising the size throws
        // ArrayIndexOutOfBoundsException when the class initialises.
        L5.j_2[] columnDefinitions = new L5.j_2[10];
        columnDefinitions[0] = new L5.j_2(Long.TYPE);
        // The first number of each definition is its slot in allProperties, from uuid 1 to
        // updateTime 9. The second numbers, 2 to 10, do not repeat.
        uuidProperty = new L5.j_2(1, 9, String.class, "uuid");
        nameProperty = new L5.j_2(2, 2, String.class, "name");
        L5.j_2 columnDefinition4 = new L5.j_2(3, 3, Long.TYPE, "coordinateSystemId");
        L5.j_2 columnDefinition5 = new L5.j_2(4, 10, String.class, "coordinateSystemUUID");
        L5.j_2 columnDefinition6 = new L5.j_2(5, 4, String.class, "coordinateSystemName");
        L5.j_2 columnDefinition7 = new L5.j_2(6, 5, Boolean.TYPE, "isEditable");
        L5.j_2 columnDefinition8 = new L5.j_2(7, 6, Boolean.TYPE, "isDeletable");
        L5.j_2 columnDefinition9 = new L5.j_2(8, 7, Long.TYPE, "createTime");
        L5.j_2 columnDefinition10 = new L5.j_2(9, 8, Long.TYPE, "updateTime");
        columnDefinitions[1] = uuidProperty;
        columnDefinitions[2] = nameProperty;
        columnDefinitions[3] = columnDefinition4;
        columnDefinitions[4] = columnDefinition5;
        columnDefinitions[5] = columnDefinition6;
        columnDefinitions[6] = columnDefinition7;
        columnDefinitions[7] = columnDefinition8;
        columnDefinitions[8] = columnDefinition9;
        columnDefinitions[9] = columnDefinition10;
        allProperties = columnDefinitions;
        // Relations are built after allProperties, and INSTANCE is already set. A target class
        // that reads ProjectEntityInfo.INSTANCE during this block, as PointMeasurementEntityInfo
        // does, still gets a non-null value.
        coordinateSystemRelation = new Q5.a_2(INSTANCE, CoordinateSystemEntity2.INSTANCE, new ColumnSerializer(10), CoordinateSystemEntity2.projectIdProperty, new ToOneGetter(25));
        // Identify a relation by its target, the second argument, not by its field name. For
        // example, stakeoutRelation points at PointAreaMeasurementTable and waypointRelation at
        // ABStraightLineMeasurementEntityInfo.
        measurementRelation = new Q5.a_2(INSTANCE, WaypointEntityInfo.INSTANCE, new ColumnSerializer(13), WaypointEntityInfo.projectIdProperty, new ToOneGetter(26));
        trackRelation = new Q5.a_2(INSTANCE, TrackEntity2.INSTANCE, new ColumnSerializer(14), TrackEntity2.projectIdProperty, new ToOneGetter(27));
        pointRelation = new Q5.a_2(INSTANCE, PointMeasurementEntityInfo.INSTANCE, new ColumnSerializer(15), PointMeasurementEntityInfo.projectIdProperty, new ToOneGetter(28));
        surveyRelation = new Q5.a_2(INSTANCE, LengthMeasurementTable.INSTANCE, new ColumnSerializer(16), LengthMeasurementTable.projectIdProperty, new ToOneGetter(17));
        // ColumnSerializer numbers 5 to 16 and ToOneGetter numbers 17 to 28 are each used only
        // once across these relations.
        stakeoutRelation = new Q5.a_2(INSTANCE, PointAreaMeasurementTable.INSTANCE, new ColumnSerializer(5), PointAreaMeasurementTable.projectIdProperty, new ToOneGetter(18));
        waterOutletRelation = new Q5.a_2(INSTANCE, SurroundAreaMeasurementEntityMeta.INSTANCE, new ColumnSerializer(6), SurroundAreaMeasurementEntityMeta.projectIdProperty, new ToOneGetter(19));
        terrainRelation = new Q5.a_2(INSTANCE, TerrainAnalysisMeasurementEntityMeta.INSTANCE, new ColumnSerializer(7), TerrainAnalysisMeasurementEntityMeta.projectIdProperty, new ToOneGetter(20));
        waypointRelation = new Q5.a_2(INSTANCE, ABStraightLineMeasurementEntityInfo.instance, new ColumnSerializer(8), ABStraightLineMeasurementEntityInfo.projectIdProperty, new ToOneGetter(21));
        surroundRelation = new Q5.a_2(INSTANCE, ABCurveMeasurementEntityInfo.INSTANCE, new ColumnSerializer(9), ABCurveMeasurementEntityInfo.projectIdProperty, new ToOneGetter(22));
        projectIdRelation = new Q5.a_2(INSTANCE, WaterOutletPileMeasurementEntity2.instance, new ColumnSerializer(11), WaterOutletPileMeasurementEntity2.projectIdProperty, new ToOneGetter(23));
        measurementIdRelation = new Q5.a_2(INSTANCE, GridMeasurementEntity2.INSTANCE, new ColumnSerializer(12), GridMeasurementEntity2.projectIdProperty, new ToOneGetter(24));
    }
}
