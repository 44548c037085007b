/*
 * Puts five kinds of stored measurement entity behind one sealed type, so a single list can show
 * and select them alike. Each subclass holds its entity in `data`. Its id, name, createTime and
 * isSelected are read from and written to that entity. The wrapper keeps no state of its own, so
 * every change through it lands in the shared entity object. Equality of two wrappers of the same
 * kind depends only on `data`, because `data` is the sole constructor property of each data class.
 */
package com.valledor.rtksurvey.adapter

import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity
import com.valledor.coordsys.manager.GeodeticCoordinate

/**
 * Being sealed, a `when` over a record can cover the five kinds below exhaustively, with no else
 * branch.
 */
sealed class MeasurementRecord {
    abstract val id: Long
    abstract val name: String
    abstract val uuid: String
    abstract val createTime: Long
    abstract val geodeticCoordinate: GeodeticCoordinate
    /**
     * Setting this writes through to the entity. A new wrapper built around the same entity
     * therefore sees the same selection.
     */
    abstract var isSelected: Boolean
    /**
     * Each kind maps this to a different entity field, so its meaning depends on the subclass.
     * Writes go straight into that field.
     */
    abstract var recordValue: Double
    /**
     * Typed as Any, so callers must cast it back to the entity type that matches the subclass.
     */
    abstract val originEntity: Any

    data class PointMeasurement(
        val data: PointMeasurementEntity,
    ) : MeasurementRecord() {
        override val id: Long
            get() = data.id
        override val name: String
            get() = data.name
        override val uuid: String
            get() = "${data.uuid}"
        override val createTime: Long
            get() = data.createTime
        /**
         * A new coordinate is built on every read, in latitude, longitude, height order, from the
         * entity's current values. It is not cached.
         */
        override val geodeticCoordinate: GeodeticCoordinate
            get() = GeodeticCoordinate(
                data.currentGeodeticLatitude,
                data.currentGeodeticLongitude,
                data.currentGeodeticHeight
            )
        override var isSelected: Boolean
            get() = data.isSelected
            set(value) {
                data.isSelected = value
            }
        override var recordValue: Double
            get() = data.reserved1
            set(value) {
                data.reserved1 = value
            }
        override val originEntity: Any
            get() = data
    }

    data class LengthMeasurement(
        val data: LengthMeasurementEntity,
    ) : MeasurementRecord() {
        override val id: Long
            get() = data.id
        override val name: String
            get() = data.name
        override val uuid: String
            get() = "${data.uuid}"
        override val createTime: Long
            get() = data.createTime
        /**
         * Length records carry no single position and always report a coordinate of zeros.
         */
        override val geodeticCoordinate: GeodeticCoordinate
            get() = GeodeticCoordinate(0.0, 0.0, 0.0)
        override var isSelected: Boolean
            get() = data.isSelected
            set(value) {
                data.isSelected = value
            }
        override var recordValue: Double
            get() = data.horizontalCurveDistance
            set(value) {
                data.horizontalCurveDistance = value
            }
        override val originEntity: Any
            get() = data
    }

    data class PointAreaMeasurement(
        val data: PointAreaMeasurementEntity,
    ) : MeasurementRecord() {
        override val id: Long
            get() = data.id
        override val name: String
            get() = data.name
        override val uuid: String
            get() = "${data.uuid}"
        override val createTime: Long
            get() = data.createTime
        override val geodeticCoordinate: GeodeticCoordinate
            get() = GeodeticCoordinate(0.0, 0.0, 0.0)
        override var isSelected: Boolean
            get() = data.isSelected
            set(value) {
                data.isSelected = value
            }
        override var recordValue: Double
            get() = data.area
            set(value) {
                data.area = value
            }
        override val originEntity: Any
            get() = data
    }

    data class SurroundAreaMeasurement(
        val data: SurroundAreaMeasurementEntity,
    ) : MeasurementRecord() {
        override val id: Long
            get() = data.id
        override val name: String
            get() = data.name
        override val uuid: String
            get() = "${data.uuid}"
        override val createTime: Long
            get() = data.createTime
        override val geodeticCoordinate: GeodeticCoordinate
            get() = GeodeticCoordinate(0.0, 0.0, 0.0)
        override var isSelected: Boolean
            get() = data.isSelected
            set(value) {
                data.isSelected = value
            }
        override var recordValue: Double
            get() = data.totalAmount
            set(value) {
                data.totalAmount = value
            }
        override val originEntity: Any
            get() = data
    }

    data class TerrainAnalysisMeasurement(
        val data: TerrainAnalysisMeasurementEntity,
    ) : MeasurementRecord() {
        override val id: Long
            get() = data.id
        override val name: String
            get() = data.name
        override val uuid: String
            get() = "${data.uuid}"
        override val createTime: Long
            get() = data.createTime
        /**
         * Like the other non-point kinds, this returns a coordinate of zeros.
         */
        override val geodeticCoordinate: GeodeticCoordinate
            get() = GeodeticCoordinate(0.0, 0.0, 0.0)
        override var isSelected: Boolean
            get() = data.isSelected
            set(value) {
                data.isSelected = value
            }
        override var recordValue: Double
            get() = data.averageHeight
            set(value) {
                data.averageHeight = value
            }
        override val originEntity: Any
            get() = data
    }
}
