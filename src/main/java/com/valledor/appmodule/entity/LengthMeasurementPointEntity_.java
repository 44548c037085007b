/*
 * Describes LengthMeasurementPointEntity to the ObjectBox store and links each point to its
 * LengthMeasurementEntity. Every Property gives a field's ordinal, its store id and its type; here
 * the id is always the ordinal plus one. LengthMeasurementPointEntityCursor writes values under
 * exactly these ids through its __ID_ constants, so an id changed here must also change there.
 * Enum-typed fields are stored as ints, and GnssData as a String, through the converter each one
 * names. The measurement relation below is the to-one side that the points backlink in
 * LengthMeasurementEntity_ reads.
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
import com.valledor.appmodule.utils.ProjectionTypeConverter;
import com.valledor.coordsys.bean.ProjectionTypeEnum;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.relation.RelationInfo;

/**
 * Properties and relation of LengthMeasurementPointEntity. Its property ids are numbered in field order.
 */
public final class LengthMeasurementPointEntity_ implements EntityInfo<LengthMeasurementPointEntity> {
    /**
     * Constructor reference to LengthMeasurementPointEntityCursor, which passes this class's
     * __INSTANCE to its base cursor when it is created.
     */
    public static final CursorFactory<LengthMeasurementPointEntity> __CURSOR_FACTORY = LengthMeasurementPointEntityCursor::new;
    /**
     * Reads an object's id through getId. The cursor keeps this same getter in its ID_GETTER
     * field.
     */
    public static final IdGetter<LengthMeasurementPointEntity> __ID_GETTER = LengthMeasurementPointEntity::getId;
    // Declared before the properties and relations, which all refer to it.
    public static final LengthMeasurementPointEntity_ __INSTANCE = new LengthMeasurementPointEntity_();

    /**
     * Id property: ordinal 0, store id 1, flagged true. It has no __ID_ constant in the cursor,
     * which passes the entity's id as the key of its final collect call.
     */
    public static final Property<LengthMeasurementPointEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Store id 2, which matches __ID_uuid in the cursor. A null uuid is skipped on put rather than
     * written.
     */
    public static final Property<LengthMeasurementPointEntity> uuid = new Property<>(__INSTANCE, 1, 2, String.class, "uuid");
    public static final Property<LengthMeasurementPointEntity> sequenceNumber = new Property<>(__INSTANCE, 2, 3, int.class, "sequenceNumber");
    public static final Property<LengthMeasurementPointEntity> name = new Property<>(__INSTANCE, 3, 4, String.class, "name");
    public static final Property<LengthMeasurementPointEntity> antennaHeight = new Property<>(__INSTANCE, 4, 5, double.class, "antennaHeight");
    /**
     * Held on the entity as ElevationTypeEnum and stored as an int; the cursor converts it with
     * its ElevationTypeConverter only when the value is non-null.
     */
    public static final Property<LengthMeasurementPointEntity> elevationType = new Property<>(__INSTANCE, 5, 6, int.class, "elevationType", false, "elevationType", ElevationTypeConverter.class, ElevationTypeEnum.class);
    public static final Property<LengthMeasurementPointEntity> coordinateSystemId = new Property<>(__INSTANCE, 6, 7, long.class, "coordinateSystemId");
    public static final Property<LengthMeasurementPointEntity> coordinateSystemUUID = new Property<>(__INSTANCE, 7, 8, String.class, "coordinateSystemUUID");
    public static final Property<LengthMeasurementPointEntity> coordinateSystemName = new Property<>(__INSTANCE, 8, 9, String.class, "coordinateSystemName");
    public static final Property<LengthMeasurementPointEntity> coordinateType = new Property<>(__INSTANCE, 9, 10, int.class, "coordinateType", false, "coordinateType", CoordinateTypeConverter.class, CoordinateTypeEnum.class);
    public static final Property<LengthMeasurementPointEntity> coordinateDisplayFormat = new Property<>(__INSTANCE, 10, 11, int.class, "coordinateDisplayFormat", false, "coordinateDisplayFormat", CoordinateDisplayFormatConverter.class, CoordinateDisplayFormatEnum.class);
    public static final Property<LengthMeasurementPointEntity> projectionType = new Property<>(__INSTANCE, 11, 12, int.class, "projectionType", false, "projectionType", ProjectionTypeConverter.class, ProjectionTypeEnum.class);
    /**
     * Boolean column that the cursor writes as 1 or 0 in an int slot.
     */
    public static final Property<LengthMeasurementPointEntity> isZoneVisible = new Property<>(__INSTANCE, 12, 13, boolean.class, "isZoneVisible");
    /**
     * Store id 14 equals __ID_geoidFilePath in the cursor, which is how the two files stay in
     * step.
     */
    public static final Property<LengthMeasurementPointEntity> geoidFilePath = new Property<>(__INSTANCE, 13, 14, String.class, "geoidFilePath");
    public static final Property<LengthMeasurementPointEntity> originalGeodeticLatitude = new Property<>(__INSTANCE, 14, 15, double.class, "originalGeodeticLatitude");
    public static final Property<LengthMeasurementPointEntity> originalGeodeticLongitude = new Property<>(__INSTANCE, 15, 16, double.class, "originalGeodeticLongitude");
    public static final Property<LengthMeasurementPointEntity> originalGeodeticHeight = new Property<>(__INSTANCE, 16, 17, double.class, "originalGeodeticHeight");
    public static final Property<LengthMeasurementPointEntity> currentGeodeticLatitude = new Property<>(__INSTANCE, 17, 18, double.class, "currentGeodeticLatitude");
    public static final Property<LengthMeasurementPointEntity> currentGeodeticLongitude = new Property<>(__INSTANCE, 18, 19, double.class, "currentGeodeticLongitude");
    public static final Property<LengthMeasurementPointEntity> currentGeodeticHeight = new Property<>(__INSTANCE, 19, 20, double.class, "currentGeodeticHeight");
    public static final Property<LengthMeasurementPointEntity> targetGeodeticLatitude = new Property<>(__INSTANCE, 20, 21, double.class, "targetGeodeticLatitude");
    public static final Property<LengthMeasurementPointEntity> targetGeodeticLongitude = new Property<>(__INSTANCE, 21, 22, double.class, "targetGeodeticLongitude");
    public static final Property<LengthMeasurementPointEntity> targetGeodeticHeight = new Property<>(__INSTANCE, 22, 23, double.class, "targetGeodeticHeight");
    public static final Property<LengthMeasurementPointEntity> targetCartesianX = new Property<>(__INSTANCE, 23, 24, double.class, "targetCartesianX");
    public static final Property<LengthMeasurementPointEntity> targetCartesianY = new Property<>(__INSTANCE, 24, 25, double.class, "targetCartesianY");
    public static final Property<LengthMeasurementPointEntity> targetCartesianZ = new Property<>(__INSTANCE, 25, 26, double.class, "targetCartesianZ");
    public static final Property<LengthMeasurementPointEntity> targetProjectedNorthing = new Property<>(__INSTANCE, 26, 27, double.class, "targetProjectedNorthing");
    public static final Property<LengthMeasurementPointEntity> targetProjectedEasting = new Property<>(__INSTANCE, 27, 28, double.class, "targetProjectedEasting");
    public static final Property<LengthMeasurementPointEntity> targetProjectedHeight = new Property<>(__INSTANCE, 28, 29, double.class, "targetProjectedHeight");
    public static final Property<LengthMeasurementPointEntity> targetProjectedZone = new Property<>(__INSTANCE, 29, 30, int.class, "targetProjectedZone");
    /**
     * Char column. The cursor widens the char to an int when writing it.
     */
    public static final Property<LengthMeasurementPointEntity> targetProjectedLatitudeBand = new Property<>(__INSTANCE, 30, 31, char.class, "targetProjectedLatitudeBand");
    public static final Property<LengthMeasurementPointEntity> targetProjectedMgrsGridSquare = new Property<>(__INSTANCE, 31, 32, String.class, "targetProjectedMgrsGridSquare");
    public static final Property<LengthMeasurementPointEntity> targetProjectedHemisphere = new Property<>(__INSTANCE, 32, 33, char.class, "targetProjectedHemisphere");
    /**
     * GnssData is kept as a String column: GnssDataConverter turns the object into that String for
     * storage and back into GnssData on load.
     */
    public static final Property<LengthMeasurementPointEntity> gnssData = new Property<>(__INSTANCE, 33, 34, String.class, "gnssData", false, "gnssData", GnssDataConverter.class, GnssData.class);
    public static final Property<LengthMeasurementPointEntity> createTime = new Property<>(__INSTANCE, 34, 35, long.class, "createTime");
    public static final Property<LengthMeasurementPointEntity> updateTime = new Property<>(__INSTANCE, 35, 36, long.class, "updateTime");
    /**
     * Key of the measurement relation, with store id 37 to match __ID_measurementId. The cursor
     * fills it from the measurement link's target id, not from a getter, after saving that target
     * first if required.
     */
    public static final Property<LengthMeasurementPointEntity> measurementId = new Property<>(__INSTANCE, 36, 37, long.class, "measurementId", true);

    /**
     * Element i is the property with ordinal i; for example, index 36 is measurementId. The array
     * must follow every property field, because static initialization runs in text order.
     */
    public static final Property<LengthMeasurementPointEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            uuid,
            sequenceNumber,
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
            gnssData,
            createTime,
            updateTime,
            measurementId
    };
    /**
     * The same object as id, so getIdProperty and element 0 of the array agree.
     */
    public static final Property<LengthMeasurementPointEntity> __ID_PROPERTY = id;

    /**
     * To-one relation to the owning LengthMeasurementEntity. The points backlink in
     * LengthMeasurementEntity_ names this same measurementId property, so both sides read the same
     * stored key.
     */
    public static final RelationInfo<LengthMeasurementPointEntity, LengthMeasurementEntity> measurement = new RelationInfo<>(__INSTANCE, LengthMeasurementEntity_.__INSTANCE, measurementId,
            entity -> entity.measurement);

    @Override
    public String getEntityName() {
        return "LengthMeasurementPointEntity";
    }

    @Override
    public int getEntityId() {
        // Numeric id of this entity type in the store's model, kept apart from the name returned
        // below.
        return 3;
    }

    @Override
    public Class<LengthMeasurementPointEntity> getEntityClass() {
        return LengthMeasurementPointEntity.class;
    }

    @Override
    public String getDbName() {
        // Matches getEntityName, so the name used in the database is the class name.
        return "LengthMeasurementPointEntity";
    }

    @Override
    public Property<LengthMeasurementPointEntity>[] getAllProperties() {
        // Returns the shared static array, not a copy; callers must not modify it.
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<LengthMeasurementPointEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<LengthMeasurementPointEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<LengthMeasurementPointEntity> getCursorFactory() {
        // The factory the store uses to open cursors for points; see __CURSOR_FACTORY.
        return __CURSOR_FACTORY;
    }
}
