/*
 * Describes GridMeasurementPointEntity to the ObjectBox store. Each static Property pairs a field
 * with its position in __ALL_PROPERTIES, the id it is stored under and its Java type. Enum and
 * GnssData fields also name the converter that turns them into a stored int or String. The
 * EntityInfo methods at the end return these same static objects, so the store, queries and the
 * cursor factory all work from one set of definitions. The measurement relation ties each point to
 * a GridMeasurementEntity through the measurementId property.
 */
package com.valledor.appmodule.entity;

import com.valledor.appmodule.utils.CoordinateDisplayFormatConverter;
import com.valledor.coordsys.bean.CoordinateDisplayFormatEnum;
import com.valledor.appmodule.utils.CoordinateTypeConverter;
import com.valledor.coordsys.bean.CoordinateTypeEnum;
import com.valledor.appmodule.utils.ElevationTypeConverter;
import com.valledor.appmodule.bean.ElevationTypeEnum;
import com.valledor.appmodule.bean.GnssData;
import com.valledor.appmodule.utils.GnssDataConverter;
import com.valledor.appmodule.utils.GridPointTypeConverter;
import com.valledor.appmodule.bean.GridPointTypeEnum;
import com.valledor.appmodule.utils.ProjectionTypeConverter;
import com.valledor.coordsys.bean.ProjectionTypeEnum;
import com.valledor.appmodule.utils.StakeoutStatusConverter;
import com.valledor.appmodule.bean.StakeoutStatusEnum;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.relation.RelationInfo;

/**
 * Properties and relation of GridMeasurementPointEntity. Its property ids are numbered in field order.
 */
public final class GridMeasurementPointEntity_ implements EntityInfo<GridMeasurementPointEntity> {
    /**
     * Method reference to the cursor's constructor. getCursorFactory returns it so the store can
     * open a GridMeasurementPointEntityCursor whenever objects of this entity are read or written.
     */
    public static final CursorFactory<GridMeasurementPointEntity> __CURSOR_FACTORY = GridMeasurementPointEntityCursor::new;
    /**
     * Reads an object's id through its getId. getIdGetter returns this same instance rather than
     * building a new one.
     */
    public static final IdGetter<GridMeasurementPointEntity> __ID_GETTER = GridMeasurementPointEntity::getId;
    // Declared before the properties and relations, which all refer to it.
    public static final GridMeasurementPointEntity_ __INSTANCE = new GridMeasurementPointEntity_();

    /**
     * The id property has ordinal 0 and store id 1, and the true flag marks it as the entity's id.
     * Throughout this file each ordinal is one less than its store id; for example, measurementId
     * has ordinal 40 and id 41.
     */
    public static final Property<GridMeasurementPointEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<GridMeasurementPointEntity> uuid = new Property<>(__INSTANCE, 1, 2, String.class, "uuid");
    /**
     * Stored as an int, while the entity holds a GridPointTypeEnum. GridPointTypeConverter
     * translates between the two in both directions, and the false flag marks this as an ordinary,
     * non-id property.
     */
    public static final Property<GridMeasurementPointEntity> pointType = new Property<>(__INSTANCE, 2, 3, int.class, "pointType", false, "pointType", GridPointTypeConverter.class, GridPointTypeEnum.class);
    public static final Property<GridMeasurementPointEntity> sequenceNumber = new Property<>(__INSTANCE, 3, 4, int.class, "sequenceNumber");
    public static final Property<GridMeasurementPointEntity> rowIndex = new Property<>(__INSTANCE, 4, 5, int.class, "rowIndex");
    public static final Property<GridMeasurementPointEntity> columnIndex = new Property<>(__INSTANCE, 5, 6, int.class, "columnIndex");
    public static final Property<GridMeasurementPointEntity> name = new Property<>(__INSTANCE, 6, 7, String.class, "name");
    public static final Property<GridMeasurementPointEntity> antennaHeight = new Property<>(__INSTANCE, 7, 8, double.class, "antennaHeight");
    public static final Property<GridMeasurementPointEntity> elevationType = new Property<>(__INSTANCE, 8, 9, int.class, "elevationType", false, "elevationType", ElevationTypeConverter.class, ElevationTypeEnum.class);
    /**
     * A plain long. Unlike measurementId, no RelationInfo in this file uses it as a key, so the
     * store does not link it to any other entity.
     */
    public static final Property<GridMeasurementPointEntity> coordinateSystemId = new Property<>(__INSTANCE, 9, 10, long.class, "coordinateSystemId");
    public static final Property<GridMeasurementPointEntity> coordinateSystemUUID = new Property<>(__INSTANCE, 10, 11, String.class, "coordinateSystemUUID");
    public static final Property<GridMeasurementPointEntity> coordinateSystemName = new Property<>(__INSTANCE, 11, 12, String.class, "coordinateSystemName");
    public static final Property<GridMeasurementPointEntity> coordinateType = new Property<>(__INSTANCE, 12, 13, int.class, "coordinateType", false, "coordinateType", CoordinateTypeConverter.class, CoordinateTypeEnum.class);
    public static final Property<GridMeasurementPointEntity> coordinateDisplayFormat = new Property<>(__INSTANCE, 13, 14, int.class, "coordinateDisplayFormat", false, "coordinateDisplayFormat", CoordinateDisplayFormatConverter.class, CoordinateDisplayFormatEnum.class);
    public static final Property<GridMeasurementPointEntity> projectionType = new Property<>(__INSTANCE, 14, 15, int.class, "projectionType", false, "projectionType", ProjectionTypeConverter.class, ProjectionTypeEnum.class);
    /**
     * Boolean column. The point cursor shown for the length entity writes the matching field as 1
     * for true and 0 for false.
     */
    public static final Property<GridMeasurementPointEntity> isZoneVisible = new Property<>(__INSTANCE, 15, 16, boolean.class, "isZoneVisible");
    public static final Property<GridMeasurementPointEntity> geoidFilePath = new Property<>(__INSTANCE, 16, 17, String.class, "geoidFilePath");
    public static final Property<GridMeasurementPointEntity> originalGeodeticLatitude = new Property<>(__INSTANCE, 17, 18, double.class, "originalGeodeticLatitude");
    public static final Property<GridMeasurementPointEntity> originalGeodeticLongitude = new Property<>(__INSTANCE, 18, 19, double.class, "originalGeodeticLongitude");
    public static final Property<GridMeasurementPointEntity> originalGeodeticHeight = new Property<>(__INSTANCE, 19, 20, double.class, "originalGeodeticHeight");
    public static final Property<GridMeasurementPointEntity> currentGeodeticLatitude = new Property<>(__INSTANCE, 20, 21, double.class, "currentGeodeticLatitude");
    public static final Property<GridMeasurementPointEntity> currentGeodeticLongitude = new Property<>(__INSTANCE, 21, 22, double.class, "currentGeodeticLongitude");
    public static final Property<GridMeasurementPointEntity> currentGeodeticHeight = new Property<>(__INSTANCE, 22, 23, double.class, "currentGeodeticHeight");
    public static final Property<GridMeasurementPointEntity> targetGeodeticLatitude = new Property<>(__INSTANCE, 23, 24, double.class, "targetGeodeticLatitude");
    public static final Property<GridMeasurementPointEntity> targetGeodeticLongitude = new Property<>(__INSTANCE, 24, 25, double.class, "targetGeodeticLongitude");
    public static final Property<GridMeasurementPointEntity> targetGeodeticHeight = new Property<>(__INSTANCE, 25, 26, double.class, "targetGeodeticHeight");
    public static final Property<GridMeasurementPointEntity> targetCartesianX = new Property<>(__INSTANCE, 26, 27, double.class, "targetCartesianX");
    public static final Property<GridMeasurementPointEntity> targetCartesianY = new Property<>(__INSTANCE, 27, 28, double.class, "targetCartesianY");
    public static final Property<GridMeasurementPointEntity> targetCartesianZ = new Property<>(__INSTANCE, 28, 29, double.class, "targetCartesianZ");
    public static final Property<GridMeasurementPointEntity> targetProjectedNorthing = new Property<>(__INSTANCE, 29, 30, double.class, "targetProjectedNorthing");
    public static final Property<GridMeasurementPointEntity> targetProjectedEasting = new Property<>(__INSTANCE, 30, 31, double.class, "targetProjectedEasting");
    public static final Property<GridMeasurementPointEntity> targetProjectedHeight = new Property<>(__INSTANCE, 31, 32, double.class, "targetProjectedHeight");
    /**
     * Together with the next three properties, this holds the zone parts of a projected target.
     * The two char properties hold single characters, and the MGRS grid square is kept as a
     * String.
     */
    public static final Property<GridMeasurementPointEntity> targetProjectedZone = new Property<>(__INSTANCE, 32, 33, int.class, "targetProjectedZone");
    public static final Property<GridMeasurementPointEntity> targetProjectedLatitudeBand = new Property<>(__INSTANCE, 33, 34, char.class, "targetProjectedLatitudeBand");
    public static final Property<GridMeasurementPointEntity> targetProjectedMgrsGridSquare = new Property<>(__INSTANCE, 34, 35, String.class, "targetProjectedMgrsGridSquare");
    public static final Property<GridMeasurementPointEntity> targetProjectedHemisphere = new Property<>(__INSTANCE, 35, 36, char.class, "targetProjectedHemisphere");
    public static final Property<GridMeasurementPointEntity> stakeoutStatus = new Property<>(__INSTANCE, 36, 37, int.class, "stakeoutStatus", false, "stakeoutStatus", StakeoutStatusConverter.class, StakeoutStatusEnum.class);
    /**
     * GnssData is kept in a String column: GnssDataConverter turns the object into that String for
     * storage and back into GnssData on load. Any change to the converter's format therefore
     * affects how every stored point is read.
     */
    public static final Property<GridMeasurementPointEntity> gnssData = new Property<>(__INSTANCE, 37, 38, String.class, "gnssData", false, "gnssData", GnssDataConverter.class, GnssData.class);
    public static final Property<GridMeasurementPointEntity> createTime = new Property<>(__INSTANCE, 38, 39, long.class, "createTime");
    public static final Property<GridMeasurementPointEntity> updateTime = new Property<>(__INSTANCE, 39, 40, long.class, "updateTime");
    /**
     * Holds the id of the GridMeasurementEntity this point belongs to. It serves as the key of the
     * measurement relation below.
     */
    public static final Property<GridMeasurementPointEntity> measurementId = new Property<>(__INSTANCE, 40, 41, long.class, "measurementId", true);

    /**
     * Ordered by ordinal: element i is the property built with ordinal i, so index 37 is gnssData.
     * The array must stay after the property declarations, because static fields initialize in
     * text order; placed earlier, it would be filled with nulls.
     */
    public static final Property<GridMeasurementPointEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            uuid,
            pointType,
            sequenceNumber,
            rowIndex,
            columnIndex,
            name,
            antennaHeight,
            elevationType,
            coordinateSystemId,
            coordinateSystemUUID,
            coordinateSystemName,
            coordinateType,
            coordinateDisplayFormat,
            projectionType,
            isZoneVisible,
            geoidFilePath,
            originalGeodeticLatitude,
            originalGeodeticLongitude,
            originalGeodeticHeight,
            currentGeodeticLatitude,
            currentGeodeticLongitude,
            currentGeodeticHeight,
            targetGeodeticLatitude,
            targetGeodeticLongitude,
            targetGeodeticHeight,
            targetCartesianX,
            targetCartesianY,
            targetCartesianZ,
            targetProjectedNorthing,
            targetProjectedEasting,
            targetProjectedHeight,
            targetProjectedZone,
            targetProjectedLatitudeBand,
            targetProjectedMgrsGridSquare,
            targetProjectedHemisphere,
            stakeoutStatus,
            gnssData,
            createTime,
            updateTime,
            measurementId
    };
    /**
     * Same object as id, so getIdProperty and element 0 of __ALL_PROPERTIES always agree.
     */
    public static final Property<GridMeasurementPointEntity> __ID_PROPERTY = id;

    /**
     * To-one relation from a point to its GridMeasurementEntity. measurementId stores the target's
     * id, and the lambda gives the relation code access to the entity's measurement field, so it
     * can load or set the target.
     */
    public static final RelationInfo<GridMeasurementPointEntity, GridMeasurementEntity> measurement = new RelationInfo<>(__INSTANCE, GridMeasurementEntity_.__INSTANCE, measurementId,
            entity -> entity.measurement);

    @Override
    public String getEntityName() {
        return "GridMeasurementPointEntity";
    }

    @Override
    public int getEntityId() {
        // Numeric id of this entity type in the store's model. It is separate from the name that
        // getEntityName and getDbName return.
        return 23;
    }

    @Override
    public Class<GridMeasurementPointEntity> getEntityClass() {
        return GridMeasurementPointEntity.class;
    }

    @Override
    public String getDbName() {
        // Returns the same string as getEntityName, so the name used in the database matches the
        // class name.
        return "GridMeasurementPointEntity";
    }

    @Override
    public Property<GridMeasurementPointEntity>[] getAllProperties() {
        // Callers receive the shared static array, not a copy, so they must not modify it.
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<GridMeasurementPointEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<GridMeasurementPointEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<GridMeasurementPointEntity> getCursorFactory() {
        // The factory the store uses to create cursors for this entity; see __CURSOR_FACTORY.
        return __CURSOR_FACTORY;
    }
}
