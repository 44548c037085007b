package com.valledor.appmodule.entity;

import app.module.support.EntityCursorFactory;
import com.google.android.gms.internal.ads.FI;
import com.valledor.appmodule.bean.MeasurementType;
import com.valledor.appmodule.utils.MeasurementTypeConverter;
import relation.ColumnSerializer;

/**
 * Meta schema for {@link SurroundAreaMeasurementEntity}
 */
public final class SurroundAreaMeasurementEntityMeta implements L5.c_2 {

    public static final EntityCursorFactory entityFactory = new EntityCursorFactory(9);
    public static final FI entityBinder = new FI(9);
    /**
     * Assigned before the static block runs, so the joins built there capture a non-null instance.
     * A circular class load from SurroundAreaMeasurementPointEntityMeta also finds it already set.
     */
    public static final SurroundAreaMeasurementEntityMeta INSTANCE = new SurroundAreaMeasurementEntityMeta();


    public final static L5.j_2 uuidProperty;

    public final static L5.j_2 nameProperty;

    public final static L5.j_2 projectIdProperty;

    public final static L5.j_2[] properties;

    /**
     * Relation to the project through projectId.
     */
    public final static Q5.a_2 projectJoin;

    /**
     * Relation to the points whose measurementId refers to this measurement.
     */
    public final static Q5.a_2 pointsJoin;

    static {
        // Built from the type alone, unlike every other property. It stays a local and is
        // reachable from outside only through properties.
        L5.j_2 idProperty =
                new L5.j_2(long.class);

        // The two numbers of a property are independent of each other and of array position. For
        // example, uuid is 1 and 22, while name is 2 and 2.
        uuidProperty =
                new L5.j_2(1, 22, String.class, "uuid");

        nameProperty =
                new L5.j_2(2, 2, String.class, "name");

        L5.j_2 horizontalStraightDistanceProperty =
                new L5.j_2(3, 3, double.class, "horizontalStraightDistance");

        L5.j_2 horizontalCurveDistanceProperty =
                new L5.j_2(4, 4, double.class, "horizontalCurveDistance");

        L5.j_2 spatialStraightDistanceProperty =
                new L5.j_2(5, 5, double.class, "spatialStraightDistance");

        L5.j_2 heightDifferenceProperty =
                new L5.j_2(6, 6, double.class, "heightDifference");

        L5.j_2 areaProperty =
                new L5.j_2(7, 7, double.class, "area");

        L5.j_2 perimeterProperty =
                new L5.j_2(8, 8, double.class, "perimeter");

        L5.j_2 unitPriceProperty =
                new L5.j_2(9, 9, double.class, "unitPrice");

        L5.j_2 totalAmountProperty =
                new L5.j_2(10, 10, double.class, "totalAmount");

        L5.j_2 startPointIdProperty =
                new L5.j_2(11, 11, long.class, "startPointId");

        L5.j_2 startPointUUIDProperty =
                new L5.j_2(12, 23, String.class, "startPointUUID");

        L5.j_2 endPointIdProperty =
                new L5.j_2(13, 12, long.class, "endPointId");

        L5.j_2 endPointUUIDProperty =
                new L5.j_2(14, 24, String.class, "endPointUUID");

        L5.j_2 totalPointsProperty =
                new L5.j_2(15, 13, int.class, "totalPoints");

        // Stored as an int column and mapped to MeasurementType through MeasurementTypeConverter.
        L5.j_2 measurementTypeProperty =
                new L5.j_2(25, int.class, "measurementType", false, "measurementType", MeasurementTypeConverter.class, MeasurementType.class);

        L5.j_2 createTimeProperty =
                new L5.j_2(17, 19, long.class, "createTime");

        L5.j_2 updateTimeProperty =
                new L5.j_2(18, 20, long.class, "updateTime");

        // Only this property gets the trailing 0 argument, and it is the key projectJoin is built
        // on. It must be assigned before projectJoin, because a blank static final cannot be read
        // before it is assigned.
        projectIdProperty =
                new L5.j_2(19, 21, long.class, "projectId", 0);

        // Lists every property exactly once, in declaration order.
        properties = new L5.j_2[]{
                idProperty,
                uuidProperty,
                nameProperty,
                horizontalStraightDistanceProperty,
                horizontalCurveDistanceProperty,
                spatialStraightDistanceProperty,
                heightDifferenceProperty,
                areaProperty,
                perimeterProperty,
                unitPriceProperty,
                totalAmountProperty,
                startPointIdProperty,
                startPointUUIDProperty,
                endPointIdProperty,
                endPointUUIDProperty,
                totalPointsProperty,
                measurementTypeProperty,
                createTimeProperty,
                updateTimeProperty,
                projectIdProperty
        };

        projectJoin = new Q5.a_2(
                INSTANCE,
                ProjectEntityInfo.INSTANCE,
                projectIdProperty,
                new PhaseStatusUpdater(29)
        );

        // Reading the point meta here loads that class if it is not loaded yet. Its static block
        // reads INSTANCE back from this class, which works only because INSTANCE is set before
        // this block.
        pointsJoin = new Q5.a_2(
                INSTANCE,
                SurroundAreaMeasurementPointEntityMeta.INSTANCE,
                new ColumnSerializer(17),
                SurroundAreaMeasurementPointEntityMeta.measurementIdProperty,
                new ToOneGetter2(0));
    }


    @androidx.annotation.Nullable
    @Override
    public N5.b_2 I() {
        // Never null: the field is assigned with new when the class loads.
        return entityBinder;
    }

    @Override
    public int D() {
        return 8;
    }

    @Override
    public Class u() {
        return SurroundAreaMeasurementEntity.class;
    }

    @Override
    public String P() {
        // Returns the same literal as T().
        return "SurroundAreaMeasurementEntity";
    }

    @Override
    public L5.j_2[] s() {
        // Returns the shared static array, not a copy, so a write through it is seen by every
        // caller.
        return properties;
    }

    @Override
    public String T() {
        return "SurroundAreaMeasurementEntity";
    }

    @androidx.annotation.Nullable
    @Override
    public N5.a_2 y() {
        return entityFactory;
    }
}
