/*
 * Writes a CoordinateSystemEntity into the ObjectBox store as one put that is spread over a chain
 * of native collect calls. put first stores a pending project target through a cursor on
 * ProjectEntity. It then reads the entity's fields and turns each non-null enum into an int
 * through the converter fields. Each value is sent next to the numeric property id held in the
 * constants below. Only the first call carries PUT_FLAG_FIRST, and only the last carries the
 * entity's id and PUT_FLAG_COMPLETE; its result becomes the entity's id. CoordinateSystemEntity_
 * builds this cursor through its cursor factory and lists the same property ids.
 */
package com.valledor.appmodule.entity;

import com.valledor.appmodule.utils.CoordinateDisplayFormatConverter;
import com.valledor.coordsys.bean.CoordinateDisplayFormatEnum;
import com.valledor.appmodule.utils.CoordinateTypeConverter;
import com.valledor.coordsys.bean.CoordinateTypeEnum;
import com.valledor.appmodule.utils.EllipsoidTransformModelConverter;
import com.valledor.coordsys.bean.EllipsoidTransformModelEnum;
import com.valledor.appmodule.utils.HorizontalCorrectionModelConverter;
import com.valledor.coordsys.bean.HorizontalCorrectionModelEnum;
import com.valledor.appmodule.utils.ProjectionTypeConverter;
import com.valledor.coordsys.bean.ProjectionTypeEnum;
import com.valledor.appmodule.utils.VerticalCorrectionModelConverter;
import com.valledor.coordsys.bean.VerticalCorrectionModelEnum;
import com.valledor.appmodule.utils.ZoneTypeConverter;
import com.valledor.coordsys.bean.ZoneTypeEnum;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.IdGetter;
import io.objectbox.relation.ToOne;

/**
 * Cursor for CoordinateSystemEntity: writes an object in one put, under the property ids of CoordinateSystemEntity_.
 */
public final class CoordinateSystemEntityCursor extends Cursor<CoordinateSystemEntity> {
    /**
     * This is the same getter object that CoordinateSystemEntity_ exposes as __ID_GETTER, so getId
     * here and in the entity description both read entity.getId().
     */
    private static final IdGetter<CoordinateSystemEntity> ID_GETTER = CoordinateSystemEntity_.__ID_GETTER;

    /**
     * Each constant is the id sent with one value in put, and it must equal the second number of
     * the matching Property in CoordinateSystemEntity_ (uuid 32, falseNorthing 11, falseEasting
     * 10). It is not the property's position in that class's array. put sends 0 in place of an id
     * to mark a slot as carrying nothing, so no property may use 0.
     */
    private static final int __ID_uuid = 32;
    private static final int __ID_name = 2;
    private static final int __ID_ellipsoidName = 3;
    private static final int __ID_coordinateType = 4;
    private static final int __ID_coordinateDisplayFormat = 6;
    private static final int __ID_projectionType = 5;
    private static final int __ID_zoneType = 7;
    private static final int __ID_centralMeridian = 8;
    private static final int __ID_centralParallel = 9;
    private static final int __ID_falseNorthing = 11;
    private static final int __ID_falseEasting = 10;
    private static final int __ID_projectionScaleFactor = 12;
    private static final int __ID_isZoneVisible = 31;
    private static final int __ID_ellipsoidTransformModel = 60;
    private static final int __ID_a = 13;
    private static final int __ID_f = 14;
    private static final int __ID_deltaA = 15;
    private static final int __ID_deltaF = 16;
    private static final int __ID_deltaX = 17;
    private static final int __ID_deltaY = 18;
    private static final int __ID_deltaZ = 19;
    private static final int __ID_rotationX = 20;
    private static final int __ID_rotationY = 21;
    private static final int __ID_rotationZ = 22;
    private static final int __ID_transformScaleFactor = 23;
    private static final int __ID_ordinalX = 61;
    private static final int __ID_ordinalY = 62;
    private static final int __ID_ordinalZ = 63;
    private static final int __ID_horizontalCorrectionModel = 74;
    private static final int __ID_fourParameterNorthShift = 75;
    private static final int __ID_fourParameterEastShift = 76;
    private static final int __ID_fourParameterRotation = 77;
    private static final int __ID_fourParameterScaleFactor = 78;
    private static final int __ID_horizontalAdjustmentNorthShift = 79;
    private static final int __ID_horizontalAdjustmentEastShift = 80;
    private static final int __ID_horizontalAdjustmentRotation = 81;
    private static final int __ID_horizontalAdjustmentScaleFactor = 82;
    private static final int __ID_horizontalAdjustmentNorthOrigin = 83;
    private static final int __ID_horizontalAdjustmentEastOrigin = 84;
    private static final int __ID_gridFilePath = 85;
    private static final int __ID_verticalCorrectionModel = 36;
    private static final int __ID_fixedDifferenceA0 = 38;
    private static final int __ID_planeFittingA0 = 39;
    private static final int __ID_planeFittingA1 = 40;
    private static final int __ID_planeFittingA2 = 41;
    private static final int __ID_planeFittingNorthOrigin = 42;
    private static final int __ID_planeFittingEastOrigin = 43;
    private static final int __ID_surfaceFittingA0 = 44;
    private static final int __ID_surfaceFittingA1 = 45;
    private static final int __ID_surfaceFittingA2 = 46;
    private static final int __ID_surfaceFittingA3 = 47;
    private static final int __ID_surfaceFittingA4 = 48;
    private static final int __ID_surfaceFittingA5 = 49;
    private static final int __ID_surfaceFittingNorthOrigin = 50;
    private static final int __ID_surfaceFittingEastOrigin = 51;
    private static final int __ID_verticalAdjustmentParam = 52;
    private static final int __ID_verticalAdjustmentNorthSlope = 53;
    private static final int __ID_verticalAdjustmentEastSlope = 54;
    private static final int __ID_verticalAdjustmentNorthOrigin = 55;
    private static final int __ID_verticalAdjustmentEastOrigin = 56;
    private static final int __ID_geoidFilePath = 37;
    private static final int __ID_xAxisShift = 24;
    private static final int __ID_yAxisShift = 25;
    private static final int __ID_zAxisShift = 26;
    private static final int __ID_calibrationScale = 64;
    private static final int __ID_calibrationRotation00 = 65;
    private static final int __ID_calibrationRotation01 = 66;
    private static final int __ID_calibrationRotation02 = 67;
    private static final int __ID_calibrationRotation10 = 68;
    private static final int __ID_calibrationRotation11 = 69;
    private static final int __ID_calibrationRotation12 = 70;
    private static final int __ID_calibrationRotation20 = 71;
    private static final int __ID_calibrationRotation21 = 72;
    private static final int __ID_calibrationRotation22 = 73;
    private static final int __ID_calibrationXAxisShift = 57;
    private static final int __ID_calibrationYAxisShift = 58;
    private static final int __ID_calibrationZAxisShift = 59;
    private static final int __ID_isTemplate = 33;
    private static final int __ID_parentTemplateId = 34;
    private static final int __ID_isEditable = 27;
    private static final int __ID_isDeletable = 28;
    private static final int __ID_createTime = 29;
    private static final int __ID_updateTime = 30;
    private static final int __ID_projectId = 35;

    /**
     * There is one converter per enum-valued property, created with the cursor and reused by every
     * put on it. put calls a converter only when the enum value is non-null, and the int it
     * returns is what the store keeps.
     */
    private final CoordinateTypeConverter coordinateTypeConverter = new CoordinateTypeConverter();
    private final CoordinateDisplayFormatConverter coordinateDisplayFormatConverter = new CoordinateDisplayFormatConverter();
    private final ProjectionTypeConverter projectionTypeConverter = new ProjectionTypeConverter();
    private final ZoneTypeConverter zoneTypeConverter = new ZoneTypeConverter();
    private final EllipsoidTransformModelConverter ellipsoidTransformModelConverter = new EllipsoidTransformModelConverter();
    private final HorizontalCorrectionModelConverter horizontalCorrectionModelConverter = new HorizontalCorrectionModelConverter();
    private final VerticalCorrectionModelConverter verticalCorrectionModelConverter = new VerticalCorrectionModelConverter();

    /**
     * The native cursor handle and transaction come from the caller. Passing __INSTANCE gives the
     * base cursor this entity's description, including its property list.
     */
    public CoordinateSystemEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CoordinateSystemEntity_.__INSTANCE, boxStore);
    }

    /**
     * Reads the id through the shared getter rather than a field, so it returns whatever
     * entity.getId() returns, 0 included.
     */
    @Override
    public long getId(CoordinateSystemEntity entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Returns the id the store used for this write. The entity's current id goes only into the
     * final collect call, and the result is written back with setId. Steps run in a fixed order:
     * the related project is stored first, then the field values are read, then the collect chain
     * runs from the FIRST flag to the COMPLETE flag.
     */
    @Override
    public long put(CoordinateSystemEntity entity) {
        // A project target that itself needs storing is put through a cursor on ProjectEntity
        // before anything else. As a result, getTargetId below can read that project's id. The
        // finally block closes that cursor even when the target put throws, and in that case none
        // of this entity's values are sent.
        ToOne<ProjectEntity> project = entity.project;
        if (project != null && project.internalRequiresPutTarget()) {
            Cursor<ProjectEntity> targetCursor = getRelationTargetCursor(ProjectEntity.class);
            try {
                project.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        // Every nullable value gets an id of 0 when it is null, and that leaves its slot unused in
        // the collect calls. For example, a null uuid sends the pair (0, null), so nothing is
        // written for uuid, while a non-null one sends (32, value).
        String uuid = entity.getUuid();
        int __id_uuid = uuid != null ? __ID_uuid : 0;
        String name = entity.getName();
        int __id_name = name != null ? __ID_name : 0;
        String ellipsoidName = entity.getEllipsoidName();
        int __id_ellipsoidName = ellipsoidName != null ? __ID_ellipsoidName : 0;
        // The enum ids are chosen here, and the converters run only inside the calls below when
        // the id is non-zero, so a converter is never handed null.
        CoordinateTypeEnum coordinateType = entity.getCoordinateType();
        int __id_coordinateType = coordinateType != null ? __ID_coordinateType : 0;
        CoordinateDisplayFormatEnum coordinateDisplayFormat = entity.getCoordinateDisplayFormat();
        int __id_coordinateDisplayFormat = coordinateDisplayFormat != null ? __ID_coordinateDisplayFormat : 0;
        ProjectionTypeEnum projectionType = entity.getProjectionType();
        int __id_projectionType = projectionType != null ? __ID_projectionType : 0;
        ZoneTypeEnum zoneType = entity.getZoneType();
        int __id_zoneType = zoneType != null ? __ID_zoneType : 0;
        EllipsoidTransformModelEnum ellipsoidTransformModel = entity.getEllipsoidTransformModel();
        int __id_ellipsoidTransformModel = ellipsoidTransformModel != null ? __ID_ellipsoidTransformModel : 0;
        HorizontalCorrectionModelEnum horizontalCorrectionModel = entity.getHorizontalCorrectionModel();
        int __id_horizontalCorrectionModel = horizontalCorrectionModel != null ? __ID_horizontalCorrectionModel : 0;
        String gridFilePath = entity.getGridFilePath();
        int __id_gridFilePath = gridFilePath != null ? __ID_gridFilePath : 0;
        VerticalCorrectionModelEnum verticalCorrectionModel = entity.getVerticalCorrectionModel();
        int __id_verticalCorrectionModel = verticalCorrectionModel != null ? __ID_verticalCorrectionModel : 0;
        String geoidFilePath = entity.getGeoidFilePath();
        int __id_geoidFilePath = geoidFilePath != null ? __ID_geoidFilePath : 0;
        // A null parentTemplateId gives id 0, and the call below then sends the literal 0 instead
        // of the Long. The conditional picks 0 without evaluating parentTemplateId, so the null is
        // never unboxed.
        Long parentTemplateId = entity.getParentTemplateId();
        int __id_parentTemplateId = parentTemplateId != null ? __ID_parentTemplateId : 0;
        // This reads entity.project without the null check used above, so put needs the relation
        // field to be set. It runs after the target put, so a project stored in this same call
        // contributes its new id.
        long projectId = entity.project.getTargetId();
        // The first call opens the write with PUT_FLAG_FIRST and carries the four strings uuid,
        // name, ellipsoidName and gridFilePath. Its id argument is 0, as in every middle call.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id_uuid, uuid, __id_name, name, __id_ellipsoidName, ellipsoidName, __id_gridFilePath, gridFilePath);
        // Slots come as id and value pairs, and a pair with id 0 is skipped. createTime and
        // updateTime always use their real ids, since they are primitives that can't be null. The
        // enums coordinateType, coordinateDisplayFormat and projectionType are converted only when
        // their id is non-zero.
        collect313311(cursor, 0, 0,
                __id_geoidFilePath, geoidFilePath, 0, null, 0, null, 0, null, __id_parentTemplateId, __id_parentTemplateId != 0 ? parentTemplateId : 0, __ID_createTime, entity.getCreateTime(), __ID_updateTime, entity.getUpdateTime(), __id_coordinateType, __id_coordinateType != 0 ? coordinateTypeConverter.convertToDatabaseValue(coordinateType) : 0, __id_coordinateDisplayFormat, __id_coordinateDisplayFormat != 0 ? coordinateDisplayFormatConverter.convertToDatabaseValue(coordinateDisplayFormat) : 0, __id_projectionType, __id_projectionType != 0 ? projectionTypeConverter.convertToDatabaseValue(projectionType) : 0, 0, 0, __ID_centralMeridian, entity.getCentralMeridian());
        // projectId goes in with its fixed id even when it is 0. isZoneVisible is sent as 1 or 0,
        // and zoneType and ellipsoidTransformModel follow the same zero-id rule as the other
        // enums.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null, __ID_projectId, projectId, 0, 0, 0, 0, __id_zoneType, __id_zoneType != 0 ? zoneTypeConverter.convertToDatabaseValue(zoneType) : 0, __ID_isZoneVisible, entity.isZoneVisible() ? 1 : 0, __id_ellipsoidTransformModel, __id_ellipsoidTransformModel != 0 ? ellipsoidTransformModelConverter.convertToDatabaseValue(ellipsoidTransformModel) : 0, 0, 0, __ID_centralParallel, entity.getCentralParallel());
        // This call carries both correction-model enums, isTemplate as 1 or 0, and falseNorthing.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, __id_horizontalCorrectionModel, __id_horizontalCorrectionModel != 0 ? horizontalCorrectionModelConverter.convertToDatabaseValue(horizontalCorrectionModel) : 0, __id_verticalCorrectionModel, __id_verticalCorrectionModel != 0 ? verticalCorrectionModelConverter.convertToDatabaseValue(verticalCorrectionModel) : 0, __ID_isTemplate, entity.isTemplate() ? 1 : 0, 0, 0, __ID_falseNorthing, entity.getFalseNorthing());
        // Only isEditable, isDeletable (each as 1 or 0) and falseEasting have non-zero ids here.
        // Every other slot is a 0 or null placeholder.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, __ID_isEditable, entity.isEditable() ? 1 : 0, __ID_isDeletable, entity.isDeletable() ? 1 : 0, 0, 0, 0, 0, __ID_falseEasting, entity.getFalseEasting());
        // From here each call carries exactly three doubles, and all its other slots are 0. They
        // run through the double properties in the order of the constant list, three at a time,
        // ending with the calibration shifts.
        collect002033(cursor, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __ID_projectionScaleFactor, entity.getProjectionScaleFactor(), __ID_a, entity.getA(), __ID_f, entity.getF());
        collect002033(cursor, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __ID_deltaA, entity.getDeltaA(), __ID_deltaF, entity.getDeltaF(), __ID_deltaX, entity.getDeltaX());
        collect002033(cursor, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __ID_deltaY, entity.getDeltaY(), __ID_deltaZ, entity.getDeltaZ(), __ID_rotationX, entity.getRotationX());
        collect002033(cursor, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __ID_rotationY, entity.getRotationY(), __ID_rotationZ, entity.getRotationZ(), __ID_transformScaleFactor, entity.getTransformScaleFactor());
        collect002033(cursor, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __ID_ordinalX, entity.getOrdinalX(), __ID_ordinalY, entity.getOrdinalY(), __ID_ordinalZ, entity.getOrdinalZ());
        collect002033(cursor, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __ID_fourParameterNorthShift, entity.getFourParameterNorthShift(), __ID_fourParameterEastShift, entity.getFourParameterEastShift(), __ID_fourParameterRotation, entity.getFourParameterRotation());
        collect002033(cursor, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __ID_fourParameterScaleFactor, entity.getFourParameterScaleFactor(), __ID_horizontalAdjustmentNorthShift, entity.getHorizontalAdjustmentNorthShift(), __ID_horizontalAdjustmentEastShift, entity.getHorizontalAdjustmentEastShift());
        collect002033(cursor, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __ID_horizontalAdjustmentRotation, entity.getHorizontalAdjustmentRotation(), __ID_horizontalAdjustmentScaleFactor, entity.getHorizontalAdjustmentScaleFactor(), __ID_horizontalAdjustmentNorthOrigin, entity.getHorizontalAdjustmentNorthOrigin());
        collect002033(cursor, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __ID_horizontalAdjustmentEastOrigin, entity.getHorizontalAdjustmentEastOrigin(), __ID_fixedDifferenceA0, entity.getFixedDifferenceA0(), __ID_planeFittingA0, entity.getPlaneFittingA0());
        collect002033(cursor, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __ID_planeFittingA1, entity.getPlaneFittingA1(), __ID_planeFittingA2, entity.getPlaneFittingA2(), __ID_planeFittingNorthOrigin, entity.getPlaneFittingNorthOrigin());
        collect002033(cursor, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __ID_planeFittingEastOrigin, entity.getPlaneFittingEastOrigin(), __ID_surfaceFittingA0, entity.getSurfaceFittingA0(), __ID_surfaceFittingA1, entity.getSurfaceFittingA1());
        collect002033(cursor, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __ID_surfaceFittingA2, entity.getSurfaceFittingA2(), __ID_surfaceFittingA3, entity.getSurfaceFittingA3(), __ID_surfaceFittingA4, entity.getSurfaceFittingA4());
        collect002033(cursor, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __ID_surfaceFittingA5, entity.getSurfaceFittingA5(), __ID_surfaceFittingNorthOrigin, entity.getSurfaceFittingNorthOrigin(), __ID_surfaceFittingEastOrigin, entity.getSurfaceFittingEastOrigin());
        collect002033(cursor, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __ID_verticalAdjustmentParam, entity.getVerticalAdjustmentParam(), __ID_verticalAdjustmentNorthSlope, entity.getVerticalAdjustmentNorthSlope(), __ID_verticalAdjustmentEastSlope, entity.getVerticalAdjustmentEastSlope());
        collect002033(cursor, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __ID_verticalAdjustmentNorthOrigin, entity.getVerticalAdjustmentNorthOrigin(), __ID_verticalAdjustmentEastOrigin, entity.getVerticalAdjustmentEastOrigin(), __ID_xAxisShift, entity.getXAxisShift());
        collect002033(cursor, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __ID_yAxisShift, entity.getYAxisShift(), __ID_zAxisShift, entity.getZAxisShift(), __ID_calibrationScale, entity.getCalibrationScale());
        collect002033(cursor, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __ID_calibrationRotation00, entity.getCalibrationRotation00(), __ID_calibrationRotation01, entity.getCalibrationRotation01(), __ID_calibrationRotation02, entity.getCalibrationRotation02());
        collect002033(cursor, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __ID_calibrationRotation10, entity.getCalibrationRotation10(), __ID_calibrationRotation11, entity.getCalibrationRotation11(), __ID_calibrationRotation12, entity.getCalibrationRotation12());
        collect002033(cursor, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __ID_calibrationRotation20, entity.getCalibrationRotation20(), __ID_calibrationRotation21, entity.getCalibrationRotation21(), __ID_calibrationRotation22, entity.getCalibrationRotation22());
        // Only this last call passes entity.getId() and PUT_FLAG_COMPLETE, which closes the chain
        // opened with PUT_FLAG_FIRST. Its return value is the id the store used for the object.
        long __assignedId = collect002033(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __ID_calibrationXAxisShift, entity.getCalibrationXAxisShift(), __ID_calibrationYAxisShift, entity.getCalibrationYAxisShift(), __ID_calibrationZAxisShift, entity.getCalibrationZAxisShift());
        // The id is written back only after every collect call has returned. If any call throws,
        // the entity keeps its old id.
        entity.setId(__assignedId);
        // The store reference is attached last, after the id, so both are set together only on a
        // completed put.
        entity.__boxStore = boxStoreForEntities;
        return __assignedId;
    }
}
