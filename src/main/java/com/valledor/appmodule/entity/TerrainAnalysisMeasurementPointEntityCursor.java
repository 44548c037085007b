/*
 * Writes a TerrainAnalysisMeasurementPointEntity to the store in one put that is spread over a
 * chain of collect calls, each taking a fixed set of typed (property id, value) slots. put first
 * saves a pending measurement target through its own cursor. It then reads every field and swaps
 * the id of each null object field for 0. Enum and GnssData values go through this cursor's
 * converter instances. PUT_FLAG_FIRST opens the chain, and the last call, carrying
 * PUT_FLAG_COMPLETE and the entity id, returns the id that put writes back.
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
 * Cursor for TerrainAnalysisMeasurementPointEntity: writes an object in one put, under the property ids of TerrainAnalysisMeasurementPointEntity_.
 */
public final class TerrainAnalysisMeasurementPointEntityCursor extends Cursor<TerrainAnalysisMeasurementPointEntity> {
    /**
     * Reuses the meta class getter, so getId reads the id the same way
     * TerrainAnalysisMeasurementPointEntity_ does.
     */
    private static final IdGetter<TerrainAnalysisMeasurementPointEntity> ID_GETTER = TerrainAnalysisMeasurementPointEntity_.__ID_GETTER;

    /**
     * Property ids passed with each value; the code passes 0 in place of an id both for null
     * values and for padding slots, so those slots are skipped.
     */
    private static final int __ID_uuid = 34;
    private static final int __ID_sequenceNumber = 2;
    private static final int __ID_name = 3;
    private static final int __ID_antennaHeight = 4;
    private static final int __ID_elevationType = 52;
    private static final int __ID_coordinateSystemId = 5;
    private static final int __ID_coordinateSystemUUID = 35;
    private static final int __ID_coordinateSystemName = 6;
    private static final int __ID_coordinateType = 7;
    private static final int __ID_coordinateDisplayFormat = 9;
    private static final int __ID_projectionType = 8;
    private static final int __ID_isZoneVisible = 33;
    private static final int __ID_geoidFilePath = 54;
    private static final int __ID_originalGeodeticLatitude = 10;
    private static final int __ID_originalGeodeticLongitude = 11;
    private static final int __ID_originalGeodeticHeight = 12;
    private static final int __ID_currentGeodeticLatitude = 36;
    private static final int __ID_currentGeodeticLongitude = 37;
    private static final int __ID_currentGeodeticHeight = 38;
    private static final int __ID_targetGeodeticLatitude = 39;
    private static final int __ID_targetGeodeticLongitude = 40;
    private static final int __ID_targetGeodeticHeight = 41;
    private static final int __ID_targetCartesianX = 42;
    private static final int __ID_targetCartesianY = 43;
    private static final int __ID_targetCartesianZ = 44;
    private static final int __ID_targetProjectedNorthing = 45;
    private static final int __ID_targetProjectedEasting = 46;
    private static final int __ID_targetProjectedHeight = 47;
    private static final int __ID_targetProjectedZone = 48;
    private static final int __ID_targetProjectedLatitudeBand = 49;
    private static final int __ID_targetProjectedMgrsGridSquare = 50;
    private static final int __ID_targetProjectedHemisphere = 51;
    private static final int __ID_gnssData = 53;
    private static final int __ID_createTime = 30;
    private static final int __ID_updateTime = 31;
    private static final int __ID_measurementId = 32;

    /**
     * One converter of each kind per cursor, created with it and reused for every put it performs.
     */
    private final ElevationTypeConverter elevationTypeConverter = new ElevationTypeConverter();
    private final CoordinateTypeConverter coordinateTypeConverter = new CoordinateTypeConverter();
    private final CoordinateDisplayFormatConverter coordinateDisplayFormatConverter = new CoordinateDisplayFormatConverter();
    private final ProjectionTypeConverter projectionTypeConverter = new ProjectionTypeConverter();
    private final GnssDataConverter gnssDataConverter = new GnssDataConverter();

    /**
     * Binds the cursor to the point entity's meta singleton; put uses getRelationTargetCursor for
     * the related measurement.
     */
    public TerrainAnalysisMeasurementPointEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TerrainAnalysisMeasurementPointEntity_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(TerrainAnalysisMeasurementPointEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(TerrainAnalysisMeasurementPointEntity entity) {
        // The related measurement is put before any field is read, so that a newly created target
        // already has its id when measurementId is taken at the end of the field reads.
        ToOne<TerrainAnalysisMeasurementEntity> measurement = entity.measurement;
        if (measurement != null && measurement.internalRequiresPutTarget()) {
            Cursor<TerrainAnalysisMeasurementEntity> targetCursor = getRelationTargetCursor(TerrainAnalysisMeasurementEntity.class);
            try {
                // The target cursor is closed in finally, so a failing put of the target does not
                // leave it open.
                measurement.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        String uuid = entity.getUuid();
        // Null check pattern for each object field: for example, a null uuid gives __id_uuid 0,
        // and its string slot carries 0 and null.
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
        // GnssData is stored as its converted String, which is computed only inside the collect
        // call and only when the value is not null.
        GnssData gnssData = entity.getGnssData();
        int __id_gnssData = gnssData != null ? __ID_gnssData : 0;
        // Read after the target put above, so the stored key reflects a target saved in this same
        // call.
        long measurementId = entity.measurement.getTargetId();
        // The first of ten calls; PUT_FLAG_FIRST starts the object and 0 stands in for the id
        // until the final call.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id_uuid, uuid, __id_name, name, __id_coordinateSystemUUID, coordinateSystemUUID, __id_coordinateSystemName, coordinateSystemName);
        // Holds three strings, an unused slot (0, null), three longs, three ints including two
        // converted enums, an unused (0, 0) pair and antennaHeight as a double; a null enum passes
        // 0 as both id and value and skips its converter.
        collect313311(cursor, 0, 0,
                __id_geoidFilePath, geoidFilePath, __id_targetProjectedMgrsGridSquare, targetProjectedMgrsGridSquare, __id_gnssData, __id_gnssData != 0 ? gnssDataConverter.convertToDatabaseValue(gnssData) : null, 0, null, __ID_coordinateSystemId, entity.getCoordinateSystemId(), __ID_createTime, entity.getCreateTime(), __ID_updateTime, entity.getUpdateTime(), __ID_sequenceNumber, entity.getSequenceNumber(), __id_elevationType, __id_elevationType != 0 ? elevationTypeConverter.convertToDatabaseValue(elevationType) : 0, __id_coordinateType, __id_coordinateType != 0 ? coordinateTypeConverter.convertToDatabaseValue(coordinateType) : 0, 0, 0, __ID_antennaHeight, entity.getAntennaHeight());
        // Carries measurementId as a long and isZoneVisible as 1 or 0; the two remaining enums are
        // converted only when present.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null, __ID_measurementId, measurementId, 0, 0, 0, 0, __id_coordinateDisplayFormat, __id_coordinateDisplayFormat != 0 ? coordinateDisplayFormatConverter.convertToDatabaseValue(coordinateDisplayFormat) : 0, __id_projectionType, __id_projectionType != 0 ? projectionTypeConverter.convertToDatabaseValue(projectionType) : 0, __ID_isZoneVisible, entity.isZoneVisible() ? 1 : 0, 0, 0, __ID_originalGeodeticLatitude, entity.getOriginalGeodeticLatitude());
        // The char fields latitudeBand and hemisphere ride in int slots next to the zone number.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, __ID_targetProjectedZone, entity.getTargetProjectedZone(), __ID_targetProjectedLatitudeBand, entity.getTargetProjectedLatitudeBand(), __ID_targetProjectedHemisphere, entity.getTargetProjectedHemisphere(), 0, 0, __ID_originalGeodeticLongitude, entity.getOriginalGeodeticLongitude());
        // collect002033 calls fill only their last three slots, each a double; the ten leading
        // zeros pad the other typed slots.
        collect002033(cursor, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __ID_originalGeodeticHeight, entity.getOriginalGeodeticHeight(), __ID_currentGeodeticLatitude, entity.getCurrentGeodeticLatitude(), __ID_currentGeodeticLongitude, entity.getCurrentGeodeticLongitude());
        // Doubles continue in groups of three: current height, then target latitude and longitude.
        collect002033(cursor, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __ID_currentGeodeticHeight, entity.getCurrentGeodeticHeight(), __ID_targetGeodeticLatitude, entity.getTargetGeodeticLatitude(), __ID_targetGeodeticLongitude, entity.getTargetGeodeticLongitude());
        // Target height followed by Cartesian X and Y.
        collect002033(cursor, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __ID_targetGeodeticHeight, entity.getTargetGeodeticHeight(), __ID_targetCartesianX, entity.getTargetCartesianX(), __ID_targetCartesianY, entity.getTargetCartesianY());
        // Cartesian Z followed by projected northing and easting.
        collect002033(cursor, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __ID_targetCartesianZ, entity.getTargetCartesianZ(), __ID_targetProjectedNorthing, entity.getTargetProjectedNorthing(), __ID_targetProjectedEasting, entity.getTargetProjectedEasting());
        // Only this call passes the entity id and PUT_FLAG_COMPLETE, and only its return value is
        // used, as the id under which the object was stored; targetProjectedHeight is its single
        // value.
        long __assignedId = collect002033(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __ID_targetProjectedHeight, entity.getTargetProjectedHeight(), 0, 0, 0, 0);
        // Writing the id back means a later put of the same object passes a non-zero id instead of
        // 0.
        entity.setId(__assignedId);
        // Attaches the entity to this cursor's store after the write.
        entity.__boxStore = boxStoreForEntities;
        return __assignedId;
    }
}
