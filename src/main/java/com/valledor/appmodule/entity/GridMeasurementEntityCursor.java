/*
 * Writes GridMeasurementEntity objects into an ObjectBox store through the native cursor handle
 * that the base Cursor holds. put first stores a pending project target through a short-lived
 * ProjectEntity cursor. It then sends the entity's strings, longs, ints, doubles and converted
 * enums in four collect calls that must run in this order: the first is flagged 1, the middle ones
 * 0, and the last is flagged 2 and returns the stored id. That id and the store are set on the
 * entity before its points relation is applied.
 */
package com.valledor.appmodule.entity;

import com.valledor.appmodule.bean.MeasurementType;
import com.valledor.appmodule.bean.StakeoutStatusEnum;
import com.valledor.appmodule.utils.MeasurementTypeConverter;
import com.valledor.appmodule.utils.StakeoutStatusConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.relation.ToOne;

public final class GridMeasurementEntityCursor extends Cursor<GridMeasurementEntity> {
    /**
     * Static id accessor taken from the entity info class, so it can be used without an open
     * cursor.
     */
    public static final IdGetter<GridMeasurementEntity> idProperty = GridMeasurementEntity_.__ID_GETTER;

    /**
     * One converter per cursor, used only inside put; a null status never reaches it because its
     * property id is then 0 and the value slot gets a literal 0.
     */
    public final StakeoutStatusConverter stakeoutStatusConverter = new StakeoutStatusConverter();

    public final MeasurementTypeConverter measurementTypeConverter = new MeasurementTypeConverter();

    public static final int uuidColumn;
    public static final int nameColumn;
    public static final int rowCountColumn;
    public static final int columnCountColumn;
    public static final int rowSpacingColumn;
    public static final int columnSpacingColumn;
    public static final int perimeterColumn;
    public static final int areaColumn;
    public static final int startPointIdColumn;
    public static final int startPointUuidColumn;
    public static final int endPointIdColumn;
    public static final int endPointUuidColumn;
    public static final int totalPointsColumn;
    public static final int stakeoutStatusColumn;
    public static final int measurementTypeColumn;
    public static final int createTimeColumn;
    public static final int updateTimeColumn;
    public static final int projectIdColumn;

    // Property ids of the stored columns
    static {
        // Ids run 2 through 19 with no gaps, and every slot in put names one of these constants,
        // so changing a value here changes which stored property receives that field.
        uuidColumn = 2;
        nameColumn = 3;
        rowCountColumn = 4;
        columnCountColumn = 5;
        rowSpacingColumn = 6;
        columnSpacingColumn = 7;
        perimeterColumn = 8;
        areaColumn = 9;
        startPointIdColumn = 10;
        startPointUuidColumn = 11;
        endPointIdColumn = 12;
        endPointUuidColumn = 13;
        totalPointsColumn = 14;
        stakeoutStatusColumn = 15;
        measurementTypeColumn = 16;
        createTimeColumn = 17;
        updateTimeColumn = 18;
        projectIdColumn = 19;
    }


    /**
     * Hands the transaction, native handle, entity info and store to Cursor, which owns them for
     * the cursor's lifetime.
     */
    public GridMeasurementEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, GridMeasurementEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long put(GridMeasurementEntity o) {
        GridMeasurementEntity entity = (GridMeasurementEntity) o;
        ToOne<ProjectEntity> project = entity.project;
        // A ToOne whose target still needs storing must be put first so that it has an id before
        // getTargetId is read below; the temporary ProjectEntity cursor is closed in finally even
        // if that put throws.
        if (project != null && project.internalRequiresPutTarget()) {
            Cursor<ProjectEntity> targetCursor = (Cursor<ProjectEntity>) getRelationTargetCursor(ProjectEntity.class);
            try {
                project.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        String uuid = entity.getUuid();
        // A null string maps to property id 0, which tells the native side to skip that slot, so
        // the property stays unset; for example a null name gives nameId 0 and the name value is
        // ignored.
        int uuidId = uuid != null ? uuidColumn : 0;
        String name = entity.getName();
        int nameId = name != null ? nameColumn : 0;
        String startPointUUID = entity.getStartPointUUID();
        int startPointUuidId = startPointUUID != null ? startPointUuidColumn : 0;
        String endPointUUID = entity.getEndPointUUID();
        int endPointUuidId = endPointUUID != null ? endPointUuidColumn : 0;
        // Opens the put with id 0 and flag 1; the real id is passed only in the final call.
        Cursor.collect400000(cursor, 0L, 1, uuidId, uuid, nameId, name, startPointUuidId, startPointUUID, endPointUuidId, endPointUUID);
        long startPointId = entity.getStartPointId();
        long endPointId = entity.getEndPointId();
        long createTime = entity.getCreateTime();
        int rowCount = entity.getRowCount();
        int columnCount = entity.getColumnCount();
        int totalPoints = entity.getTotalPoints();
        double rowSpacing = entity.getRowSpacing();
        // Middle batch with flag 0: all four string slots are empty (id 0, null), then three
        // longs, three ints, one unused int slot passed as 0, 0, and rowSpacing as the single
        // double.
        Cursor.collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null, startPointIdColumn, startPointId, endPointIdColumn, endPointId, createTimeColumn, createTime, rowCountColumn, rowCount, columnCountColumn, columnCount, totalPointsColumn, totalPoints, 0, 0, rowSpacingColumn, rowSpacing);
        long updateTime = entity.getUpdateTime();
        // Read after the target put above, so a project stored in this same call already carries
        // its new id here.
        long projectId = entity.project.getTargetId();
        double columnSpacing = entity.getColumnSpacing();
        double perimeter = entity.getPerimeter();
        double area = entity.getArea();
        // Carries updateTime and projectId in long slots and the remaining three doubles; the
        // unused int slots are all 0.
        Cursor.collect002033(cursor, 0, 0, updateTimeColumn, updateTime, projectIdColumn, projectId, 0, 0, 0, 0, 0, 0, columnSpacingColumn, columnSpacing, perimeterColumn, perimeter, areaColumn, area);
        StakeoutStatusEnum stakeoutStatus = entity.getStakeoutStatus();
        // Enum properties are stored as converted ints; a null enum yields id 0 and value 0, so
        // neither converter is called with null.
        int stakeoutStatusId = stakeoutStatus != null ? stakeoutStatusColumn : 0;
        MeasurementType measurementType = entity.getMeasurementType();
        int measurementTypeId = measurementType != null ? measurementTypeColumn : 0;
        // Closing call with flag 2 carries the entity's current id and returns the id actually
        // stored, which is what the entity must use from now on.
        long newId = Cursor.collect004000(cursor, entity.getId(), 2, stakeoutStatusId, stakeoutStatusId != 0 ? stakeoutStatusConverter.convertToDatabaseValue(stakeoutStatus) : 0, measurementTypeId, measurementTypeId != 0 ? measurementTypeConverter.convertToDatabaseValue(measurementType) : 0, 0, 0, 0, 0);
        // The id and the store reference must be in place before checkApplyToManyToDb, which works
        // on the points relation of this already-stored owner.
        entity.setId(newId);
        entity.__boxStore = boxStoreForEntities;
        checkApplyToManyToDb(entity.points, GridMeasurementPointEntity.class);
        return newId;
    }

    @Override
    public final long getId(GridMeasurementEntity o) {
        // Reads the id straight from the object without touching the native cursor.
        GridMeasurementEntity entity = (GridMeasurementEntity) o;
        return entity.getId();
    }
}
