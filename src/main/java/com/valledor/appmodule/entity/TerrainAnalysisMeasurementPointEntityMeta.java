package com.valledor.appmodule.entity;

import app.module.support.EntityIdResolver;
import com.google.android.gms.internal.ads.MI;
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
 * 地形分析测量点位实体元数据
 */
public final class TerrainAnalysisMeasurementPointEntityMeta implements L5.c_2 {

    public static final MI entityFactory = new MI(10);

    public static final EntityIdResolver entityBinder = new EntityIdResolver(11);

    // 单例实例
    public static final TerrainAnalysisMeasurementPointEntityMeta INSTANCE = new TerrainAnalysisMeasurementPointEntityMeta();

    // ID字段
    public final static L5.j_2 idProperty;

    // UUID字段
    public final static L5.j_2 uuidProperty;

    // 序号字段
    public final static L5.j_2 sequenceNumberProperty;

    // 关联测量实体ID字段
    public final static L5.j_2 measurementIdProperty;

    /**
     * 定义所有字段的数组
     */
    public final static L5.j_2[] properties;

    /**
     * 关联的地形分析测量实体
     */
    public final static Q5.a_2 terrainAnalysisJoin;

    static {
        // Built from the type alone, unlike every other property here.
        idProperty = new L5.j_2(long.class);

        // The two numbers of a property are independent of each other and of array position. For
        // example, uuid is 1 and 34, and coordinateSystemUUID is 7 and 35.
        uuidProperty = new L5.j_2(1, 34, String.class, "uuid");

        sequenceNumberProperty = new L5.j_2(2, 2, int.class, "sequenceNumber");

        // 点名字段
        L5.j_2 nameProperty = new L5.j_2(3, 3, String.class, "name");

        // 天线高字段
        L5.j_2 antennaHeightProperty = new L5.j_2(4, 4, double.class, "antennaHeight");

        // 高程类型字段
        L5.j_2 elevationTypeProperty = new L5.j_2(52, int.class, "elevationType", false, "elevationType", ElevationTypeConverter.class, ElevationTypeEnum.class);

        // 坐标系ID字段
        L5.j_2 coordinateSystemIdProperty = new L5.j_2(6, 5, long.class, "coordinateSystemId");

        // 坐标系UUID字段
        L5.j_2 coordinateSystemUUIDProperty = new L5.j_2(7, 35, String.class, "coordinateSystemUUID");

        // 坐标系名称字段
        L5.j_2 coordinateSystemNameProperty = new L5.j_2(8, 6, String.class, "coordinateSystemName");

        // 坐标类型字段
        L5.j_2 coordinateTypeProperty = new L5.j_2(7, int.class, "coordinateType", false, "coordinateType", CoordinateTypeConverter.class, CoordinateTypeEnum.class);

        // 坐标显示格式字段
        L5.j_2 coordinateDisplayFormatProperty = new L5.j_2(9, int.class, "coordinateDisplayFormat", false, "coordinateDisplayFormat", CoordinateDisplayFormatConverter.class, CoordinateDisplayFormatEnum.class);

        // 投影类型字段
        L5.j_2 projectionTypeProperty = new L5.j_2(8, int.class, "projectionType", false, "projectionType", ProjectionTypeConverter.class, ProjectionTypeEnum.class);

        // 分区可见性字段
        L5.j_2 isZoneVisibleProperty = new L5.j_2(12, 33, boolean.class, "isZoneVisible");

        // geoid文件路径字段
        L5.j_2 geoidFilePathProperty = new L5.j_2(13, 54, String.class, "geoidFilePath");

        // 原始大地纬度字段
        L5.j_2 originalGeodeticLatitudeProperty = new L5.j_2(14, 10, double.class, "originalGeodeticLatitude");

        // 原始大地经度字段
        L5.j_2 originalGeodeticLongitudeProperty = new L5.j_2(15, 11, double.class, "originalGeodeticLongitude");

        // 原始大地高字段
        L5.j_2 originalGeodeticHeightProperty = new L5.j_2(16, 12, double.class, "originalGeodeticHeight");

        // 当前大地纬度字段
        L5.j_2 currentGeodeticLatitudeProperty = new L5.j_2(17, 36, double.class, "currentGeodeticLatitude");

        // 当前大地经度字段
        L5.j_2 currentGeodeticLongitudeProperty = new L5.j_2(18, 37, double.class, "currentGeodeticLongitude");

        // 当前大地高字段
        L5.j_2 currentGeodeticHeightProperty = new L5.j_2(19, 38, double.class, "currentGeodeticHeight");

        // 目标大地纬度字段
        L5.j_2 targetGeodeticLatitudeProperty = new L5.j_2(20, 39, double.class, "targetGeodeticLatitude");

        // 目标大地经度字段
        L5.j_2 targetGeodeticLongitudeProperty = new L5.j_2(21, 40, double.class, "targetGeodeticLongitude");

        // 目标大地高字段
        L5.j_2 targetGeodeticHeightProperty = new L5.j_2(22, 41, double.class, "targetGeodeticHeight");

        // 目标空间直角坐标X字段
        L5.j_2 targetCartesianXProperty = new L5.j_2(23, 42, double.class, "targetCartesianX");

        // 目标空间直角坐标Y字段
        L5.j_2 targetCartesianYProperty = new L5.j_2(24, 43, double.class, "targetCartesianY");

        // 目标空间直角坐标Z字段
        L5.j_2 targetCartesianZProperty = new L5.j_2(25, 44, double.class, "targetCartesianZ");

        // 目标投影北坐标字段
        L5.j_2 targetProjectedNorthingProperty = new L5.j_2(26, 45, double.class, "targetProjectedNorthing");

        // 目标投影东坐标字段
        L5.j_2 targetProjectedEastingProperty = new L5.j_2(27, 46, double.class, "targetProjectedEasting");

        // 目标投影高程字段
        L5.j_2 targetProjectedHeightProperty = new L5.j_2(28, 47, double.class, "targetProjectedHeight");

        // 目标投影分区字段
        L5.j_2 targetProjectedZoneProperty = new L5.j_2(29, 48, int.class, "targetProjectedZone");

        // 目标投影纬度区段字段
        L5.j_2 targetProjectedLatitudeBandProperty = new L5.j_2(30, 49, char.class, "targetProjectedLatitudeBand");

        // 目标投影MGRS网格字段
        L5.j_2 targetProjectedMgrsGridSquareProperty = new L5.j_2(31, 50, String.class, "targetProjectedMgrsGridSquare");

        // 目标投影半球字段
        L5.j_2 targetProjectedHemisphereProperty = new L5.j_2(32, 51, char.class, "targetProjectedHemisphere");

        // GNSS数据字段
        L5.j_2 gnssDataProperty = new L5.j_2(53, String.class, "gnssData", false, "gnssData", GnssDataConverter.class, GnssData.class);

        // 创建时间字段
        L5.j_2 createTimeProperty = new L5.j_2(34, 30, long.class, "createTime");

        // 更新时间字段
        L5.j_2 updateTimeProperty = new L5.j_2(35, 31, long.class, "updateTime");

        // Only this property gets the trailing 0 argument, and it is the key terrainAnalysisJoin
        // is built on. It must stay assigned before terrainAnalysisJoin, for the reason given
        // there.
        measurementIdProperty = new L5.j_2(36, 32, long.class, "measurementId", 0);

        // Lists every property exactly once, in declaration order. Only id, uuid, sequenceNumber
        // and measurementId are static fields; every other property is a local and is reachable
        // from outside only through this array. Five entries carry a converter and a target class.
        // elevationType, coordinateType, coordinateDisplayFormat and projectionType store an int,
        // while gnssData stores a String. latitudeBand and hemisphere are stored as char. The list
        // matches SurroundAreaMeasurementPointEntityMeta entry for entry, numbers included.
        properties = new L5.j_2[]{
                idProperty,                              // ID
                uuidProperty,                            // UUID
                sequenceNumberProperty,                  // 序号
                nameProperty,                            // 点名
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
                measurementIdProperty                    // 关联测量实体ID
        };

        // Reading TerrainAnalysisMeasurementEntityMeta.INSTANCE may start that class's
        // initialization. Its static block then reads measurementIdProperty back from this class
        // before this block has finished. Under Java's recursive initialization rule, that read
        // sees whatever is already assigned. Moving the measurementIdProperty assignment below
        // this statement would hand pointsJoin a null key. This join and pointsJoin use the same
        // measurementIdProperty from opposite sides.
        terrainAnalysisJoin = new Q5.a_2(
                INSTANCE,
                TerrainAnalysisMeasurementEntityMeta.INSTANCE,
                measurementIdProperty,
                new ToOneGetter2(4)
        );
    }

    @Override
    public N5.b_2 I() {
        // Never null: the field is assigned with new when the class loads.
        return entityBinder;
    }

    @Override
    public int D() {
        return 11;
    }

    @Override
    public Class u() {
        return TerrainAnalysisMeasurementPointEntity.class;
    }

    @Override
    public String P() {
        // Returns the same literal as T().
        return "TerrainAnalysisMeasurementPointEntity";
    }

    @Override
    public L5.j_2[] s() {
        // Returns the shared static array, not a copy, so a write through it is seen by every
        // caller.
        return properties;
    }

    @Override
    public String T() {
        return "TerrainAnalysisMeasurementPointEntity";
    }

    @androidx.annotation.Nullable
    @Override
    public N5.a_2 y() {
        // Never null: the field is assigned with new when the class loads.
        return entityFactory;
    }
}
