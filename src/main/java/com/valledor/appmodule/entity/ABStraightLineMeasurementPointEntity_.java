/*
 * Describes the ABStraightLineMeasurementPointEntity record to ObjectBox: its names and entity id,
 * one Property per stored field, the ordered property array, the cursor factory, the id getter and
 * the to-one link to ABStraightLineMeasurementEntity. Static initialisers run top to bottom,
 * creating the instance, then each Property, then the array and finally the relation.
 * ABStraightLineMeasurementPointEntityCursor takes __INSTANCE and __ID_GETTER from here and writes
 * values under the property ids declared below. Only uuid, pointType, createTime and measurementId
 * are public. The other properties can be reached only through the array and getAllProperties.
 */
package com.valledor.appmodule.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.relation.RelationInfo;
import com.valledor.appmodule.bean.ElevationTypeEnum;
import com.valledor.appmodule.bean.GnssData;
import com.valledor.appmodule.utils.CoordinateDisplayFormatConverter;
import com.valledor.appmodule.utils.CoordinateTypeConverter;
import com.valledor.appmodule.utils.ElevationTypeConverter;
import com.valledor.appmodule.utils.GnssDataConverter;
import com.valledor.appmodule.utils.ProjectionTypeConverter;
import com.valledor.coordsys.bean.CoordinateDisplayFormatEnum;
import com.valledor.coordsys.bean.CoordinateTypeEnum;
import com.valledor.coordsys.bean.ProjectionTypeEnum;

/**
 * Metadata for ABStraightLineMeasurementPointEntity. Each point links to one measurement through
 * measurementId, and that measurement's points uses the same property as its backlink.
 */
public final class ABStraightLineMeasurementPointEntity_ implements EntityInfo<ABStraightLineMeasurementPointEntity> {
    /**
     * ObjectBox calls this with a transaction, a native handle and the store to open a cursor. It
     * matches the three-argument constructor of ABStraightLineMeasurementPointEntityCursor.
     */
    public static final CursorFactory<ABStraightLineMeasurementPointEntity> __CURSOR_FACTORY = ABStraightLineMeasurementPointEntityCursor::new;

    /**
     * Reads the key straight from the entity. The cursor's getId delegates here, so both agree on
     * where the id lives.
     */
    public static final IdGetter<ABStraightLineMeasurementPointEntity> __ID_GETTER = ABStraightLineMeasurementPointEntity::getId;

    /**
     * This must be declared before measurement. This class and ABStraightLineMeasurementEntity_
     * read each other's instance in static fields, so whichever initialises first triggers the
     * other. Each instance has to be set before that happens.
     */
    public static final ABStraightLineMeasurementPointEntity_ __INSTANCE = new ABStraightLineMeasurementPointEntity_();

    /**
     * Position 0, property id 1; the true flag and the "id" db name mark the key column. The
     * cursor never collects id 1 and instead passes entity.getId() as the key of its completing
     * call.
     */
    public static final Property<ABStraightLineMeasurementPointEntity> __ID_PROPERTY = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * In the two-number form, the first number equals the position in properties: uuid 1,
     * geoidFilePath 13, measurementId 36. The second follows no such sequence (geoidFilePath 54,
     * originalGeodeticLatitude 13), so neither can be derived from the other.
     */
    public static final Property<ABStraightLineMeasurementPointEntity> uuid = new Property<>(__INSTANCE, 1, 2, String.class, "uuid");

    /**
     * A char field, which the cursor writes through an int slot.
     */
    public static final Property<ABStraightLineMeasurementPointEntity> pointType = new Property<>(__INSTANCE, 2, 3, char.class, "pointType");

    /**
     * Private properties like this one still reach ObjectBox through __ALL_PROPERTIES, but code
     * outside this class cannot name them.
     */
    private static final Property<ABStraightLineMeasurementPointEntity> nameProperty = new Property<>(__INSTANCE, 3, 4, String.class, "name");

    private static final Property<ABStraightLineMeasurementPointEntity> antennaHeightProperty = new Property<>(__INSTANCE, 4, 5, double.class, "antennaHeight");

    /**
     * The converter form carries one number that is not the array position. elevationType carries
     * 52 but sits at 5. coordinateDisplayFormat carries 11 but sits at 10, and projectionType
     * carries 10 but sits at 11.
     */
    private static final Property<ABStraightLineMeasurementPointEntity> elevationTypeProperty  = new Property<>(__INSTANCE, 5, 52, int.class, "elevationType", false, "elevationType", ElevationTypeConverter.class, ElevationTypeEnum.class);

    /**
     * A plain long column, not a relation: the cursor stores whatever getCoordinateSystemId
     * returns.
     */
    private static final Property<ABStraightLineMeasurementPointEntity> coordinateSystemIdProperty = new Property<>(__INSTANCE, 6, 6, long.class, "coordinateSystemId");

    private static final Property<ABStraightLineMeasurementPointEntity> coordinateSystemUUIDProperty = new Property<>(__INSTANCE, 7, 7, String.class, "coordinateSystemUUID");

    private static final Property<ABStraightLineMeasurementPointEntity> coordinateSystemNameProperty = new Property<>(__INSTANCE, 8, 8, String.class, "coordinateSystemName");

    /**
     * Stored as an int through CoordinateTypeConverter and read back as CoordinateTypeEnum; here
     * position and id both equal 9.
     */
    private static final Property<ABStraightLineMeasurementPointEntity> coordinateTypeProperty = new Property<>(__INSTANCE, 9, 9, int.class, "coordinateType", false, "coordinateType", CoordinateTypeConverter.class, CoordinateTypeEnum.class);

    /**
     * The cursor keys values by id (__ID_coordinateDisplayFormat = 11, __ID_projectionType = 10).
     * Trading the ids of this property and the next would therefore trade where the two enums are
     * stored.
     */
    private static final Property<ABStraightLineMeasurementPointEntity> coordinateDisplayFormatProperty = new Property<>(__INSTANCE, 10, 11, int.class, "coordinateDisplayFormat", false, "coordinateDisplayFormat", CoordinateDisplayFormatConverter.class, CoordinateDisplayFormatEnum.class);

    private static final Property<ABStraightLineMeasurementPointEntity> projectionTypeProperty = new Property<>(__INSTANCE, 11, 10, int.class, "projectionType", false, "projectionType", ProjectionTypeConverter.class, ProjectionTypeEnum.class);

    /**
     * Declared boolean, while the cursor writes it as 1 or 0 in an int slot.
     */
    private static final Property<ABStraightLineMeasurementPointEntity> isZoneVisibleProperty = new Property<>(__INSTANCE, 12, 12, boolean.class, "isZoneVisible");

    /**
     * The three highest ids, 52 elevationType, 53 gnssData and 54 geoidFilePath, sit at positions
     * 5, 33 and 13.
     */
    private static final Property<ABStraightLineMeasurementPointEntity> geoidFilePathProperty = new Property<>(__INSTANCE, 13, 54, String.class, "geoidFilePath");

    /**
     * The original geodetic latitude, longitude and height take ids 13 to 15 at positions 14 to
     * 16, each one below its position.
     */
    private static final Property<ABStraightLineMeasurementPointEntity> originalGeodeticLatitudeProperty = new Property<>(__INSTANCE, 14, 13, double.class, "originalGeodeticLatitude");

    private static final Property<ABStraightLineMeasurementPointEntity> originalGeodeticLongitudeProperty = new Property<>(__INSTANCE, 15, 14, double.class, "originalGeodeticLongitude");

    private static final Property<ABStraightLineMeasurementPointEntity> originalGeodeticHeightProperty = new Property<>(__INSTANCE, 16, 15, double.class, "originalGeodeticHeight");


    /**
     * From here to targetProjectedHemisphere, each id is the position plus 19: 17 + 19 = 36 for
     * this one, 32 + 19 = 51 for the hemisphere.
     */
    private static final Property<ABStraightLineMeasurementPointEntity> currentGeodeticLatitudeProperty = new Property<>(__INSTANCE, 17, 36, double.class, "currentGeodeticLatitude");

    private static final Property<ABStraightLineMeasurementPointEntity> currentGeodeticLongitudeProperty = new Property<>(__INSTANCE, 18, 37, double.class, "currentGeodeticLongitude");

    private static final Property<ABStraightLineMeasurementPointEntity> currentGeodeticHeightProperty = new Property<>(__INSTANCE, 19, 38, double.class, "currentGeodeticHeight");


    private static final Property<ABStraightLineMeasurementPointEntity> targetGeodeticLatitudeProperty = new Property<>(__INSTANCE, 20, 39, double.class, "targetGeodeticLatitude");

    private static final Property<ABStraightLineMeasurementPointEntity> targetGeodeticLongitudeProperty = new Property<>(__INSTANCE, 21, 40, double.class, "targetGeodeticLongitude");

    private static final Property<ABStraightLineMeasurementPointEntity> targetGeodeticHeightProperty = new Property<>(__INSTANCE, 22, 41, double.class, "targetGeodeticHeight");


    private static final Property<ABStraightLineMeasurementPointEntity> targetCartesianXProperty = new Property<>(__INSTANCE, 23, 42, double.class, "targetCartesianX");

    private static final Property<ABStraightLineMeasurementPointEntity> targetCartesianYProperty = new Property<>(__INSTANCE, 24, 43, double.class, "targetCartesianY");

    private static final Property<ABStraightLineMeasurementPointEntity> targetCartesianZProperty = new Property<>(__INSTANCE, 25, 44, double.class, "targetCartesianZ");


    private static final Property<ABStraightLineMeasurementPointEntity> targetProjectedNorthingProperty = new Property<>(__INSTANCE, 26, 45, double.class, "targetProjectedNorthing");

    private static final Property<ABStraightLineMeasurementPointEntity> targetProjectedEastingProperty = new Property<>(__INSTANCE, 27, 46, double.class, "targetProjectedEasting");

    private static final Property<ABStraightLineMeasurementPointEntity> targetProjectedHeightProperty = new Property<>(__INSTANCE, 28, 47, double.class, "targetProjectedHeight");

    /**
     * Zone, latitude band and hemisphere travel together in the int slots of one cursor call, the
     * two chars widened to int.
     */
    private static final Property<ABStraightLineMeasurementPointEntity> targetProjectedZoneProperty = new Property<>(__INSTANCE, 29, 48, int.class, "targetProjectedZone");

    private static final Property<ABStraightLineMeasurementPointEntity> targetProjectedLatitudeBandProperty = new Property<>(__INSTANCE, 30, 49, char.class, "targetProjectedLatitudeBand");

    /**
     * The only String among the target fields; when null, the cursor leaves it out of the record.
     */
    private static final Property<ABStraightLineMeasurementPointEntity> targetProjectedMgrsGridSquareProperty = new Property<>(__INSTANCE, 31, 50, String.class, "targetProjectedMgrsGridSquare");

    private static final Property<ABStraightLineMeasurementPointEntity> targetProjectedHemisphereProperty = new Property<>(__INSTANCE, 32, 51, char.class, "targetProjectedHemisphere");

    /**
     * A GnssData object is held in a String column through GnssDataConverter. Unlike the enum
     * properties, this one is not declared as int.
     */
    private static final Property<ABStraightLineMeasurementPointEntity> gnssDataProperty = new Property<>(__INSTANCE, 33, 53, String.class, "gnssData", false, "gnssData", GnssDataConverter.class, GnssData.class);

    /**
     * createTime (34, 33) and updateTime (35, 34) go back to ids one below their positions, and
     * measurementId continues this with 36 and 35.
     */
    public static final Property<ABStraightLineMeasurementPointEntity> createTime = new Property<>(__INSTANCE, 34, 33, long.class, "createTime");

    /**
     * Private, so unlike createTime it cannot be named from outside this class.
     */
    private static final Property<ABStraightLineMeasurementPointEntity> updateTimeProperty = new Property<>(__INSTANCE, 35, 34, long.class, "updateTime");

    /**
     * ABStraightLineMeasurementEntity_.points reads this as its backlink property,
     * and measurement below reads it too. It must stay declared above measurement, or the accessor
     * would be built with null during static initialisation.
     */
    public static final Property<ABStraightLineMeasurementPointEntity> measurementId = new Property<>(__INSTANCE, 36, 35, long.class, "measurementId", true);


    /**
     * Positions in this array are what the first constructor number refers to. Inserting a
     * property shifts every later one, so their numbers would no longer match.
     */
    public static final Property<ABStraightLineMeasurementPointEntity>[] __ALL_PROPERTIES = new Property[]{
            __ID_PROPERTY,
            uuid,
            pointType,
            nameProperty,
            antennaHeightProperty,
            elevationTypeProperty,
            coordinateSystemIdProperty,
            coordinateSystemUUIDProperty,
            coordinateSystemNameProperty,
            coordinateTypeProperty,
            coordinateDisplayFormatProperty,
            projectionTypeProperty,
            isZoneVisibleProperty,
            geoidFilePathProperty,
            originalGeodeticLatitudeProperty,
            originalGeodeticLongitudeProperty,
            originalGeodeticHeightProperty,
            currentGeodeticLatitudeProperty,
            currentGeodeticLongitudeProperty,
            currentGeodeticHeightProperty,
            targetGeodeticLatitudeProperty,
            targetGeodeticLongitudeProperty,
            targetGeodeticHeightProperty,
            targetCartesianXProperty,
            targetCartesianYProperty,
            targetCartesianZProperty,
            targetProjectedNorthingProperty,
            targetProjectedEastingProperty,
            targetProjectedHeightProperty,
            targetProjectedZoneProperty,
            targetProjectedLatitudeBandProperty,
            targetProjectedMgrsGridSquareProperty,
            targetProjectedHemisphereProperty,
            gnssDataProperty,
            createTime,
            updateTimeProperty,
            measurementId
    };

    // Link to the owning measurement through measurementId
    public static final RelationInfo<ABStraightLineMeasurementPointEntity, ABStraightLineMeasurementEntity> measurement = new RelationInfo<>(__INSTANCE, ABStraightLineMeasurementEntity_.__INSTANCE, measurementId, new ToOneGetter(5));

    @Override
    public final String getEntityName() {
        return "ABStraightLineMeasurementPointEntity";
    }

    /**
     * Entity id 16, distinct from the 24 returned by BtDeviceEntity_.
     */
    @Override
    public final int getEntityId() {
        return 16;
    }

    /**
     * Returns the same string as getEntityName, so the stored name follows the entity class name.
     */
    @Override
    public final String getDbName() {
        return "ABStraightLineMeasurementPointEntity";
    }

    /**
     * Returns the shared static array itself, not a copy, so a caller writing into it changes what
     * every later caller sees.
     */
    @Override
    public final Property<ABStraightLineMeasurementPointEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public final Class<ABStraightLineMeasurementPointEntity> getEntityClass() {
        return ABStraightLineMeasurementPointEntity.class;
    }

    @Override
    public final CursorFactory<ABStraightLineMeasurementPointEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public final IdGetter<ABStraightLineMeasurementPointEntity> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * The position-0 property built with the key flag.
     */
    @Override
    public final Property<ABStraightLineMeasurementPointEntity> getIdProperty() {
        return __ID_PROPERTY;
    }
}
