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
 * 面积测量点位实体元数据
 */
public final class SurroundAreaMeasurementPointEntity_ implements EntityInfo<SurroundAreaMeasurementPointEntity> {

    public static final CursorFactory<SurroundAreaMeasurementPointEntity> __CURSOR_FACTORY = SurroundAreaMeasurementPointEntityCursor::new;

    public static final IdGetter<SurroundAreaMeasurementPointEntity> __ID_GETTER = SurroundAreaMeasurementPointEntity::getId;

    // 单例实例
    public static final SurroundAreaMeasurementPointEntity_ __INSTANCE = new SurroundAreaMeasurementPointEntity_();

    // ID字段
    public final static Property<SurroundAreaMeasurementPointEntity> __ID_PROPERTY;

    // UUID字段
    public final static Property<SurroundAreaMeasurementPointEntity> uuid;

    // 序号字段
    public final static Property<SurroundAreaMeasurementPointEntity> sequenceNumber;

    // 关联测量实体ID字段
    public final static Property<SurroundAreaMeasurementPointEntity> measurementId;

    /**
     * 定义所有字段的数组
     */
    public final static Property<SurroundAreaMeasurementPointEntity>[] __ALL_PROPERTIES;

    /**
     * 关联的面积测量实体
     */
    public final static RelationInfo<SurroundAreaMeasurementPointEntity, SurroundAreaMeasurementEntity> measurement;

    static {
        // Flagged as the id, unlike every other property here.
        __ID_PROPERTY = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

        // The two numbers of a property are independent of each other and of array position. For
        // example, uuid is 1 and 34, and coordinateSystemUUID is 7 and 35.
        uuid = new Property<>(__INSTANCE, 1, 34, String.class, "uuid");

        sequenceNumber = new Property<>(__INSTANCE, 2, 2, int.class, "sequenceNumber");

        // 点名字段
        Property<SurroundAreaMeasurementPointEntity> name = new Property<>(__INSTANCE, 3, 3, String.class, "name");

        // 天线高字段
        Property<SurroundAreaMeasurementPointEntity> antennaHeightProperty = new Property<>(__INSTANCE, 4, 4, double.class, "antennaHeight");

        // 高程类型字段
        Property<SurroundAreaMeasurementPointEntity> elevationTypeProperty = new Property<>(__INSTANCE, 5, 52, int.class, "elevationType", false, "elevationType", ElevationTypeConverter.class, ElevationTypeEnum.class);

        // 坐标系ID字段
        Property<SurroundAreaMeasurementPointEntity> coordinateSystemIdProperty = new Property<>(__INSTANCE, 6, 5, long.class, "coordinateSystemId");

        // 坐标系UUID字段
        Property<SurroundAreaMeasurementPointEntity> coordinateSystemUUIDProperty = new Property<>(__INSTANCE, 7, 35, String.class, "coordinateSystemUUID");

        // 坐标系名称字段
        Property<SurroundAreaMeasurementPointEntity> coordinateSystemNameProperty = new Property<>(__INSTANCE, 8, 6, String.class, "coordinateSystemName");

        // 坐标类型字段
        Property<SurroundAreaMeasurementPointEntity> coordinateTypeProperty = new Property<>(__INSTANCE, 9, 7, int.class, "coordinateType", false, "coordinateType", CoordinateTypeConverter.class, CoordinateTypeEnum.class);

        // 坐标显示格式字段
        Property<SurroundAreaMeasurementPointEntity> coordinateDisplayFormatProperty = new Property<>(__INSTANCE, 10, 9, int.class, "coordinateDisplayFormat", false, "coordinateDisplayFormat", CoordinateDisplayFormatConverter.class, CoordinateDisplayFormatEnum.class);

        // 投影类型字段
        Property<SurroundAreaMeasurementPointEntity> projectionTypeProperty = new Property<>(__INSTANCE, 11, 8, int.class, "projectionType", false, "projectionType", ProjectionTypeConverter.class, ProjectionTypeEnum.class);

        // 分区可见性字段
        Property<SurroundAreaMeasurementPointEntity> isZoneVisibleProperty = new Property<>(__INSTANCE, 12, 33, boolean.class, "isZoneVisible");

        // geoid文件路径字段
        Property<SurroundAreaMeasurementPointEntity> geoidFilePathProperty = new Property<>(__INSTANCE, 13, 54, String.class, "geoidFilePath");

        // 原始大地纬度字段
        Property<SurroundAreaMeasurementPointEntity> originalGeodeticLatitudeProperty = new Property<>(__INSTANCE, 14, 10, double.class, "originalGeodeticLatitude");

        // 原始大地经度字段
        Property<SurroundAreaMeasurementPointEntity> originalGeodeticLongitudeProperty = new Property<>(__INSTANCE, 15, 11, double.class, "originalGeodeticLongitude");

        // 原始大地高字段
        Property<SurroundAreaMeasurementPointEntity> originalGeodeticHeightProperty = new Property<>(__INSTANCE, 16, 12, double.class, "originalGeodeticHeight");

        // 当前大地纬度字段
        Property<SurroundAreaMeasurementPointEntity> currentGeodeticLatitudeProperty = new Property<>(__INSTANCE, 17, 36, double.class, "currentGeodeticLatitude");

        // 当前大地经度字段
        Property<SurroundAreaMeasurementPointEntity> currentGeodeticLongitudeProperty = new Property<>(__INSTANCE, 18, 37, double.class, "currentGeodeticLongitude");

        // 当前大地高字段
        Property<SurroundAreaMeasurementPointEntity> currentGeodeticHeightProperty = new Property<>(__INSTANCE, 19, 38, double.class, "currentGeodeticHeight");

        // 目标大地纬度字段
        Property<SurroundAreaMeasurementPointEntity> targetGeodeticLatitudeProperty = new Property<>(__INSTANCE, 20, 39, double.class, "targetGeodeticLatitude");

        // 目标大地经度字段
        Property<SurroundAreaMeasurementPointEntity> targetGeodeticLongitudeProperty = new Property<>(__INSTANCE, 21, 40, double.class, "targetGeodeticLongitude");

        // 目标大地高字段
        Property<SurroundAreaMeasurementPointEntity> targetGeodeticHeightProperty = new Property<>(__INSTANCE, 22, 41, double.class, "targetGeodeticHeight");

        // 目标空间直角坐标X字段
        Property<SurroundAreaMeasurementPointEntity> targetCartesianXProperty = new Property<>(__INSTANCE, 23, 42, double.class, "targetCartesianX");

        // 目标空间直角坐标Y字段
        Property<SurroundAreaMeasurementPointEntity> targetCartesianYProperty = new Property<>(__INSTANCE, 24, 43, double.class, "targetCartesianY");

        // 目标空间直角坐标Z字段
        Property<SurroundAreaMeasurementPointEntity> targetCartesianZProperty = new Property<>(__INSTANCE, 25, 44, double.class, "targetCartesianZ");

        // 目标投影北坐标字段
        Property<SurroundAreaMeasurementPointEntity> targetProjectedNorthingProperty = new Property<>(__INSTANCE, 26, 45, double.class, "targetProjectedNorthing");

        // 目标投影东坐标字段
        Property<SurroundAreaMeasurementPointEntity> targetProjectedEastingProperty = new Property<>(__INSTANCE, 27, 46, double.class, "targetProjectedEasting");

        // 目标投影高程字段
        Property<SurroundAreaMeasurementPointEntity> targetProjectedHeightProperty = new Property<>(__INSTANCE, 28, 47, double.class, "targetProjectedHeight");

        // 目标投影分区字段
        Property<SurroundAreaMeasurementPointEntity> targetProjectedZoneProperty = new Property<>(__INSTANCE, 29, 48, int.class, "targetProjectedZone");

        // 目标投影纬度区段字段
        Property<SurroundAreaMeasurementPointEntity> targetProjectedLatitudeBandProperty = new Property<>(__INSTANCE, 30, 49, char.class, "targetProjectedLatitudeBand");

        // 目标投影MGRS网格字段
        Property<SurroundAreaMeasurementPointEntity> targetProjectedMgrsGridSquareProperty = new Property<>(__INSTANCE, 31, 50, String.class, "targetProjectedMgrsGridSquare");

        // 目标投影半球字段
        Property<SurroundAreaMeasurementPointEntity> targetProjectedHemisphereProperty = new Property<>(__INSTANCE, 32, 51, char.class, "targetProjectedHemisphere");

        // GNSS数据字段
        Property<SurroundAreaMeasurementPointEntity> gnssDataProperty = new Property<>(__INSTANCE, 33, 53, String.class, "gnssData", false, "gnssData", GnssDataConverter.class, GnssData.class);

        // 创建时间字段
        Property<SurroundAreaMeasurementPointEntity> createTimeProperty = new Property<>(__INSTANCE, 34, 30, long.class, "createTime");

        // 更新时间字段
        Property<SurroundAreaMeasurementPointEntity> updateTimeProperty = new Property<>(__INSTANCE, 35, 31, long.class, "updateTime");

        // Only this property gets the trailing true argument (virtual: the entity has no such field), and it is the key measurement is
        // built on. It must stay assigned before measurement, for the reason given there.
        measurementId = new Property<>(__INSTANCE, 36, 32, long.class, "measurementId", true);

        // Lists every property exactly once, in declaration order. Only id, uuid, sequenceNumber
        // and measurementId are static fields; every other property is a local and is reachable
        // from outside only through this array. Five entries carry a converter and a target class.
        // elevationType, coordinateType, coordinateDisplayFormat and projectionType store an int,
        // while gnssData stores a String. latitudeBand and hemisphere are stored as char. The list
        // matches TerrainAnalysisMeasurementPointEntity_ entry for entry, numbers included.
        __ALL_PROPERTIES = new Property[]{
                __ID_PROPERTY,                              // ID
                uuid,                            // UUID
                sequenceNumber,                  // 序号
                name,                            // 点名
                antennaHeightProperty,                   // 天线高
                elevationTypeProperty,                   // 高程类型
                coordinateSystemIdProperty,              // 坐标系ID
                coordinateSystemUUIDProperty,            // 坐标系UUID
                coordinateSystemNameProperty,            // 坐标系名称
                coordinateTypeProperty,                  // 坐标类型
                coordinateDisplayFormatProperty,         // 坐标显示格式
                projectionTypeProperty,                  // 投影类型
                isZoneVisibleProperty,                   // 分区可见性
                geoidFilePathProperty,                   // geoid文件路径
                originalGeodeticLatitudeProperty,        // 原始大地纬度
                originalGeodeticLongitudeProperty,       // 原始大地经度
                originalGeodeticHeightProperty,          // 原始大地高
                currentGeodeticLatitudeProperty,         // 当前大地纬度
                currentGeodeticLongitudeProperty,        // 当前大地经度
                currentGeodeticHeightProperty,           // 当前大地高
                targetGeodeticLatitudeProperty,          // 目标大地纬度
                targetGeodeticLongitudeProperty,         // 目标大地经度
                targetGeodeticHeightProperty,            // 目标大地高
                targetCartesianXProperty,                // 目标空间直角坐标X
                targetCartesianYProperty,                // 目标空间直角坐标Y
                targetCartesianZProperty,                // 目标空间直角坐标Z
                targetProjectedNorthingProperty,         // 目标投影北坐标
                targetProjectedEastingProperty,          // 目标投影东坐标
                targetProjectedHeightProperty,           // 目标投影高程
                targetProjectedZoneProperty,             // 目标投影分区
                targetProjectedLatitudeBandProperty,     // 目标投影纬度区段
                targetProjectedMgrsGridSquareProperty,   // 目标投影MGRS网格
                targetProjectedHemisphereProperty,       // 目标投影半球
                gnssDataProperty,                        // GNSS数据
                createTimeProperty,                      // 创建时间
                updateTimeProperty,                      // 更新时间
                measurementId                    // 关联测量实体ID
        };

        // Reading SurroundAreaMeasurementEntity_.__INSTANCE may start that class's
        // initialization. Its static block then reads measurementId back from this class
        // before this block has finished. Under Java's recursive initialization rule, that read
        // sees whatever is already assigned. Moving the measurementId assignment below
        // this statement would hand points a null key. This join and points use the same
        // measurementId from opposite sides.
        measurement = new
                RelationInfo<>(
                __INSTANCE,
                SurroundAreaMeasurementEntity_.__INSTANCE,
                measurementId,
                new ToOneGetter2(1)
        );
    }

    @Override
    public IdGetter<SurroundAreaMeasurementPointEntity> getIdGetter() {
        // Never null: the field is assigned with new when the class loads.
        return __ID_GETTER;
    }

    @Override
    public int getEntityId() {
        return 9;
    }

    @Override
    public Class<SurroundAreaMeasurementPointEntity> getEntityClass() {
        return SurroundAreaMeasurementPointEntity.class;
    }

    @Override
    public String getEntityName() {
        // Returns the same literal as getDbName().
        return "SurroundAreaMeasurementPointEntity";
    }

    @Override
    public Property<SurroundAreaMeasurementPointEntity>[] getAllProperties() {
        // Returns the shared static array, not a copy, so a write through it is seen by every
        // caller.
        return __ALL_PROPERTIES;
    }

    @Override
    public String getDbName() {
        return "SurroundAreaMeasurementPointEntity";
    }

    @androidx.annotation.Nullable
    @Override
    public CursorFactory<SurroundAreaMeasurementPointEntity> getCursorFactory() {
        // Never null: the field is assigned with new when the class loads.
        return __CURSOR_FACTORY;
    }

    @Override
    public final Property<SurroundAreaMeasurementPointEntity> getIdProperty() {
        return __ID_PROPERTY;
    }
}
