package com.valledor.appmodule.entity

import android.os.Parcelable
import com.valledor.appmodule.bean.MeasurementType
import com.valledor.appmodule.utils.MeasurementTypeConverter
import io.objectbox.BoxStore
import io.objectbox.annotation.Convert
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToMany
import io.objectbox.relation.ToOne
import kotlinx.parcelize.Parcelize
import java.util.UUID

/**
 * 地形分析测量Entity
 * 
 * 存储地形分析测量的结果
 */
@Parcelize
@Entity
data class TerrainAnalysisMeasurementEntity(
    @Id var id: Long = 0,                      // 数据库ID
    var uuid: String? = UUID.randomUUID().toString(), // 唯一标识
    var name: String = "",                     // 测量名称
    
    // 距离数据
    var horizontalStraightDistance: Double = 0.0,  // 水平直距
    var horizontalCurveDistance: Double = 0.0,     // 水平曲距
    var spatialStraightDistance: Double = 0.0,     // 空间直距
    
    // 高度数据
    var highestHeight: Double = 0.0,           // 最高高度
    var lowestHeight: Double = 0.0,            // 最低高度
    var averageHeight: Double = 0.0,           // 平均高度
    var heightDifference: Double = 0.0,        // 高差
    
    // 面积数据
    var area: Double = 0.0,                    // 面积
    
    // 土方计算数据
    var targetHeight: Double = 0.0,            // 目标高程
    var optimalHeight: Double = 0.0,           // 最佳高程
    var digVolume: Double = 0.0,               // 挖方量
    var fillVolume: Double = 0.0,              // 填方量
    var totalVolume: Double = 0.0,             // 总方量
    
    // 测量相关信息
    var startPointId: Long = 0,                // 起始点ID
    var startPointUUID: String? = "",          // 起始点UUID
    var endPointId: Long = 0,                  // 结束点ID
    var endPointUUID: String? = "",            // 结束点UUID
    var totalPoints: Int = 0,                  // 测量点总数
    @Convert(converter = MeasurementTypeConverter::class, dbType = Int::class) var measurementType: MeasurementType? = MeasurementType.TRACK, // 测量类型
    
    // 其他属性
    @Transient
    var isSelected: Boolean = false,           // 是否被选中
    
    @Transient
    var reserved1: Double = 0.0,               // 预留字段1
    
    @Transient
    var reserved2: Double = 0.0,               // 预留字段2
    
    @Transient
    var reserved3: String = "",                // 预留字段3
    
    @Transient
    var reserved4: String = "",                // 预留字段4
    
    var createTime: Long = 0L,                 // 创建时间戳
    var updateTime: Long = 0L                  // 更新时间戳
) : Parcelable {
    // 使用ToMany关联，表示一个测量任务包含多个点
    lateinit var points: ToMany<TerrainAnalysisMeasurementPointEntity> // 测量点列表

    // 所属项目
    lateinit var project: ToOne<ProjectEntity>

    // Without ObjectBox's byte-code transformer the relations are created here.
    init {
        points = ToMany(this, TerrainAnalysisMeasurementEntity_.points)
        project = ToOne(this, TerrainAnalysisMeasurementEntity_.project)
    }

    @JvmField
    @Transient
    internal var __boxStore: BoxStore? = null
}
