/*
 * Describes PointMeasurementEntity's columns to the ObjectBox library so it can store and query
 * the entity. Class loading first builds the cursor factory, the id getter and the single
 * instance, then the static block builds 38 Property definitions, all bound to that instance.
 * Those definitions cover plain columns, converter columns for enums and GnssData, and a virtual
 * projectId. The block then gathers them into __ALL_PROPERTIES and finally builds the project
 * relation on projectId. Each overridden getter returns one of these static values or a fixed
 * literal, so the library reads a layout that never changes after loading.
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
 * Column layout of PointMeasurementEntity plus its link to ProjectEntity_ through projectId.
 */
public final class PointMeasurementEntity_ implements EntityInfo<PointMeasurementEntity> {
    /**
     * Constructor reference for the entity's cursor; getCursorFactory hands it to the library,
     * which calls it whenever it needs a cursor for this entity.
     */
    public static final CursorFactory<PointMeasurementEntity> __CURSOR_FACTORY = PointMeasurementEntityCursor::new;
    /**
     * Reads the id through the entity's own getter; getIdGetter returns this same object.
     */
    public static final IdGetter<PointMeasurementEntity> __ID_GETTER = PointMeasurementEntity::getId;
    /**
     * __INSTANCE must stay above the static block. ProjectEntity_ reads it while this block is
     * still running, and it is non-null only because of this order.
     */
    public static final PointMeasurementEntity_ __INSTANCE = new PointMeasurementEntity_();
    /**
     * Holds the same object as slot 0 of __ALL_PROPERTIES, so getIdProperty and the array agree.
     */
    public static final Property<PointMeasurementEntity> __ID_PROPERTY;
    /**
     * Only name, projectId, stakeoutStatus, uuid and the id are kept as fields for building
     * queries; every other column is a local in the static block and is reachable only through
     * __ALL_PROPERTIES.
     */
    public static final Property<PointMeasurementEntity> name;
    public static final Property<PointMeasurementEntity> projectId;
    /**
     * Stays null until the last statement of the static block assigns it.
     */
    public static final RelationInfo<PointMeasurementEntity, ProjectEntity> project;
    public static final Property<PointMeasurementEntity> stakeoutStatus;
    public static final Property<PointMeasurementEntity> uuid;
    /**
     * Holds 38 entries, and each entry's index equals the first constructor argument of its
     * definition.
     */
    public static final Property<PointMeasurementEntity>[] __ALL_PROPERTIES;

    @Override
    public final CursorFactory<PointMeasurementEntity> getCursorFactory() {
        // Returns the same factory on every call, never a new one.
        return __CURSOR_FACTORY;
    }

    @Override
    public final Property<PointMeasurementEntity>[] getAllProperties() {
        // Returns the shared array itself, so a caller that writes into it changes the layout for
        // every other reader.
        return __ALL_PROPERTIES;
    }

    @Override
    public final String getEntityName() {
        // Same literal as getDbName, and it matches the entity class's simple name.
        return "PointMeasurementEntity";
    }

    @Override
    public final Class<PointMeasurementEntity> getEntityClass() {
        // Ties this meta class to the entity type that __CURSOR_FACTORY and __ID_GETTER work on.
        return PointMeasurementEntity.class;
    }

    @Override
    public final String getDbName() {
        return "PointMeasurementEntity";
    }

    @Override
    public final int getEntityId() {
        // Fixed number, different from the 8 and 9 that the two surround-area meta classes return.
        return 6;
    }

    @Override
    public final IdGetter<PointMeasurementEntity> getIdGetter() {
        // Returns the static getter, so no lambda is created per call.
        return __ID_GETTER;
    }

    static {
        // Long id column, flagged as the id, in slot 0 of __ALL_PROPERTIES.
        Property<PointMeasurementEntity> columnDefinition = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
        // Slot 0, second number 1, the only definition whose id flag is true.
        __ID_PROPERTY = columnDefinition;
        // The numbers are per entity. The same field names carry different second numbers here
        // than in PointAreaMeasurementPointEntity_ (uuid 36 here, 34 there), so they cannot be
        // copied between the two classes.
        Property<PointMeasurementEntity> columnDefinition2 = new Property<>(__INSTANCE, 1, 36, String.class, "uuid");
        // Stored as a String column. The definition is kept as a field for lookups by uuid.
        uuid = columnDefinition2;
        // As elsewhere, the first number of each plain definition is its slot in __ALL_PROPERTIES,
        // running from uuid 1 to projectId 37.
        Property<PointMeasurementEntity> columnDefinition3 = new Property<>(__INSTANCE, 2, 2, Long.TYPE, "identificationId");
        // identificationId has no static field, like most columns here.
        Property<PointMeasurementEntity> columnDefinition4 = new Property<>(__INSTANCE, 3, 3, String.class, "name");
        name = columnDefinition4;
        // A plain double column: no converter, and the stored type matches the field type.
        Property<PointMeasurementEntity> columnDefinition5 = new Property<>(__INSTANCE, 4, 4, Double.TYPE, "antennaHeight");
        // Second numbers do not repeat within this class. They
        // cover 2–12, 26 and 32–56.
        Property<PointMeasurementEntity> columnDefinition6 = new Property<>(__INSTANCE, 5, 54, Integer.TYPE, "elevationType", false, "elevationType", ElevationTypeConverter.class, ElevationTypeEnum.class);
        // coordinateSystemId, coordinateSystemUUID and coordinateSystemName sit in slots 6 to 8
        // but carry second numbers 5, 37 and 6, so slot order and second-number order differ.
        Property<PointMeasurementEntity> columnDefinition7 = new Property<>(__INSTANCE, 6, 5, Long.TYPE, "coordinateSystemId");
        Property<PointMeasurementEntity> columnDefinition8 = new Property<>(__INSTANCE, 7, 37, String.class, "coordinateSystemUUID");
        Property<PointMeasurementEntity> columnDefinition9 = new Property<>(__INSTANCE, 8, 6, String.class, "coordinateSystemName");
        // Converter definitions add, after the id flag false and the repeated column name, the
        // converter class and the enum target. The stored column is an int, and the converter maps
        // it to the enum.
        Property<PointMeasurementEntity> columnDefinition10 = new Property<>(__INSTANCE, 9, 7, Integer.TYPE, "coordinateType", false, "coordinateType", CoordinateTypeConverter.class, CoordinateTypeEnum.class);
        Property<PointMeasurementEntity> columnDefinition11 = new Property<>(__INSTANCE, 10, 9, Integer.TYPE, "coordinateDisplayFormat", false, "coordinateDisplayFormat", CoordinateDisplayFormatConverter.class, CoordinateDisplayFormatEnum.class);
        Property<PointMeasurementEntity> columnDefinition12 = new Property<>(__INSTANCE, 11, 8, Integer.TYPE, "projectionType", false, "projectionType", ProjectionTypeConverter.class, ProjectionTypeEnum.class);
        // Stores a boolean through Boolean.TYPE.
        Property<PointMeasurementEntity> columnDefinition13 = new Property<>(__INSTANCE, 12, 35, Boolean.TYPE, "isZoneVisible");
        Property<PointMeasurementEntity> columnDefinition14 = new Property<>(__INSTANCE, 13, 56, String.class, "geoidFilePath");
        Property<PointMeasurementEntity> columnDefinition15 = new Property<>(__INSTANCE, 14, 10, Double.TYPE, "originalGeodeticLatitude");
        Property<PointMeasurementEntity> columnDefinition16 = new Property<>(__INSTANCE, 15, 11, Double.TYPE, "originalGeodeticLongitude");
        // Slots 14 to 16 keep the low second numbers 10 to 12, while the current and target
        // columns after them run from 38 upward.
        Property<PointMeasurementEntity> columnDefinition17 = new Property<>(__INSTANCE, 16, 12, Double.TYPE, "originalGeodeticHeight");
        Property<PointMeasurementEntity> columnDefinition18 = new Property<>(__INSTANCE, 17, 38, Double.TYPE, "currentGeodeticLatitude");
        Property<PointMeasurementEntity> columnDefinition19 = new Property<>(__INSTANCE, 18, 39, Double.TYPE, "currentGeodeticLongitude");
        Property<PointMeasurementEntity> columnDefinition20 = new Property<>(__INSTANCE, 19, 40, Double.TYPE, "currentGeodeticHeight");
        Property<PointMeasurementEntity> columnDefinition21 = new Property<>(__INSTANCE, 20, 41, Double.TYPE, "targetGeodeticLatitude");
        Property<PointMeasurementEntity> columnDefinition22 = new Property<>(__INSTANCE, 21, 42, Double.TYPE, "targetGeodeticLongitude");
        Property<PointMeasurementEntity> columnDefinition23 = new Property<>(__INSTANCE, 22, 43, Double.TYPE, "targetGeodeticHeight");
        Property<PointMeasurementEntity> columnDefinition24 = new Property<>(__INSTANCE, 23, 44, Double.TYPE, "targetCartesianX");
        Property<PointMeasurementEntity> columnDefinition25 = new Property<>(__INSTANCE, 24, 45, Double.TYPE, "targetCartesianY");
        Property<PointMeasurementEntity> columnDefinition26 = new Property<>(__INSTANCE, 25, 46, Double.TYPE, "targetCartesianZ");
        Property<PointMeasurementEntity> columnDefinition27 = new Property<>(__INSTANCE, 26, 47, Double.TYPE, "targetProjectedNorthing");
        Property<PointMeasurementEntity> columnDefinition28 = new Property<>(__INSTANCE, 27, 48, Double.TYPE, "targetProjectedEasting");
        Property<PointMeasurementEntity> columnDefinition29 = new Property<>(__INSTANCE, 28, 49, Double.TYPE, "targetProjectedHeight");
        // The zone is a plain int column, not one of the converter ints.
        Property<PointMeasurementEntity> columnDefinition30 = new Property<>(__INSTANCE, 29, 50, Integer.TYPE, "targetProjectedZone");
        // Character.TYPE gives a char column. The hemisphere in slot 32 is defined the same way.
        Property<PointMeasurementEntity> columnDefinition31 = new Property<>(__INSTANCE, 30, 51, Character.TYPE, "targetProjectedLatitudeBand");
        Property<PointMeasurementEntity> columnDefinition32 = new Property<>(__INSTANCE, 31, 52, String.class, "targetProjectedMgrsGridSquare");
        Property<PointMeasurementEntity> columnDefinition33 = new Property<>(__INSTANCE, 32, 53, Character.TYPE, "targetProjectedHemisphere");
        Property<PointMeasurementEntity> columnDefinition34 = new Property<>(__INSTANCE, 33, 26, Integer.TYPE, "stakeoutStatus", false, "stakeoutStatus", StakeoutStatusConverter.class, StakeoutStatusEnum.class);
        // Kept as a field, so queries can filter on the converted status column.
        stakeoutStatus = columnDefinition34;
        // The only converter definition stored as String; GnssDataConverter turns the GnssData
        // object into that text and back.
        Property<PointMeasurementEntity> columnDefinition35 = new Property<>(__INSTANCE, 34, 55, String.class, "gnssData", false, "gnssData", GnssDataConverter.class, GnssData.class);
        // createTime and updateTime are plain long columns with second numbers 32 and 33.
        Property<PointMeasurementEntity> columnDefinition36 = new Property<>(__INSTANCE, 35, 32, Long.TYPE, "createTime");
        Property<PointMeasurementEntity> columnDefinition37 = new Property<>(__INSTANCE, 36, 33, Long.TYPE, "updateTime");
        // projectId is the only definition with a trailing true (virtual: the entity has no such
        // field) and is the column project links through.
        Property<PointMeasurementEntity> columnDefinition38 = new Property<>(__INSTANCE, 37, 34, Long.TYPE, "projectId", true);
        // Must be assigned before the final statement, which passes columnDefinition38 as the key
        // of project.
        projectId = columnDefinition38;
        // Element order is the slot order: columnDefinitionN sits at index N−1. For example,
        // columnDefinition6 (elevationType, first argument 5) lands at index 5. Reordering this
        // list breaks that match.
        __ALL_PROPERTIES = new Property[]{columnDefinition, columnDefinition2, columnDefinition3, columnDefinition4, columnDefinition5, columnDefinition6, columnDefinition7, columnDefinition8, columnDefinition9, columnDefinition10, columnDefinition11, columnDefinition12, columnDefinition13, columnDefinition14, columnDefinition15, columnDefinition16, columnDefinition17, columnDefinition18, columnDefinition19, columnDefinition20, columnDefinition21, columnDefinition22, columnDefinition23, columnDefinition24, columnDefinition25, columnDefinition26, columnDefinition27, columnDefinition28, columnDefinition29, columnDefinition30, columnDefinition31, columnDefinition32, columnDefinition33, columnDefinition34, columnDefinition35, columnDefinition36, columnDefinition37, columnDefinition38};
        // This has to stay the last statement. Touching ProjectEntity_ can start its static
        // initialisation, which reads this class's __INSTANCE and projectId, so both must
        // already be set. If projectId were assigned after this line, ProjectEntity_
        // would see it as null.
        project = new RelationInfo<>(__INSTANCE, ProjectEntity_.__INSTANCE, columnDefinition38, new ToOneGetter(16));
    }

    @Override
    public final Property<PointMeasurementEntity> getIdProperty() {
        // Returns the same object as __ALL_PROPERTIES[0].
        return __ID_PROPERTY;
    }
}
