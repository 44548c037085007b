/*
 * Describes CoordinateSystemEntity to the ObjectBox store through one shared instance. That
 * instance holds the id property, 84 further properties, the factory that builds
 * CoordinateSystemEntityCursor, and a to-one relation to ProjectEntity stored in projectId. The
 * static block creates each Property with this instance, its index in the property array, its
 * property id, its Java type and its name. The seven enum-valued fields also get a converter class
 * and an enum type. The property ids must match the __ID_ constants the cursor writes with, so the
 * two classes change together. Each getter returns one of the static values.
 */
package com.valledor.appmodule.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.relation.RelationInfo;
import com.valledor.appmodule.utils.CoordinateDisplayFormatConverter;
import com.valledor.appmodule.utils.CoordinateTypeConverter;
import com.valledor.appmodule.utils.EllipsoidTransformModelConverter;
import com.valledor.appmodule.utils.HorizontalCorrectionModelConverter;
import com.valledor.appmodule.utils.ProjectionTypeConverter;
import com.valledor.appmodule.utils.VerticalCorrectionModelConverter;
import com.valledor.appmodule.utils.ZoneTypeConverter;
import com.valledor.coordsys.bean.CoordinateDisplayFormatEnum;
import com.valledor.coordsys.bean.CoordinateTypeEnum;
import com.valledor.coordsys.bean.EllipsoidTransformModelEnum;
import com.valledor.coordsys.bean.HorizontalCorrectionModelEnum;
import com.valledor.coordsys.bean.ProjectionTypeEnum;
import com.valledor.coordsys.bean.VerticalCorrectionModelEnum;
import com.valledor.coordsys.bean.ZoneTypeEnum;

/**
 * Describes how CoordinateSystemEntity is stored: the property list returned by getAllProperties(), the cursor
 * and binding factories returned by getCursorFactory() and getIdGetter(), and a relation to the project.
 */
public final class CoordinateSystemEntity_ implements EntityInfo<CoordinateSystemEntity> {
    /**
     * Both factories are built once, when the class loads, and are shared by every caller of
     * getIdGetter() and getCursorFactory().
     */
    public static final IdGetter<CoordinateSystemEntity> __ID_GETTER = CoordinateSystemEntity::getId;
    /**
     * A method reference to the cursor's constructor. Each time the store invokes it with a
     * transaction, native handle and store, a new CoordinateSystemEntityCursor is created, and
     * that cursor's put uses the ids listed in this class.
     */
    public static final CursorFactory<CoordinateSystemEntity> __CURSOR_FACTORY = CoordinateSystemEntityCursor::new;
    /**
     * INSTANCE must stay declared above the static block. Static initializers run in textual
     * order, and the relation built at the end of the block passes INSTANCE, so a later
     * declaration would hand it null.
     */
    public static final CoordinateSystemEntity_ __INSTANCE = new CoordinateSystemEntity_();
    /**
     * Only these five properties get public fields. Every other property is a local of the static
     * block and can be reached only through properties.
     */
    public static final Property<CoordinateSystemEntity> __ID_PROPERTY;
    /**
     * uuid is a String property whose id 32 matches __ID_uuid in the cursor. The cursor writes it
     * in the first collect call, and only when it is non-null.
     */
    public static final Property<CoordinateSystemEntity> uuid;
    public static final Property<CoordinateSystemEntity> name;
    public static final Property<CoordinateSystemEntity> isTemplate;
    /**
     * projectId holds the target id of the project relation as a primitive long. The cursor fills
     * it from entity.project.getTargetId() on every put, not from an entity field.
     */
    public static final Property<CoordinateSystemEntity> projectId;
    /**
     * getAllProperties() returns this array itself rather than a copy. Any caller that writes into
     * it changes what every later caller sees.
     */
    public static final Property<CoordinateSystemEntity>[] __ALL_PROPERTIES;
    /**
     * This is the only relation described here: it names ProjectEntity_ as the target and
     * projectId as the property that carries the target's id.
     */
    public static final RelationInfo<CoordinateSystemEntity, ProjectEntity> project;

    static {
        // The id property is flagged as the id and sits at position 0 of properties.
        __ID_PROPERTY = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
        // In the four-argument form the first number equals the property's position in properties
        // (uuid 1, name 2). The second number follows an order of its own: falseNorthing is (10,
        // 11) while falseEasting is (11, 10). Moving an entry in properties breaks that match
        // unless its first number moves with it.
        uuid = new Property<>(__INSTANCE, 1, 32, String.class, "uuid");
        // name has an equal position and id (2, 2), while uuid at position 1 carries id 32. Ids
        // therefore can't be worked out from positions and have to be read from each entry.
        name = new Property<>(__INSTANCE, 2, 2, String.class, "name");
        // A String property with position and id both 3; the cursor sends it together with uuid,
        // name and gridFilePath.
        Property<CoordinateSystemEntity> ellipsoidNameProperty = new Property<>(__INSTANCE, 3, 3, String.class, "ellipsoidName");
        // Enum-typed properties use the long form: the int storage type, the name given twice,
        // and a converter class that maps the stored int to the enum type given last.
        // Here the second number does not track the position in properties. coordinateDisplayFormat
        // carries 6 but sits at position 5, and projectionType carries 5 at position 6.
        Property<CoordinateSystemEntity> coordinateTypeProperty = new Property<>(__INSTANCE, 4, 4, int.class, "coordinateType", false, "coordinateType", CoordinateTypeConverter.class, CoordinateTypeEnum.class);
        // CoordinateDisplayFormatConverter is also the class the cursor instantiates for this
        // property in put. The int written there and the converter named here therefore use one
        // encoding.
        Property<CoordinateSystemEntity> coordinateDisplayFormatProperty = new Property<>(__INSTANCE, 5, 6, int.class, "coordinateDisplayFormat", false, "coordinateDisplayFormat", CoordinateDisplayFormatConverter.class, CoordinateDisplayFormatEnum.class);
        Property<CoordinateSystemEntity> projectionTypeProperty = new Property<>(__INSTANCE, 6, 5, int.class, "projectionType", false, "projectionType", ProjectionTypeConverter.class, ProjectionTypeEnum.class);
        // zoneType keeps an equal position and id (7, 7), and its enum is converted by
        // ZoneTypeConverter in the cursor.
        Property<CoordinateSystemEntity> zoneTypeProperty = new Property<>(__INSTANCE, 7, 7, int.class, "zoneType", false, "zoneType", ZoneTypeConverter.class, ZoneTypeEnum.class);
        // Plain doubles use the four-argument form with no converter. centralMeridian and
        // centralParallel keep equal position and id (8 and 9).
        Property<CoordinateSystemEntity> centralMeridianProperty = new Property<>(__INSTANCE, 8, 8, double.class, "centralMeridian");
        Property<CoordinateSystemEntity> centralParallelProperty = new Property<>(__INSTANCE, 9, 9, double.class, "centralParallel");
        Property<CoordinateSystemEntity> falseNorthingProperty = new Property<>(__INSTANCE, 10, 11, double.class, "falseNorthing");
        Property<CoordinateSystemEntity> falseEastingProperty = new Property<>(__INSTANCE, 11, 10, double.class, "falseEasting");
        Property<CoordinateSystemEntity> projectionScaleFactorProperty = new Property<>(__INSTANCE, 12, 12, double.class, "projectionScaleFactor");
        // A boolean at position 13 with id 31. The cursor stores it as 1 for true and 0 for false.
        Property<CoordinateSystemEntity> isZoneVisibleProperty = new Property<>(__INSTANCE, 13, 31, boolean.class, "isZoneVisible");
        // At position 14 with id 60, the ids start to jump by group. The ellipsoid values from a
        // to transformScaleFactor then take ids 13 to 23 at positions 15 to 25, two below their
        // positions.
        Property<CoordinateSystemEntity> ellipsoidTransformModelProperty = new Property<>(__INSTANCE, 14, 60, int.class, "ellipsoidTransformModel", false, "ellipsoidTransformModel", EllipsoidTransformModelConverter.class, EllipsoidTransformModelEnum.class);
        Property<CoordinateSystemEntity> aProperty = new Property<>(__INSTANCE, 15, 13, double.class, "a");
        Property<CoordinateSystemEntity> fProperty = new Property<>(__INSTANCE, 16, 14, double.class, "f");
        Property<CoordinateSystemEntity> deltaAProperty = new Property<>(__INSTANCE, 17, 15, double.class, "deltaA");
        Property<CoordinateSystemEntity> deltaFProperty = new Property<>(__INSTANCE, 18, 16, double.class, "deltaF");
        Property<CoordinateSystemEntity> deltaXProperty = new Property<>(__INSTANCE, 19, 17, double.class, "deltaX");
        Property<CoordinateSystemEntity> deltaYProperty = new Property<>(__INSTANCE, 20, 18, double.class, "deltaY");
        Property<CoordinateSystemEntity> deltaZProperty = new Property<>(__INSTANCE, 21, 19, double.class, "deltaZ");
        Property<CoordinateSystemEntity> rotationXProperty = new Property<>(__INSTANCE, 22, 20, double.class, "rotationX");
        Property<CoordinateSystemEntity> rotationYProperty = new Property<>(__INSTANCE, 23, 21, double.class, "rotationY");
        Property<CoordinateSystemEntity> rotationZProperty = new Property<>(__INSTANCE, 24, 22, double.class, "rotationZ");
        Property<CoordinateSystemEntity> transformScaleFactorProperty = new Property<>(__INSTANCE, 25, 23, double.class, "transformScaleFactor");
        // ordinalX, ordinalY and ordinalZ take ids 61 to 63 at positions 26 to 28, continuing
        // after ellipsoidTransformModel's 60.
        Property<CoordinateSystemEntity> ordinalXProperty = new Property<>(__INSTANCE, 26, 61, double.class, "ordinalX");
        Property<CoordinateSystemEntity> ordinalYProperty = new Property<>(__INSTANCE, 27, 62, double.class, "ordinalY");
        Property<CoordinateSystemEntity> ordinalZProperty = new Property<>(__INSTANCE, 28, 63, double.class, "ordinalZ");
        // The horizontal correction group, positions 29 to 40, has the unbroken ids 74 to 85. It
        // runs from this enum through the four-parameter and adjustment doubles to gridFilePath.
        Property<CoordinateSystemEntity> horizontalCorrectionModelProperty = new Property<>(__INSTANCE, 29, 74, int.class, "horizontalCorrectionModel", false, "horizontalCorrectionModel", HorizontalCorrectionModelConverter.class, HorizontalCorrectionModelEnum.class);
        Property<CoordinateSystemEntity> fourParameterNorthShiftProperty = new Property<>(__INSTANCE, 30, 75, double.class, "fourParameterNorthShift");
        Property<CoordinateSystemEntity> fourParameterEastShiftProperty = new Property<>(__INSTANCE, 31, 76, double.class, "fourParameterEastShift");
        Property<CoordinateSystemEntity> fourParameterRotationProperty = new Property<>(__INSTANCE, 32, 77, double.class, "fourParameterRotation");
        Property<CoordinateSystemEntity> fourParameterScaleFactorProperty = new Property<>(__INSTANCE, 33, 78, double.class, "fourParameterScaleFactor");
        Property<CoordinateSystemEntity> horizontalAdjustmentNorthShiftProperty = new Property<>(__INSTANCE, 34, 79, double.class, "horizontalAdjustmentNorthShift");
        Property<CoordinateSystemEntity> horizontalAdjustmentEastShiftProperty = new Property<>(__INSTANCE, 35, 80, double.class, "horizontalAdjustmentEastShift");
        Property<CoordinateSystemEntity> horizontalAdjustmentRotationProperty = new Property<>(__INSTANCE, 36, 81, double.class, "horizontalAdjustmentRotation");
        Property<CoordinateSystemEntity> horizontalAdjustmentScaleFactorProperty = new Property<>(__INSTANCE, 37, 82, double.class, "horizontalAdjustmentScaleFactor");
        Property<CoordinateSystemEntity> horizontalAdjustmentNorthOriginProperty = new Property<>(__INSTANCE, 38, 83, double.class, "horizontalAdjustmentNorthOrigin");
        Property<CoordinateSystemEntity> horizontalAdjustmentEastOriginProperty = new Property<>(__INSTANCE, 39, 84, double.class, "horizontalAdjustmentEastOrigin");
        Property<CoordinateSystemEntity> gridFilePathProperty = new Property<>(__INSTANCE, 40, 85, String.class, "gridFilePath");
        // The vertical group starts with id 36 here and continues with ids 38 to 56 through
        // verticalAdjustmentEastOrigin (positions 42 to 60). The skipped id 37 belongs to
        // geoidFilePath at position 61.
        Property<CoordinateSystemEntity> verticalCorrectionModelProperty = new Property<>(__INSTANCE, 41, 36, int.class, "verticalCorrectionModel", false, "verticalCorrectionModel", VerticalCorrectionModelConverter.class, VerticalCorrectionModelEnum.class);
        Property<CoordinateSystemEntity> fixedDifferenceA0Property = new Property<>(__INSTANCE, 42, 38, double.class, "fixedDifferenceA0");
        Property<CoordinateSystemEntity> planeFittingA0Property = new Property<>(__INSTANCE, 43, 39, double.class, "planeFittingA0");
        Property<CoordinateSystemEntity> planeFittingA1Property = new Property<>(__INSTANCE, 44, 40, double.class, "planeFittingA1");
        Property<CoordinateSystemEntity> planeFittingA2Property = new Property<>(__INSTANCE, 45, 41, double.class, "planeFittingA2");
        Property<CoordinateSystemEntity> planeFittingNorthOriginProperty = new Property<>(__INSTANCE, 46, 42, double.class, "planeFittingNorthOrigin");
        Property<CoordinateSystemEntity> planeFittingEastOriginProperty = new Property<>(__INSTANCE, 47, 43, double.class, "planeFittingEastOrigin");
        Property<CoordinateSystemEntity> surfaceFittingA0Property = new Property<>(__INSTANCE, 48, 44, double.class, "surfaceFittingA0");
        Property<CoordinateSystemEntity> surfaceFittingA1Property = new Property<>(__INSTANCE, 49, 45, double.class, "surfaceFittingA1");
        Property<CoordinateSystemEntity> surfaceFittingA2Property = new Property<>(__INSTANCE, 50, 46, double.class, "surfaceFittingA2");
        Property<CoordinateSystemEntity> surfaceFittingA3Property = new Property<>(__INSTANCE, 51, 47, double.class, "surfaceFittingA3");
        Property<CoordinateSystemEntity> surfaceFittingA4Property = new Property<>(__INSTANCE, 52, 48, double.class, "surfaceFittingA4");
        Property<CoordinateSystemEntity> surfaceFittingA5Property = new Property<>(__INSTANCE, 53, 49, double.class, "surfaceFittingA5");
        Property<CoordinateSystemEntity> surfaceFittingNorthOriginProperty = new Property<>(__INSTANCE, 54, 50, double.class, "surfaceFittingNorthOrigin");
        Property<CoordinateSystemEntity> surfaceFittingEastOriginProperty = new Property<>(__INSTANCE, 55, 51, double.class, "surfaceFittingEastOrigin");
        Property<CoordinateSystemEntity> verticalAdjustmentParamProperty = new Property<>(__INSTANCE, 56, 52, double.class, "verticalAdjustmentParam");
        Property<CoordinateSystemEntity> verticalAdjustmentNorthSlopeProperty = new Property<>(__INSTANCE, 57, 53, double.class, "verticalAdjustmentNorthSlope");
        Property<CoordinateSystemEntity> verticalAdjustmentEastSlopeProperty = new Property<>(__INSTANCE, 58, 54, double.class, "verticalAdjustmentEastSlope");
        Property<CoordinateSystemEntity> verticalAdjustmentNorthOriginProperty = new Property<>(__INSTANCE, 59, 55, double.class, "verticalAdjustmentNorthOrigin");
        Property<CoordinateSystemEntity> verticalAdjustmentEastOriginProperty = new Property<>(__INSTANCE, 60, 56, double.class, "verticalAdjustmentEastOrigin");
        Property<CoordinateSystemEntity> geoidFilePathProperty = new Property<>(__INSTANCE, 61, 37, String.class, "geoidFilePath");
        // xAxisShift, yAxisShift and zAxisShift use ids 24 to 26 at positions 62 to 64, the same
        // numbers as the cursor's __ID_xAxisShift through __ID_zAxisShift.
        Property<CoordinateSystemEntity> xAxisShiftProperty = new Property<>(__INSTANCE, 62, 24, double.class, "xAxisShift");
        Property<CoordinateSystemEntity> yAxisShiftProperty = new Property<>(__INSTANCE, 63, 25, double.class, "yAxisShift");
        Property<CoordinateSystemEntity> zAxisShiftProperty = new Property<>(__INSTANCE, 64, 26, double.class, "zAxisShift");
        // calibrationScale has id 64 at position 65. The nine rotation entries that follow run ids
        // 65 to 73 at positions 66 to 74, one below their positions.
        Property<CoordinateSystemEntity> calibrationScaleProperty = new Property<>(__INSTANCE, 65, 64, double.class, "calibrationScale");
        Property<CoordinateSystemEntity> calibrationRotation00Property = new Property<>(__INSTANCE, 66, 65, double.class, "calibrationRotation00");
        Property<CoordinateSystemEntity> calibrationRotation01Property = new Property<>(__INSTANCE, 67, 66, double.class, "calibrationRotation01");
        Property<CoordinateSystemEntity> calibrationRotation02Property = new Property<>(__INSTANCE, 68, 67, double.class, "calibrationRotation02");
        Property<CoordinateSystemEntity> calibrationRotation10Property = new Property<>(__INSTANCE, 69, 68, double.class, "calibrationRotation10");
        Property<CoordinateSystemEntity> calibrationRotation11Property = new Property<>(__INSTANCE, 70, 69, double.class, "calibrationRotation11");
        Property<CoordinateSystemEntity> calibrationRotation12Property = new Property<>(__INSTANCE, 71, 70, double.class, "calibrationRotation12");
        Property<CoordinateSystemEntity> calibrationRotation20Property = new Property<>(__INSTANCE, 72, 71, double.class, "calibrationRotation20");
        Property<CoordinateSystemEntity> calibrationRotation21Property = new Property<>(__INSTANCE, 73, 72, double.class, "calibrationRotation21");
        Property<CoordinateSystemEntity> calibrationRotation22Property = new Property<>(__INSTANCE, 74, 73, double.class, "calibrationRotation22");
        // The three calibration shifts sit at positions 75 to 77 but use ids 57 to 59, lower than
        // the rotation ids just before them.
        Property<CoordinateSystemEntity> calibrationXAxisShiftProperty = new Property<>(__INSTANCE, 75, 57, double.class, "calibrationXAxisShift");
        Property<CoordinateSystemEntity> calibrationYAxisShiftProperty = new Property<>(__INSTANCE, 76, 58, double.class, "calibrationYAxisShift");
        Property<CoordinateSystemEntity> calibrationZAxisShiftProperty = new Property<>(__INSTANCE, 77, 59, double.class, "calibrationZAxisShift");
        // isTemplate is assigned to its public field in sequence, at position 78 with id 33. The
        // cursor writes it as 1 or 0.
        isTemplate = new Property<>(__INSTANCE, 78, 33, boolean.class, "isTemplate");
        // This is a boxed Long, unlike the other numeric properties, so a coordinate system
        // without a parent template can hold null here.
        Property<CoordinateSystemEntity> parentTemplateIdProperty = new Property<>(__INSTANCE, 79, 34, Long.class, "parentTemplateId");
        // isEditable, isDeletable, createTime and updateTime use ids 27 to 30 at positions 80 to
        // 83.
        Property<CoordinateSystemEntity> isEditableProperty = new Property<>(__INSTANCE, 80, 27, boolean.class, "isEditable");
        Property<CoordinateSystemEntity> isDeletableProperty = new Property<>(__INSTANCE, 81, 28, boolean.class, "isDeletable");
        // createTime and updateTime are primitive longs and so can't be null. The cursor always
        // sends them under their real ids rather than a 0 placeholder.
        Property<CoordinateSystemEntity> createTimeProperty = new Property<>(__INSTANCE, 82, 29, long.class, "createTime");
        Property<CoordinateSystemEntity> updateTimeProperty = new Property<>(__INSTANCE, 83, 30, long.class, "updateTime");
        // projectId is the only property given a fifth argument. It is the link property of the
        // project relation built below, so it has to be assigned before project.
        projectId = new Property<>(__INSTANCE, 84, 35, long.class, "projectId", true);
        // getAllProperties() returns this array: 85 entries, with id first and projectId last. Every
        // four-argument entry's first number is its index here, so inserting an entry shifts the
        // indices of all later ones.
        __ALL_PROPERTIES = new Property[]{
                __ID_PROPERTY,
                uuid,
                name,
                ellipsoidNameProperty,
                coordinateTypeProperty,
                coordinateDisplayFormatProperty,
                projectionTypeProperty,
                zoneTypeProperty,
                centralMeridianProperty,
                centralParallelProperty,
                falseNorthingProperty,
                falseEastingProperty,
                projectionScaleFactorProperty,
                isZoneVisibleProperty,
                ellipsoidTransformModelProperty,
                aProperty,
                fProperty,
                deltaAProperty,
                deltaFProperty,
                deltaXProperty,
                deltaYProperty,
                deltaZProperty,
                rotationXProperty,
                rotationYProperty,
                rotationZProperty,
                transformScaleFactorProperty,
                ordinalXProperty,
                ordinalYProperty,
                ordinalZProperty,
                horizontalCorrectionModelProperty,
                fourParameterNorthShiftProperty,
                fourParameterEastShiftProperty,
                fourParameterRotationProperty,
                fourParameterScaleFactorProperty,
                horizontalAdjustmentNorthShiftProperty,
                horizontalAdjustmentEastShiftProperty,
                horizontalAdjustmentRotationProperty,
                horizontalAdjustmentScaleFactorProperty,
                horizontalAdjustmentNorthOriginProperty,
                horizontalAdjustmentEastOriginProperty,
                gridFilePathProperty,
                verticalCorrectionModelProperty,
                fixedDifferenceA0Property,
                planeFittingA0Property,
                planeFittingA1Property,
                planeFittingA2Property,
                planeFittingNorthOriginProperty,
                planeFittingEastOriginProperty,
                surfaceFittingA0Property,
                surfaceFittingA1Property,
                surfaceFittingA2Property,
                surfaceFittingA3Property,
                surfaceFittingA4Property,
                surfaceFittingA5Property,
                surfaceFittingNorthOriginProperty,
                surfaceFittingEastOriginProperty,
                verticalAdjustmentParamProperty,
                verticalAdjustmentNorthSlopeProperty,
                verticalAdjustmentEastSlopeProperty,
                verticalAdjustmentNorthOriginProperty,
                verticalAdjustmentEastOriginProperty,
                geoidFilePathProperty,
                xAxisShiftProperty,
                yAxisShiftProperty,
                zAxisShiftProperty,
                calibrationScaleProperty,
                calibrationRotation00Property,
                calibrationRotation01Property,
                calibrationRotation02Property,
                calibrationRotation10Property,
                calibrationRotation11Property,
                calibrationRotation12Property,
                calibrationRotation20Property,
                calibrationRotation21Property,
                calibrationRotation22Property,
                calibrationXAxisShiftProperty,
                calibrationYAxisShiftProperty,
                calibrationZAxisShiftProperty,
                isTemplate,
                parentTemplateIdProperty,
                isEditableProperty,
                isDeletableProperty,
                createTimeProperty,
                updateTimeProperty,
                projectId
        };
        // relation to the project, linked through projectId
        project = new RelationInfo<>(__INSTANCE, ProjectEntity_.__INSTANCE, projectId, new ToOneGetter(6));
    }

    /**
     * This is a fixed value for this entity class. The three descriptions shown return 1, 12 and
     * 22.
     */
    @Override
    public final int getEntityId() {
        // The number returned here is separate from the property ids: uuid's 32 or projectId's 35
        // say nothing about it.
        return 1;
    }

    @Override
    public final IdGetter<CoordinateSystemEntity> getIdGetter() {
        // This is the same object the cursor keeps as ID_GETTER, so both read ids through
        // entity.getId().
        return __ID_GETTER;
    }

    /**
     * getEntityName() and getDbName() both return the stored entity name. It is the name of the class returned by getEntityClass(),
     * without the trailing 2 of this class's name.
     */
    @Override
    public final String getEntityName() {
        return "CoordinateSystemEntity";
    }

    @Override
    public final String getDbName() {
        // This is the same literal as in getEntityName(). Changing one without the other makes the
        // two names returned for this entity differ.
        return "CoordinateSystemEntity";
    }

    @Override
    public final Property<CoordinateSystemEntity>[] getAllProperties() {
        // Index i of this array holds the property whose first constructor number is i. For
        // example, getAllProperties()[29] is horizontalCorrectionModel and [84] is projectId.
        return __ALL_PROPERTIES;
    }

    /**
     * This is the entity class that this description belongs to. Its name must stay in step with
     * getEntityName() and getDbName().
     */
    @Override
    public final Class<CoordinateSystemEntity> getEntityClass() {
        return CoordinateSystemEntity.class;
    }

    @Override
    public final CursorFactory<CoordinateSystemEntity> getCursorFactory() {
        // Returns the same factory object on every call; each use of it creates a separate cursor.
        return __CURSOR_FACTORY;
    }

    @Override
    public final Property<CoordinateSystemEntity> getIdProperty() {
        // This is the entry at index 0 of getAllProperties(), so the id property is one object in
        // both places.
        return __ID_PROPERTY;
    }
}
