/*
 * Describes the stored layout of TerrainAnalysisMeasurementEntity: one Property per stored value,
 * two relation descriptors, and getters that hand out these static values. Everything is built
 * once, in the static block, in an order that matters: the shared __INSTANCE first, then the
 * properties, then the array that lists them, and last the relations that refer to ProjectEntity_
 * and TerrainAnalysisMeasurementPointEntity_. The point metadata links back here through its
 * measurementId. Each getter returns the same object on every call and does no work of its own.
 */
package com.valledor.appmodule.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.relation.RelationInfo;
import com.valledor.appmodule.bean.MeasurementType;
import com.valledor.appmodule.utils.MeasurementTypeConverter;

/**
 * Meta schema for {@link TerrainAnalysisMeasurementEntity}
 */
public final class TerrainAnalysisMeasurementEntity_ implements EntityInfo<TerrainAnalysisMeasurementEntity> {

    /**
     * A constructor reference, so each call builds a new TerrainAnalysisMeasurementEntityCursor.
     * getCursorFactory hands out this one shared factory.
     */
    public static final CursorFactory<TerrainAnalysisMeasurementEntity> __CURSOR_FACTORY = TerrainAnalysisMeasurementEntityCursor::new;
    /**
     * Reads the id through getId on the entity. getIdGetter returns this same instance.
     */
    public static final IdGetter<TerrainAnalysisMeasurementEntity> __ID_GETTER = TerrainAnalysisMeasurementEntity::getId;

    /**
     * Assigned before the static block runs, so the joins built there capture a non-null instance.
     * A circular class load from TerrainAnalysisMeasurementPointEntity_ also finds it already
     * set.
     */
    public static final TerrainAnalysisMeasurementEntity_ __INSTANCE = new TerrainAnalysisMeasurementEntity_();

    public final static Property<TerrainAnalysisMeasurementEntity> __ID_PROPERTY;

    /**
     * In every Property, the second number is the position in __ALL_PROPERTIES, running 0 to 24.
     * The third number follows a separate sequence: for uuid it is 21, although uuid sits at
     * position 1.
     */
    public final static Property<TerrainAnalysisMeasurementEntity> uuid;

    public final static Property<TerrainAnalysisMeasurementEntity> name;

    public final static Property<TerrainAnalysisMeasurementEntity> projectId;

    public final static Property<TerrainAnalysisMeasurementEntity>[] __ALL_PROPERTIES;

    /**
     * Relation to the project through projectId.
     */
    public final static RelationInfo<TerrainAnalysisMeasurementEntity, ProjectEntity> project;

    /**
     * Relation to the points whose measurementId refers to this measurement.
     */
    public final static RelationInfo<TerrainAnalysisMeasurementEntity, TerrainAnalysisMeasurementPointEntity> points;

    static {
        // Flagged as the id, unlike every other property. It is reachable from outside as
        // __ID_PROPERTY and through __ALL_PROPERTIES.
        __ID_PROPERTY =
                new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

        // Unlike the locals below, uuid, name and projectId are public static fields, so queries
        // can name them directly.
        uuid =
                new Property<>(__INSTANCE, 1, 21, String.class, "uuid");

        name =
                new Property<>(__INSTANCE, 2, 2, String.class, "name");

        // From here to updateTime, each property is a local variable, reachable from outside only
        // through __ALL_PROPERTIES. To expose one as a field, declare it next to uuid and assign
        // that field here instead.
        Property<TerrainAnalysisMeasurementEntity> horizontalStraightDistanceProperty =
                new Property<>(__INSTANCE, 3, 3, double.class, "horizontalStraightDistance");

        Property<TerrainAnalysisMeasurementEntity> horizontalCurveDistanceProperty =
                new Property<>(__INSTANCE, 4, 4, double.class, "horizontalCurveDistance");

        Property<TerrainAnalysisMeasurementEntity> spatialStraightDistanceProperty =
                new Property<>(__INSTANCE, 5, 5, double.class, "spatialStraightDistance");

        // Third numbers need not follow declaration order. Here highestHeight, lowestHeight and
        // averageHeight take 30, 31 and 32, while heightDifference keeps 9.
        Property<TerrainAnalysisMeasurementEntity> highestHeightProperty =
                new Property<>(__INSTANCE, 6, 30, double.class, "highestHeight");

        Property<TerrainAnalysisMeasurementEntity> lowestHeightProperty =
                new Property<>(__INSTANCE, 7, 31, double.class, "lowestHeight");

        Property<TerrainAnalysisMeasurementEntity> averageHeightProperty =
                new Property<>(__INSTANCE, 8, 32, double.class, "averageHeight");

        Property<TerrainAnalysisMeasurementEntity> heightDifferenceProperty =
                new Property<>(__INSTANCE, 9, 9, double.class, "heightDifference");

        Property<TerrainAnalysisMeasurementEntity> areaProperty =
                new Property<>(__INSTANCE, 10, 25, double.class, "area");

        Property<TerrainAnalysisMeasurementEntity> targetHeightProperty =
                new Property<>(__INSTANCE, 11, 34, double.class, "targetHeight");

        Property<TerrainAnalysisMeasurementEntity> optimalHeightProperty =
                new Property<>(__INSTANCE, 12, 33, double.class, "optimalHeight");

        Property<TerrainAnalysisMeasurementEntity> digVolumeProperty =
                new Property<>(__INSTANCE, 13, 27, double.class, "digVolume");

        Property<TerrainAnalysisMeasurementEntity> fillVolumeProperty =
                new Property<>(__INSTANCE, 14, 28, double.class, "fillVolume");

        Property<TerrainAnalysisMeasurementEntity> totalVolumeProperty =
                new Property<>(__INSTANCE, 15, 29, double.class, "totalVolume");

        Property<TerrainAnalysisMeasurementEntity> startPointIdProperty =
                new Property<>(__INSTANCE, 16, 10, long.class, "startPointId");

        Property<TerrainAnalysisMeasurementEntity> startPointUUIDProperty =
                new Property<>(__INSTANCE, 17, 22, String.class, "startPointUUID");

        Property<TerrainAnalysisMeasurementEntity> endPointIdProperty =
                new Property<>(__INSTANCE, 18, 11, long.class, "endPointId");

        Property<TerrainAnalysisMeasurementEntity> endPointUUIDProperty =
                new Property<>(__INSTANCE, 19, 23, String.class, "endPointUUID");

        Property<TerrainAnalysisMeasurementEntity> totalPointsProperty =
                new Property<>(__INSTANCE, 20, 12, int.class, "totalPoints");

        // The only property with a converter in this class. It is stored as an int and turned into
        // a MeasurementType through MeasurementTypeConverter, so its declared type is int rather
        // than the enum.
        Property<TerrainAnalysisMeasurementEntity> measurementTypeProperty =
                new Property<>(__INSTANCE, 21, 24, int.class, "measurementType", false, "measurementType", MeasurementTypeConverter.class, MeasurementType.class);

        Property<TerrainAnalysisMeasurementEntity> createTimeProperty =
                new Property<>(__INSTANCE, 22, 18, long.class, "createTime");

        Property<TerrainAnalysisMeasurementEntity> updateTimeProperty =
                new Property<>(__INSTANCE, 23, 19, long.class, "updateTime");

        // Only this property gets the trailing true argument (virtual: the entity has no such field), and it is the key project is built
        // on. It must be assigned before project, because a blank static final cannot be read
        // before it is assigned.
        projectId =
                new Property<>(__INSTANCE, 24, 20, long.class, "projectId", true);

        // Holds all 25 properties, with each one at the index given by its second constructor
        // argument: id at 0 through projectId at 24. Adding a property means adding it here at the
        // next index, or it is left out of getAllProperties.
        __ALL_PROPERTIES = new Property[]{
                __ID_PROPERTY,
                uuid,
                name,
                horizontalStraightDistanceProperty,
                horizontalCurveDistanceProperty,
                spatialStraightDistanceProperty,
                highestHeightProperty,
                lowestHeightProperty,
                averageHeightProperty,
                heightDifferenceProperty,
                areaProperty,
                targetHeightProperty,
                optimalHeightProperty,
                digVolumeProperty,
                fillVolumeProperty,
                totalVolumeProperty,
                startPointIdProperty,
                startPointUUIDProperty,
                endPointIdProperty,
                endPointUUIDProperty,
                totalPointsProperty,
                measurementTypeProperty,
                createTimeProperty,
                updateTimeProperty,
                projectId
        };

        // Built only after projectId and __ALL_PROPERTIES are set. Reading
        // ProjectEntity_.__INSTANCE may start that class's initialization at this point.
        project = new RelationInfo<>(
                __INSTANCE,
                ProjectEntity_.__INSTANCE,
                projectId,
                new ToOneGetter2(2)
        );

        // Reading the point meta here loads that class if it is not loaded yet. Its static block
        // reads __INSTANCE back from this class, which works only because __INSTANCE is set before
        // this block.
        points = new RelationInfo<>(
                __INSTANCE,
                TerrainAnalysisMeasurementPointEntity_.__INSTANCE,
                entity -> entity.points,
                TerrainAnalysisMeasurementPointEntity_.measurementId,
                new ToOneGetter2(3)
        );
    }


    /**
     * The annotation allows null, but the method returns __ID_GETTER, which is assigned as soon as
     * the class initializes.
     */
    @androidx.annotation.Nullable
    @Override
    public IdGetter<TerrainAnalysisMeasurementEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public int getEntityId() {
        // A fixed number for this entity. The point metadata returns 11 and TrackEntity_ returns
        // 26, so these values differ between classes.
        return 10;
    }

    @Override
    public Class<TerrainAnalysisMeasurementEntity> getEntityClass() {
        return TerrainAnalysisMeasurementEntity.class;
    }

    @Override
    public String getEntityName() {
        // Returns the same literal as getDbName().
        return "TerrainAnalysisMeasurementEntity";
    }

    @Override
    public Property<TerrainAnalysisMeasurementEntity>[] getAllProperties() {
        // Returns the shared array itself rather than a copy, so a caller that writes into it
        // changes what every other caller sees.
        return __ALL_PROPERTIES;
    }

    @Override
    public String getDbName() {
        return "TerrainAnalysisMeasurementEntity";
    }

    @androidx.annotation.Nullable
    @Override
    public CursorFactory<TerrainAnalysisMeasurementEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public final Property<TerrainAnalysisMeasurementEntity> getIdProperty() {
        // The same object as element 0 of __ALL_PROPERTIES.
        return __ID_PROPERTY;
    }
}
