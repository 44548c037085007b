package com.valledor.appmodule.entity;

import com.google.android.gms.internal.ads.FI;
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
import support.ObjectBinder;

/**
 * Describes how CoordinateSystemEntity is stored: the property list returned by s(), the cursor
 * and binding factories returned by I() and y(), and a relation to the project.
 */
public final class CoordinateSystemEntity2 implements L5.c_2 {
    /**
     * Both factories are built once, when the class loads, and are shared by every caller of y()
     * and I().
     */
    public static final ObjectBinder bindingFactory = new ObjectBinder(4);
    public static final FI cursorFactory = new FI(4);
    /**
     * INSTANCE must stay declared above the static block. Static initializers run in textual
     * order, and the relation built at the end of the block passes INSTANCE, so a later
     * declaration would hand it null.
     */
    public static final CoordinateSystemEntity2 INSTANCE = new CoordinateSystemEntity2();
    /**
     * Only these five properties get public fields. Every other property is a local of the static
     * block and can be reached only through properties.
     */
    public static final L5.j_2 idProperty;
    public static final L5.j_2 uuidProperty;
    public static final L5.j_2 nameProperty;
    public static final L5.j_2 isTemplateProperty;
    public static final L5.j_2 projectIdProperty;
    public static final L5.j_2[] properties;
    public static final Q5.a_2 entityMapper;

    static {
        // The id property takes only its type and sits at position 0 of properties.
        idProperty = new L5.j_2(long.class);
        // In the four-argument form the first number equals the property's position in properties
        // (uuid 1, name 2). The second number follows an order of its own: falseNorthing is (10,
        // 11) while falseEasting is (11, 10). Moving an entry in properties breaks that match
        // unless its first number moves with it.
        uuidProperty = new L5.j_2(1, 32, String.class, "uuid");
        nameProperty = new L5.j_2(2, 2, String.class, "name");
        L5.j_2 ellipsoidNameProperty = new L5.j_2(3, 3, String.class, "ellipsoidName");
        // Enum-typed properties use the long form: one number, the int storage type, the name
        // given twice, and a converter class that maps the stored int to the enum type given last.
        // Here the lone number does not track the position in properties. coordinateDisplayFormat
        // carries 6 but sits at position 5, and projectionType carries 5 at position 6.
        L5.j_2 coordinateTypeProperty = new L5.j_2(4, int.class, "coordinateType", false, "coordinateType", CoordinateTypeConverter.class, CoordinateTypeEnum.class);
        L5.j_2 coordinateDisplayFormatProperty = new L5.j_2(6, int.class, "coordinateDisplayFormat", false, "coordinateDisplayFormat", CoordinateDisplayFormatConverter.class, CoordinateDisplayFormatEnum.class);
        L5.j_2 projectionTypeProperty = new L5.j_2(5, int.class, "projectionType", false, "projectionType", ProjectionTypeConverter.class, ProjectionTypeEnum.class);
        L5.j_2 zoneTypeProperty = new L5.j_2(7, int.class, "zoneType", false, "zoneType", ZoneTypeConverter.class, ZoneTypeEnum.class);
        L5.j_2 centralMeridianProperty = new L5.j_2(8, 8, double.class, "centralMeridian");
        L5.j_2 centralParallelProperty = new L5.j_2(9, 9, double.class, "centralParallel");
        L5.j_2 falseNorthingProperty = new L5.j_2(10, 11, double.class, "falseNorthing");
        L5.j_2 falseEastingProperty = new L5.j_2(11, 10, double.class, "falseEasting");
        L5.j_2 projectionScaleFactorProperty = new L5.j_2(12, 12, double.class, "projectionScaleFactor");
        L5.j_2 isZoneVisibleProperty = new L5.j_2(13, 31, boolean.class, "isZoneVisible");
        L5.j_2 ellipsoidTransformModelProperty = new L5.j_2(60, int.class, "ellipsoidTransformModel", false, "ellipsoidTransformModel", EllipsoidTransformModelConverter.class, EllipsoidTransformModelEnum.class);
        L5.j_2 aProperty = new L5.j_2(15, 13, double.class, "a");
        L5.j_2 fProperty = new L5.j_2(16, 14, double.class, "f");
        L5.j_2 deltaAProperty = new L5.j_2(17, 15, double.class, "deltaA");
        L5.j_2 deltaFProperty = new L5.j_2(18, 16, double.class, "deltaF");
        L5.j_2 deltaXProperty = new L5.j_2(19, 17, double.class, "deltaX");
        L5.j_2 deltaYProperty = new L5.j_2(20, 18, double.class, "deltaY");
        L5.j_2 deltaZProperty = new L5.j_2(21, 19, double.class, "deltaZ");
        L5.j_2 rotationXProperty = new L5.j_2(22, 20, double.class, "rotationX");
        L5.j_2 rotationYProperty = new L5.j_2(23, 21, double.class, "rotationY");
        L5.j_2 rotationZProperty = new L5.j_2(24, 22, double.class, "rotationZ");
        L5.j_2 transformScaleFactorProperty = new L5.j_2(25, 23, double.class, "transformScaleFactor");
        L5.j_2 ordinalXProperty = new L5.j_2(26, 61, double.class, "ordinalX");
        L5.j_2 ordinalYProperty = new L5.j_2(27, 62, double.class, "ordinalY");
        L5.j_2 ordinalZProperty = new L5.j_2(28, 63, double.class, "ordinalZ");
        L5.j_2 horizontalCorrectionModelProperty = new L5.j_2(74, int.class, "horizontalCorrectionModel", false, "horizontalCorrectionModel", HorizontalCorrectionModelConverter.class, HorizontalCorrectionModelEnum.class);
        L5.j_2 fourParameterNorthShiftProperty = new L5.j_2(30, 75, double.class, "fourParameterNorthShift");
        L5.j_2 fourParameterEastShiftProperty = new L5.j_2(31, 76, double.class, "fourParameterEastShift");
        L5.j_2 fourParameterRotationProperty = new L5.j_2(32, 77, double.class, "fourParameterRotation");
        L5.j_2 fourParameterScaleFactorProperty = new L5.j_2(33, 78, double.class, "fourParameterScaleFactor");
        L5.j_2 horizontalAdjustmentNorthShiftProperty = new L5.j_2(34, 79, double.class, "horizontalAdjustmentNorthShift");
        L5.j_2 horizontalAdjustmentEastShiftProperty = new L5.j_2(35, 80, double.class, "horizontalAdjustmentEastShift");
        L5.j_2 horizontalAdjustmentRotationProperty = new L5.j_2(36, 81, double.class, "horizontalAdjustmentRotation");
        L5.j_2 horizontalAdjustmentScaleFactorProperty = new L5.j_2(37, 82, double.class, "horizontalAdjustmentScaleFactor");
        L5.j_2 horizontalAdjustmentNorthOriginProperty = new L5.j_2(38, 83, double.class, "horizontalAdjustmentNorthOrigin");
        L5.j_2 horizontalAdjustmentEastOriginProperty = new L5.j_2(39, 84, double.class, "horizontalAdjustmentEastOrigin");
        L5.j_2 gridFilePathProperty = new L5.j_2(40, 85, String.class, "gridFilePath");
        L5.j_2 verticalCorrectionModelProperty = new L5.j_2(36, int.class, "verticalCorrectionModel", false, "verticalCorrectionModel", VerticalCorrectionModelConverter.class, VerticalCorrectionModelEnum.class);
        L5.j_2 fixedDifferenceA0Property = new L5.j_2(42, 38, double.class, "fixedDifferenceA0");
        L5.j_2 planeFittingA0Property = new L5.j_2(43, 39, double.class, "planeFittingA0");
        L5.j_2 planeFittingA1Property = new L5.j_2(44, 40, double.class, "planeFittingA1");
        L5.j_2 planeFittingA2Property = new L5.j_2(45, 41, double.class, "planeFittingA2");
        L5.j_2 planeFittingNorthOriginProperty = new L5.j_2(46, 42, double.class, "planeFittingNorthOrigin");
        L5.j_2 planeFittingEastOriginProperty = new L5.j_2(47, 43, double.class, "planeFittingEastOrigin");
        L5.j_2 surfaceFittingA0Property = new L5.j_2(48, 44, double.class, "surfaceFittingA0");
        L5.j_2 surfaceFittingA1Property = new L5.j_2(49, 45, double.class, "surfaceFittingA1");
        L5.j_2 surfaceFittingA2Property = new L5.j_2(50, 46, double.class, "surfaceFittingA2");
        L5.j_2 surfaceFittingA3Property = new L5.j_2(51, 47, double.class, "surfaceFittingA3");
        L5.j_2 surfaceFittingA4Property = new L5.j_2(52, 48, double.class, "surfaceFittingA4");
        L5.j_2 surfaceFittingA5Property = new L5.j_2(53, 49, double.class, "surfaceFittingA5");
        L5.j_2 surfaceFittingNorthOriginProperty = new L5.j_2(54, 50, double.class, "surfaceFittingNorthOrigin");
        L5.j_2 surfaceFittingEastOriginProperty = new L5.j_2(55, 51, double.class, "surfaceFittingEastOrigin");
        L5.j_2 verticalAdjustmentParamProperty = new L5.j_2(56, 52, double.class, "verticalAdjustmentParam");
        L5.j_2 verticalAdjustmentNorthSlopeProperty = new L5.j_2(57, 53, double.class, "verticalAdjustmentNorthSlope");
        L5.j_2 verticalAdjustmentEastSlopeProperty = new L5.j_2(58, 54, double.class, "verticalAdjustmentEastSlope");
        L5.j_2 verticalAdjustmentNorthOriginProperty = new L5.j_2(59, 55, double.class, "verticalAdjustmentNorthOrigin");
        L5.j_2 verticalAdjustmentEastOriginProperty = new L5.j_2(60, 56, double.class, "verticalAdjustmentEastOrigin");
        L5.j_2 geoidFilePathProperty = new L5.j_2(61, 37, String.class, "geoidFilePath");
        L5.j_2 xAxisShiftProperty = new L5.j_2(62, 24, double.class, "xAxisShift");
        L5.j_2 yAxisShiftProperty = new L5.j_2(63, 25, double.class, "yAxisShift");
        L5.j_2 zAxisShiftProperty = new L5.j_2(64, 26, double.class, "zAxisShift");
        L5.j_2 calibrationScaleProperty = new L5.j_2(65, 64, double.class, "calibrationScale");
        L5.j_2 calibrationRotation00Property = new L5.j_2(66, 65, double.class, "calibrationRotation00");
        L5.j_2 calibrationRotation01Property = new L5.j_2(67, 66, double.class, "calibrationRotation01");
        L5.j_2 calibrationRotation02Property = new L5.j_2(68, 67, double.class, "calibrationRotation02");
        L5.j_2 calibrationRotation10Property = new L5.j_2(69, 68, double.class, "calibrationRotation10");
        L5.j_2 calibrationRotation11Property = new L5.j_2(70, 69, double.class, "calibrationRotation11");
        L5.j_2 calibrationRotation12Property = new L5.j_2(71, 70, double.class, "calibrationRotation12");
        L5.j_2 calibrationRotation20Property = new L5.j_2(72, 71, double.class, "calibrationRotation20");
        L5.j_2 calibrationRotation21Property = new L5.j_2(73, 72, double.class, "calibrationRotation21");
        L5.j_2 calibrationRotation22Property = new L5.j_2(74, 73, double.class, "calibrationRotation22");
        L5.j_2 calibrationXAxisShiftProperty = new L5.j_2(75, 57, double.class, "calibrationXAxisShift");
        L5.j_2 calibrationYAxisShiftProperty = new L5.j_2(76, 58, double.class, "calibrationYAxisShift");
        L5.j_2 calibrationZAxisShiftProperty = new L5.j_2(77, 59, double.class, "calibrationZAxisShift");
        isTemplateProperty = new L5.j_2(78, 33, boolean.class, "isTemplate");
        // This is a boxed Long, unlike the other numeric properties, so a coordinate system
        // without a parent template can hold null here.
        L5.j_2 parentTemplateIdProperty = new L5.j_2(79, 34, Long.class, "parentTemplateId");
        L5.j_2 isEditableProperty = new L5.j_2(80, 27, boolean.class, "isEditable");
        L5.j_2 isDeletableProperty = new L5.j_2(81, 28, boolean.class, "isDeletable");
        L5.j_2 createTimeProperty = new L5.j_2(82, 29, long.class, "createTime");
        L5.j_2 updateTimeProperty = new L5.j_2(83, 30, long.class, "updateTime");
        // projectId is the only property given a fifth argument. It is the link property of the
        // project relation built below, so it has to be assigned before entityMapper.
        projectIdProperty = new L5.j_2(84, 35, long.class, "projectId", 0);
        // s() returns this array: 85 entries, with id first and projectId last. Every
        // four-argument entry's first number is its index here, so inserting an entry shifts the
        // indices of all later ones.
        properties = new L5.j_2[]{
                idProperty,
                uuidProperty,
                nameProperty,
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
                isTemplateProperty,
                parentTemplateIdProperty,
                isEditableProperty,
                isDeletableProperty,
                createTimeProperty,
                updateTimeProperty,
                projectIdProperty
        };
        // relation to the project, linked through projectId
        entityMapper = new Q5.a_2(INSTANCE, ProjectEntityInfo.INSTANCE, projectIdProperty, new RelationGetter(6));
    }

    /**
     * This is a fixed value for this entity class. The three descriptions shown return 1, 12 and
     * 22.
     */
    @Override
    public final int D() {
        return 1;
    }

    @Override
    public final N5.b_2 I() {
        return cursorFactory;
    }

    /**
     * P() and T() both return the stored entity name. It is the name of the class returned by u(),
     * without the trailing 2 of this class's name.
     */
    @Override
    public final String P() {
        return "CoordinateSystemEntity";
    }

    @Override
    public final String T() {
        return "CoordinateSystemEntity";
    }

    @Override
    public final L5.j_2[] s() {
        return properties;
    }

    /**
     * This is the entity class that this description belongs to. Its name must stay in step with
     * P() and T().
     */
    @Override
    public final Class u() {
        return CoordinateSystemEntity.class;
    }

    @Override
    public final N5.a_2 y() {
        return bindingFactory;
    }
}
