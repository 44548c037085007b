/*
 * Writes an ABCurveMeasurementPointEntity into the store in one multi-step put. put first saves
 * the linked measurement when its ToOne asks for it. It then reads every field through the
 * entity's getters, turns enums and GnssData into column values with the converter fields, and
 * feeds them to a chain of collect calls keyed by the property ids declared here. The chain opens
 * with PUT_FLAG_FIRST and closes with PUT_FLAG_COMPLETE. Only the closing call carries the entity
 * id and returns the stored id, which is written back onto the entity.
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

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.IdGetter;
import io.objectbox.relation.ToOne;

/**
 * Cursor for ABCurveMeasurementPointEntity: writes an object in one put, under the property ids of ABCurveMeasurementPointEntity_.
 */
public final class ABCurveMeasurementPointEntityCursor extends Cursor<ABCurveMeasurementPointEntity> {
    /**
     * This is the getter from the info class, so getId reads the id the same way the store does
     * for this entity.
     */
    private static final IdGetter<ABCurveMeasurementPointEntity> ID_GETTER = ABCurveMeasurementPointEntity_.__ID_GETTER;

    /**
     * Each id must equal the second constructor number of the matching property in
     * ABCurveMeasurementPointEntity_, for example 53 for elevationType in both places. They are
     * not in array order, and a mismatch would put a value into another property's column.
     */
    private static final int __ID_uuid = 2;
    private static final int __ID_pointType = 3;
    private static final int __ID_sequenceNumber = 4;
    private static final int __ID_name = 5;
    private static final int __ID_antennaHeight = 6;
    private static final int __ID_elevationType = 53;
    private static final int __ID_coordinateSystemId = 7;
    private static final int __ID_coordinateSystemUUID = 8;
    private static final int __ID_coordinateSystemName = 9;
    private static final int __ID_coordinateType = 10;
    private static final int __ID_coordinateDisplayFormat = 12;
    private static final int __ID_projectionType = 11;
    private static final int __ID_isZoneVisible = 13;
    private static final int __ID_geoidFilePath = 55;
    private static final int __ID_originalGeodeticLatitude = 14;
    private static final int __ID_originalGeodeticLongitude = 15;
    private static final int __ID_originalGeodeticHeight = 16;
    private static final int __ID_currentGeodeticLatitude = 37;
    private static final int __ID_currentGeodeticLongitude = 38;
    private static final int __ID_currentGeodeticHeight = 39;
    private static final int __ID_targetGeodeticLatitude = 40;
    private static final int __ID_targetGeodeticLongitude = 41;
    private static final int __ID_targetGeodeticHeight = 42;
    private static final int __ID_targetCartesianX = 43;
    private static final int __ID_targetCartesianY = 44;
    private static final int __ID_targetCartesianZ = 45;
    private static final int __ID_targetProjectedNorthing = 46;
    private static final int __ID_targetProjectedEasting = 47;
    private static final int __ID_targetProjectedHeight = 48;
    private static final int __ID_targetProjectedZone = 49;
    private static final int __ID_targetProjectedLatitudeBand = 50;
    private static final int __ID_targetProjectedMgrsGridSquare = 51;
    private static final int __ID_targetProjectedHemisphere = 52;
    private static final int __ID_gnssData = 54;
    private static final int __ID_createTime = 34;
    private static final int __ID_updateTime = 35;
    private static final int __ID_measurementId = 36;

    /**
     * The cursor holds one converter of each kind, and put calls them only for non-null values, so
     * they never receive null.
     */
    private final ElevationTypeConverter elevationTypeConverter = new ElevationTypeConverter();
    private final CoordinateTypeConverter coordinateTypeConverter = new CoordinateTypeConverter();
    private final CoordinateDisplayFormatConverter coordinateDisplayFormatConverter = new CoordinateDisplayFormatConverter();
    private final ProjectionTypeConverter projectionTypeConverter = new ProjectionTypeConverter();
    private final GnssDataConverter gnssDataConverter = new GnssDataConverter();

    /**
     * The store builds this cursor through __CURSOR_FACTORY. The info instance passed up tells the
     * base class which entity's properties it writes.
     */
    public ABCurveMeasurementPointEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ABCurveMeasurementPointEntity_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(ABCurveMeasurementPointEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(ABCurveMeasurementPointEntity entity) {
        ToOne<ABCurveMeasurementEntity> measurement = entity.measurement;
        // The target measurement is put first, through a short-lived ABCurveMeasurementEntity
        // cursor that is closed even if that put throws, so its id exists before measurementId is
        // read below.
        if (measurement != null && measurement.internalRequiresPutTarget()) {
            Cursor<ABCurveMeasurementEntity> targetCursor = getRelationTargetCursor(ABCurveMeasurementEntity.class);
            try {
                measurement.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        // For each nullable field the property id becomes 0 when the value is null, and a 0 id
        // marks an unused slot in the collect calls. A null uuid gives __id_uuid 0 and nothing is
        // written for it, while any non-null uuid gives 2.
        String uuid = entity.getUuid();
        int __id_uuid = uuid != null ? __ID_uuid : 0;
        String name = entity.getName();
        int __id_name = name != null ? __ID_name : 0;
        ElevationTypeEnum elevationType = entity.getElevationType();
        int __id_elevationType = elevationType != null ? __ID_elevationType : 0;
        String coordinateSystemUUID = entity.getCoordinateSystemUUID();
        int __id_coordinateSystemUUID = coordinateSystemUUID != null ? __ID_coordinateSystemUUID : 0;
        String coordinateSystemName = entity.getCoordinateSystemName();
        int __id_coordinateSystemName = coordinateSystemName != null ? __ID_coordinateSystemName : 0;
        CoordinateTypeEnum coordinateType = entity.getCoordinateType();
        int __id_coordinateType = coordinateType != null ? __ID_coordinateType : 0;
        CoordinateDisplayFormatEnum coordinateDisplayFormat = entity.getCoordinateDisplayFormat();
        int __id_coordinateDisplayFormat = coordinateDisplayFormat != null ? __ID_coordinateDisplayFormat : 0;
        ProjectionTypeEnum projectionType = entity.getProjectionType();
        int __id_projectionType = projectionType != null ? __ID_projectionType : 0;
        String geoidFilePath = entity.getGeoidFilePath();
        int __id_geoidFilePath = geoidFilePath != null ? __ID_geoidFilePath : 0;
        String targetProjectedMgrsGridSquare = entity.getTargetProjectedMgrsGridSquare();
        int __id_targetProjectedMgrsGridSquare = targetProjectedMgrsGridSquare != null ? __ID_targetProjectedMgrsGridSquare : 0;
        GnssData gnssData = entity.getGnssData();
        int __id_gnssData = gnssData != null ? __ID_gnssData : 0;
        // The linked measurement's id becomes the measurementId column, the one that the
        // measurement info's points backlink matches on.
        long measurementId = entity.measurement.getTargetId();
        // The first call opens the put with PUT_FLAG_FIRST and an id of 0, and takes the four
        // strings that fill its four string slots.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id_uuid, uuid, __id_name, name, __id_coordinateSystemUUID, coordinateSystemUUID, __id_coordinateSystemName, coordinateSystemName);
        // A converted value is computed only when its id is non-zero, so a null gnssData passes
        // null and a null elevationType passes 0, each next to a 0 id.
        collect313311(cursor, 0, 0,
                __id_geoidFilePath, geoidFilePath, __id_targetProjectedMgrsGridSquare, targetProjectedMgrsGridSquare, __id_gnssData, __id_gnssData != 0 ? gnssDataConverter.convertToDatabaseValue(gnssData) : null, 0, null, __ID_coordinateSystemId, entity.getCoordinateSystemId(), __ID_createTime, entity.getCreateTime(), __ID_updateTime, entity.getUpdateTime(), __ID_pointType, entity.getPointType(), __ID_sequenceNumber, entity.getSequenceNumber(), __id_elevationType, __id_elevationType != 0 ? elevationTypeConverter.convertToDatabaseValue(elevationType) : 0, 0, 0, __ID_antennaHeight, entity.getAntennaHeight());
        // Unused slots in this and the later calls are padded with 0 ids and null or 0 values.
        // Across the chain, each of the 37 non-id properties appears in exactly one call.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null, __ID_measurementId, measurementId, 0, 0, 0, 0, __id_coordinateType, __id_coordinateType != 0 ? coordinateTypeConverter.convertToDatabaseValue(coordinateType) : 0, __id_coordinateDisplayFormat, __id_coordinateDisplayFormat != 0 ? coordinateDisplayFormatConverter.convertToDatabaseValue(coordinateDisplayFormat) : 0, __id_projectionType, __id_projectionType != 0 ? projectionTypeConverter.convertToDatabaseValue(projectionType) : 0, 0, 0, __ID_originalGeodeticLatitude, entity.getOriginalGeodeticLatitude());
        // isZoneVisible goes in as 1 or 0 in an int slot, to match its boolean property type.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, __ID_isZoneVisible, entity.isZoneVisible() ? 1 : 0, __ID_targetProjectedZone, entity.getTargetProjectedZone(), __ID_targetProjectedLatitudeBand, entity.getTargetProjectedLatitudeBand(), 0, 0, __ID_originalGeodeticLongitude, entity.getOriginalGeodeticLongitude());
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, __ID_targetProjectedHemisphere, entity.getTargetProjectedHemisphere(), 0, 0, 0, 0, 0, 0, __ID_originalGeodeticHeight, entity.getOriginalGeodeticHeight());
        // Each double-only call carries three doubles: the current geodetic, target geodetic,
        // target Cartesian and target projected triples in turn.
        collect002033(cursor, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __ID_currentGeodeticLatitude, entity.getCurrentGeodeticLatitude(), __ID_currentGeodeticLongitude, entity.getCurrentGeodeticLongitude(), __ID_currentGeodeticHeight, entity.getCurrentGeodeticHeight());
        collect002033(cursor, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __ID_targetGeodeticLatitude, entity.getTargetGeodeticLatitude(), __ID_targetGeodeticLongitude, entity.getTargetGeodeticLongitude(), __ID_targetGeodeticHeight, entity.getTargetGeodeticHeight());
        collect002033(cursor, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __ID_targetCartesianX, entity.getTargetCartesianX(), __ID_targetCartesianY, entity.getTargetCartesianY(), __ID_targetCartesianZ, entity.getTargetCartesianZ());
        // Only this last call passes the entity's own id together with PUT_FLAG_COMPLETE. It
        // returns the id actually stored, which is a newly assigned one when the entity's id was
        // 0.
        long __assignedId = collect002033(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __ID_targetProjectedNorthing, entity.getTargetProjectedNorthing(), __ID_targetProjectedEasting, entity.getTargetProjectedEasting(), __ID_targetProjectedHeight, entity.getTargetProjectedHeight());
        // Writing the id back makes a later put of the same object update it rather than insert it
        // again.
        entity.setId(__assignedId);
        // Storing the BoxStore on the entity lets its relations be resolved against this store
        // after the put.
        entity.__boxStore = boxStoreForEntities;
        return __assignedId;
    }
}
