/*
 * Carries one grid measurement both as an ObjectBox row and as a Parcelable. Each new instance
 * draws a random UUID string and starts as UNSTAKED with type TRACK, and the two enums pass
 * through their converters as ints. The relations are declared in the class body, so the data
 * class's equals, hashCode, toString and copy ignore them. A copy therefore gets its own fresh
 * relation objects from init.
 */
package com.valledor.appmodule.entity

import android.os.Parcelable
import com.valledor.appmodule.bean.MeasurementType
import com.valledor.appmodule.bean.StakeoutStatusEnum
import com.valledor.appmodule.utils.MeasurementTypeConverter
import com.valledor.appmodule.utils.StakeoutStatusConverter
import io.objectbox.BoxStore
import io.objectbox.annotation.Backlink
import io.objectbox.annotation.Convert
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToMany
import io.objectbox.relation.ToOne
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import java.util.UUID

/**
 * 网格测量Entity, stored in the property order of GridMeasurementEntity_. tempPoints carries the
 * marked points to the save screen and is not stored.
 */
@Parcelize
@Entity
data class GridMeasurementEntity(
    @Id var id: Long = 0,
    var uuid: String? = UUID.randomUUID().toString(),
    var name: String = "",
    var rowCount: Int = 0,
    var columnCount: Int = 0,
    var rowSpacing: Double = 0.0,
    var columnSpacing: Double = 0.0,
    var perimeter: Double = 0.0,
    var area: Double = 0.0,
    var startPointId: Long = 0,
    var startPointUUID: String? = "",
    var endPointId: Long = 0,
    var endPointUUID: String? = "",
    var totalPoints: Int = 0,
    @Convert(converter = StakeoutStatusConverter::class, dbType = Int::class) var stakeoutStatus: StakeoutStatusEnum = StakeoutStatusEnum.UNSTAKED,
    @Convert(converter = MeasurementTypeConverter::class, dbType = Int::class) var measurementType: MeasurementType? = MeasurementType.TRACK,
    var createTime: Long = 0,
    var updateTime: Long = 0,
    @Transient
    var tempPoints: List<GridMeasurementPointEntity> = emptyList(),
    @Transient
    var isSelected: Boolean = false,
    @Transient
    var reserved1: Double = 0.0
) : Parcelable {

    // Filled from the points' "measurement" relation. Neither relation is parceled.
    @IgnoredOnParcel
    @Backlink(to = "measurement")
    lateinit var points: ToMany<GridMeasurementPointEntity>

    /**
     * Resolved through the projectId property declared in GridMeasurementEntity_.
     */
    @IgnoredOnParcel
    lateinit var project: ToOne<ProjectEntity>

    /**
     * A plain JVM field that stays null until ObjectBox code assigns it, and is kept out of both
     * storage and the parcel.
     */
    @IgnoredOnParcel
    @JvmField
    @Transient
    internal var __boxStore: BoxStore? = null

    /**
     * Runs on every construction, including unparceling and copy, so the lateinit relations are
     * set before any read of them.
     */
    init {
        // Without ObjectBox's byte-code transformer the relations are created here.
        points = ToMany(this, GridMeasurementEntity_.points)
        project = ToOne(this, GridMeasurementEntity_.project)
    }
}
