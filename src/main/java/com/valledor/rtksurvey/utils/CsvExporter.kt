/*
 * Turns waypoints, tracks and survey measurement entities into a single CSV string, using one of
 * three layouts selected by ExportFormat.CSV. STANDARD writes one 26-column row per point. CUSTOM
 * writes one row per entity, with all of its points packed into one column. BLH writes bare
 * latitude,longitude,height rows. generateCsvContent writes the header, then passes either a list
 * or a single entity to the matching handle* dispatcher, which picks a writer by runtime type. For
 * STANDARD, each point is first mapped into StandardPointData by a toStandardPointData overload,
 * and appendStandardPoint then formats and writes it. All output goes into one StringBuilder
 * passed down the calls, and the object keeps nothing between calls.
 */
package com.valledor.rtksurvey.utils

import com.valledor.appmodule.bean.CoordinateSourceEnum
import com.valledor.appmodule.bean.GnssStatus
import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity
import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity
import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.appmodule.entity.GridMeasurementPointEntity
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.PointMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.entity.TrackPointEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementEntity
import com.valledor.appmodule.entity.WaterOutletPileMeasurementPointEntity
import com.valledor.appmodule.entity.WaypointEntity
import com.valledor.rtksurvey.bean.ExportFormat
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.time.Instant
import java.time.format.DateTimeFormatter

/**
 * Holds no mutable fields: each call builds its own StringBuilder, and appendStandardPoint builds
 * its formatters locally, so separate calls share no data.
 */
object CsvExporter {

    /**
     * 标准化CSV输出表头
     */
    private const val STANDARD_CSV_HEADER = "ID,Type,Name,Latitude,Longitude,Height," +
            "ProjectedEasting,ProjectedNorthing,ProjectedHeight,ProjectedZone,ProjectedLatitudeBand,ProjectedMgrsGridSquare," +
            "AntennaHeight,CoordinateSystem," +
            "ElevationType,GeoidFileName," +
            "DataSource,Solution," +
            "TrackedSatellite,Age," +
            "DiffType," +
            "PDOP,HRMS,VRMS," +
            "UTCTime,AdditionalInfo"

    /**
     * 自定义CSV输出表头
     */
    private const val CUSTOM_CSV_HEADER = "Type,Name,Time,Points(BLH),AdditionalInfo"

    /**
     * The three names match the three values every BLH writer emits per row, in the same order:
     * latitude, longitude, then height.
     */
    private const val BLH_CSV_HEADER = "B,L,H"

    /**
     * 生成 CSV 内容（根据传入的数据类型动态处理）。
     *
     * @param data 支持 [List] 类型或单个数据实体
     * @param format 导出格式
     * @return CSV 内容字符串
     * @throws IllegalArgumentException 如果数据类型或导出格式不支持
     */
    fun generateCsvContent(
        data: Any,
        format: ExportFormat = ExportFormat.CSV.STANDARD
    ): String {
        // The builder collects the header and every row, and is returned only after the whole
        // input has been written. An exception thrown by any dispatcher propagates out of this
        // method, so the caller never receives a partly built result.
        val out = StringBuilder()
        // The format is compared by equality against the three CSV variants in turn. The default
        // argument selects STANDARD, and any other value skips all three branches and reaches the
        // throw at the end.
        if (format == ExportFormat.CSV.STANDARD) {
            // The header goes in before any data is inspected, so an empty list still returns the
            // header line followed by "\n".
            out.append(STANDARD_CSV_HEADER).append("\n")
            // The List check comes before single-item dispatch. A list may mix entity kinds
            // freely, because each element is dispatched on its own type. A non-List collection
            // goes to the single-item handler, where it matches no branch and throws.
            if (data is List<*>) {
                handleMixedListStandard(out, data)
            } else {
                // A single entity is handled with the same branch set as a list element, but
                // without the null filtering that lists get.
                handleSingleItemStandard(out, data)
            }
        } else if (format == ExportFormat.CSV.CUSTOM) {
            // The custom header has five columns. Every custom writer below emits Type, Name,
            // Time, the packed points and the extra info in that order.
            out.append(CUSTOM_CSV_HEADER).append("\n")
            if (data is List<*>) {
                // Each list element becomes exactly one custom row, whatever number of points it
                // holds.
                handleMixedListCustom(out, data)
            } else {
                handleSingleItemCustom(out, data)
            }
        } else if (format == ExportFormat.CSV.BLH) {
            // The BLH output has no ID, type or name columns, so rows from different entities
            // follow one another with nothing to separate them.
            out.append(BLH_CSV_HEADER).append("\n")
            if (data is List<*>) {
                // Elements are written in list order, and each collection entity expands into one
                // row per stored point.
                handleMixedListBLH(out, data)
            } else {
                handleSingleItemBLH(out, data)
            }
        } else {
            // Reached for every ExportFormat value other than the three CSV variants above, before
            // anything past the header has been written.
            throw IllegalArgumentException("Unsupported export format: $format")
        }
        // Lines end with "\n" both for the header and for every appendLine call, so the result
        // uses LF line endings only.
        return out.toString()
    }

    // 处理标准化的单条数据
    private fun handleSingleItemStandard(out: StringBuilder, data: Any) {
        // Collection entities expand to one row per point, iterated in stored order rather than
        // sorted. Each row is named from a type prefix plus the 1-based position, so index 2
        // becomes "Length_3". Every row of one entity carries the parent entity's id, so a track
        // with 5 points yields 5 rows with the same ID. Waypoint and PointMeasurement are passed
        // as their own point, so their Name column falls back to the entity's name.
        when (data) {
            is WaypointEntity -> appendStandardPoint(out, data.id, data)
            is TrackEntity -> data.points.forEachIndexed { i, p ->
                appendStandardPoint(out, data.id, p, "Track_${i + 1}")
            }

            is PointMeasurementEntity -> appendStandardPoint(out, data.id, data)
            is LengthMeasurementEntity -> data.points.forEachIndexed { i, p ->
                appendStandardPoint(out, data.id, p, "Length_${i + 1}")
            }

            is PointAreaMeasurementEntity -> data.points.forEachIndexed { i, p ->
                appendStandardPoint(out, data.id, p, "PointArea_${i + 1}")
            }

            is SurroundAreaMeasurementEntity -> data.points.forEachIndexed { i, p ->
                appendStandardPoint(out, data.id, p, "SurroundArea_${i + 1}")
            }

            is TerrainAnalysisMeasurementEntity -> data.points.forEachIndexed { i, p ->
                appendStandardPoint(out, data.id, p, "TerrainAnalysis_${i + 1}")
            }

            is ABStraightLineMeasurementEntity -> data.points.forEachIndexed { i, p ->
                appendStandardPoint(out, data.id, p, "ABStraightLine_${i + 1}")
            }

            is ABCurveMeasurementEntity -> data.points.forEachIndexed { i, p ->
                appendStandardPoint(out, data.id, p, "ABCurve_${i + 1}")
            }

            is WaterOutletPileMeasurementEntity -> data.points.forEachIndexed { i, p ->
                appendStandardPoint(out, data.id, p, "WaterOutletPile_${i + 1}")
            }

            is GridMeasurementEntity -> data.points.forEachIndexed { i, p ->
                appendStandardPoint(out, data.id, p, "Grid_${i + 1}")
            }

            else -> throw IllegalArgumentException("Unsupported data type: ${data::class.simpleName}")
        }
    }

    // 处理自定义格式的单条数据
    private fun handleSingleItemCustom(out: StringBuilder, data: Any) {
        // Each branch writes exactly one row for the whole entity. Unlike the standard layout, the
        // collection writers sort their points before packing them.
        when (data) {
            is WaypointEntity -> appendWaypointCustom(out, data)
            is TrackEntity -> appendTrackCustom(out, data)
            is PointMeasurementEntity -> appendPointMeasurementCustom(out, data)
            is LengthMeasurementEntity -> appendLengthMeasurementCustom(out, data)
            is PointAreaMeasurementEntity -> appendPointAreaMeasurementCustom(out, data)
            is SurroundAreaMeasurementEntity -> appendSurroundAreaMeasurementCustom(out, data)
            is TerrainAnalysisMeasurementEntity -> appendTerrainAnalysisMeasurementCustom(out, data)
            is ABStraightLineMeasurementEntity -> appendABStraightLineMeasurementCustom(out, data)
            is ABCurveMeasurementEntity -> appendABCurveMeasurementCustom(out, data)
            is WaterOutletPileMeasurementEntity -> appendWaterOutletPileMeasurementCustom(out, data)
            is GridMeasurementEntity -> appendGridMeasurementCustom(out, data)
            else -> throw IllegalArgumentException("Unsupported data type: ${data::class.simpleName}")
        }
    }

    // 处理标准化的列表数据
    private fun handleMixedListStandard(out: StringBuilder, data: List<*>) {
        // filterNotNull drops null elements silently and keeps the order of the rest. If an
        // element of an unknown type appears after supported ones, the rows already appended are
        // discarded together with the thrown exception.
        data.filterNotNull().forEach { item ->
            when (item) {
                is WaypointEntity -> appendStandardPoint(out, item.id, item)
                is TrackEntity -> item.points.forEachIndexed { i, p ->
                    appendStandardPoint(out, item.id, p, "Track_${i + 1}")
                }

                is PointMeasurementEntity -> appendStandardPoint(out, item.id, item)
                is LengthMeasurementEntity -> item.points.forEachIndexed { i, p ->
                    appendStandardPoint(out, item.id, p, "Length_${i + 1}")
                }

                is PointAreaMeasurementEntity -> item.points.forEachIndexed { i, p ->
                    appendStandardPoint(out, item.id, p, "PointArea_${i + 1}")
                }

                is SurroundAreaMeasurementEntity -> item.points.forEachIndexed { i, p ->
                    appendStandardPoint(out, item.id, p, "SurroundArea_${i + 1}")
                }

                is TerrainAnalysisMeasurementEntity -> item.points.forEachIndexed { i, p ->
                    appendStandardPoint(out, item.id, p, "TerrainAnalysis_${i + 1}")
                }

                is ABStraightLineMeasurementEntity -> item.points.forEachIndexed { i, p ->
                    appendStandardPoint(out, item.id, p, "ABStraightLine_${i + 1}")
                }

                is ABCurveMeasurementEntity -> item.points.forEachIndexed { i, p ->
                    appendStandardPoint(out, item.id, p, "ABCurve_${i + 1}")
                }

                is WaterOutletPileMeasurementEntity -> item.points.forEachIndexed { i, p ->
                    appendStandardPoint(out, item.id, p, "WaterOutletPile_${i + 1}")
                }

                is GridMeasurementEntity -> item.points.forEachIndexed { i, p ->
                    appendStandardPoint(out, item.id, p, "Grid_${i + 1}")
                }

                else -> throw IllegalArgumentException("Unsupported item type in the list: ${item::class.simpleName}")
            }
        }
    }

    // 处理自定义格式的列表数据
    private fun handleMixedListCustom(out: StringBuilder, data: List<*>) {
        // Mirrors handleSingleItemCustom for each non-null element, so a list of N supported
        // entities produces exactly N data rows after the header.
        data.filterNotNull().forEach { item ->
            when (item) {
                is WaypointEntity -> appendWaypointCustom(out, item)
                is TrackEntity -> appendTrackCustom(out, item)
                is PointMeasurementEntity -> appendPointMeasurementCustom(out, item)
                is LengthMeasurementEntity -> appendLengthMeasurementCustom(out, item)
                is PointAreaMeasurementEntity -> appendPointAreaMeasurementCustom(out, item)
                is SurroundAreaMeasurementEntity -> appendSurroundAreaMeasurementCustom(out, item)
                is TerrainAnalysisMeasurementEntity -> appendTerrainAnalysisMeasurementCustom(
                    out, item
                )

                is ABStraightLineMeasurementEntity -> appendABStraightLineMeasurementCustom(out, item)
                is ABCurveMeasurementEntity -> appendABCurveMeasurementCustom(out, item)
                is WaterOutletPileMeasurementEntity -> appendWaterOutletPileMeasurementCustom(
                    out, item
                )

                is GridMeasurementEntity -> appendGridMeasurementCustom(out, item)
                else -> throw IllegalArgumentException("Unsupported item type in the list: ${item::class.simpleName}")
            }
        }
    }

    // 处理BLH格式的单条数据
    private fun handleSingleItemBLH(out: StringBuilder, data: Any) {
        // The two single-point entities use their own BLH writers. Every other entity sends each
        // stored point, unsorted, to appendPointBLH.
        when (data) {
            is WaypointEntity -> appendWaypointBLH(out, data)
            is TrackEntity -> data.points.forEach { appendPointBLH(out, it) }
            is PointMeasurementEntity -> appendPointMeasurementBLH(out, data)
            is LengthMeasurementEntity -> data.points.forEach { appendPointBLH(out, it) }
            is PointAreaMeasurementEntity -> data.points.forEach { appendPointBLH(out, it) }
            is SurroundAreaMeasurementEntity -> data.points.forEach { appendPointBLH(out, it) }
            is TerrainAnalysisMeasurementEntity -> data.points.forEach { appendPointBLH(out, it) }
            is ABStraightLineMeasurementEntity -> data.points.forEach { appendPointBLH(out, it) }
            is ABCurveMeasurementEntity -> data.points.forEach { appendPointBLH(out, it) }
            is WaterOutletPileMeasurementEntity -> data.points.forEach { appendPointBLH(out, it) }
            is GridMeasurementEntity -> data.points.forEach { appendPointBLH(out, it) }
            else -> throw IllegalArgumentException("Unsupported data type: ${data::class.simpleName}")
        }
    }

    // 处理BLH格式的列表数据
    private fun handleMixedListBLH(out: StringBuilder, data: List<*>) {
        // The list version of handleSingleItemBLH. Nulls are skipped, and the first unsupported
        // element throws.
        data.filterNotNull().forEach { item ->
            when (item) {
                is WaypointEntity -> appendWaypointBLH(out, item)
                is TrackEntity -> item.points.forEach { appendPointBLH(out, it) }
                is PointMeasurementEntity -> appendPointMeasurementBLH(out, item)
                is LengthMeasurementEntity -> item.points.forEach { appendPointBLH(out, it) }
                is PointAreaMeasurementEntity -> item.points.forEach { appendPointBLH(out, it) }
                is SurroundAreaMeasurementEntity -> item.points.forEach { appendPointBLH(out, it) }
                is TerrainAnalysisMeasurementEntity -> item.points.forEach { appendPointBLH(out, it) }
                is ABStraightLineMeasurementEntity -> item.points.forEach { appendPointBLH(out, it) }
                is ABCurveMeasurementEntity -> item.points.forEach { appendPointBLH(out, it) }
                is WaterOutletPileMeasurementEntity -> item.points.forEach { appendPointBLH(out, it) }
                is GridMeasurementEntity -> item.points.forEach { appendPointBLH(out, it) }
                else -> throw IllegalArgumentException("Unsupported item type in the list: ${item::class.simpleName}")
            }
        }
    }

    // 添加标准化输出的点数据
    private fun appendStandardPoint(
        out: StringBuilder,
        id: Long,
        point: Any,
        name: String? = null
    ) {
        // Kotlin picks the overload from the smart-cast type in each branch. A point type missing
        // from this list throws before any text for the row is appended, so no half-written row is
        // left in the builder.
        val data = when (point) {
            is WaypointEntity -> toStandardPointData(point)
            is TrackPointEntity -> toStandardPointData(point)
            is PointMeasurementEntity -> toStandardPointData(point)
            is LengthMeasurementPointEntity -> toStandardPointData(point)
            is PointAreaMeasurementPointEntity -> toStandardPointData(point)
            is SurroundAreaMeasurementPointEntity -> toStandardPointData(point)
            is TerrainAnalysisMeasurementPointEntity -> toStandardPointData(point)
            is ABStraightLineMeasurementPointEntity -> toStandardPointData(point)
            is ABCurveMeasurementPointEntity -> toStandardPointData(point)
            is WaterOutletPileMeasurementPointEntity -> toStandardPointData(point)
            is GridMeasurementPointEntity -> toStandardPointData(point)
            else -> throw IllegalArgumentException("Unsupported point type: ${point::class.simpleName}")
        }

        // 格式化器
        val numberSymbols = DecimalFormatSymbols(Locale.ROOT)
        // The pattern "0.00000000" always prints at least one integer digit and exactly eight
        // fraction digits, padding with zeros. So 30.5 becomes "30.50000000", and a negative
        // longitude keeps its leading '-'.
        val highPrecisionFormatter = DecimalFormat("0.00000000", numberSymbols)    // B、L
        // Latitude and longitude get 8 decimals, while height, projected values and PDOP/HRMS/VRMS
        // get 3. DecimalFormat rounds half-even by default and uses '.' as its decimal symbol
        // whatever the default locale. For example, 30.123456789 gives "30.12345679" and 12.3456 gives
        // "12.346". The formatters are built anew on every call.
        val standardFormatter = DecimalFormat("0.000", numberSymbols)              // H
        // The pattern has no grouping symbol, so large projected values stay free of thousands
        // separators. An easting of 500000.0 prints as "500000.000".
        val projectedNumberFormatter = DecimalFormat("0.000", numberSymbols)       // 投影数据
        val accuracyFormatter = DecimalFormat("0.000", numberSymbols)              // PDOP、HRMS、VRMS

        // 处理名称
        val displayName = when (point) {
            is WaypointEntity -> name ?: point.name
            is PointMeasurementEntity -> name ?: point.name
            else -> name ?: ""
        }

        // Values follow the header's column order exactly, 26 in all. Only coordinates, projected
        // values and accuracies go through the formatters. Antenna height, zone, band, MGRS
        // square, counts and strings are appended as Kotlin renders them, so an antenna height of
        // 1.8 prints as "1.8". The Type column drops the "Entity" suffix, so TrackPointEntity
        // becomes "TrackPoint". Text is written without quoting, so each text field is expected to
        // hold no comma or line break.
        out.append(id).append(',')  // ID
            .append(point::class.simpleName?.removeSuffix("Entity"))
            .append(',')     // 类型
            .append(displayName)
            .append(',')        // 名称
            .append(highPrecisionFormatter.format(data.latitude))
            .append(',')           // 纬度
            .append(highPrecisionFormatter.format(data.longitude))
            .append(',')          // 经度
            .append(standardFormatter.format(data.height))
            .append(',')               // 高度

            .append(projectedNumberFormatter.format(data.projectedEasting))
            .append(',')        // 投影东坐标
            .append(projectedNumberFormatter.format(data.projectedNorthing))
            .append(',')       // 投影北坐标
            .append(projectedNumberFormatter.format(data.projectedHeight))
            .append(',')         // 投影高度
            .append(data.projectedZone) // 投影分带
            .append(',')
            .append(data.projectedLatitudeBand)  // 投影纬度带
            .append(',')
            .append(data.projectedMgrsGridSquare) // 投影MGRS格网
            .append(',')

            .append(data.antennaHeight)  // 天线高
            .append(',')
            .append(data.coordinateSystem)  // 坐标系统
            .append(',')

            .append(data.elevationType)      // 高程类型
            .append(',')
            .append(data.geoidFileName)      // 大地水准面文件名
            .append(',')

            .append(data.dataSource)         // 数据源
            .append(',')
            .append(data.solution)           // 解算
            .append(',')

            .append(data.trackedSatellite)   // 跟踪卫星
            .append(',')
            .append(data.age)                // 差分龄期
            .append(',')

            .append(data.diffType)           // 差分类型
            .append(',')

            .append(accuracyFormatter.format(data.pDop))  // PDOP
            .append(',')
            .append(accuracyFormatter.format(data.hRms))  // HRMS
            .append(',')
            .append(accuracyFormatter.format(data.vRms))  // VRMS
            .append(',')

            .append(formatTimestamp(data.utcTime))        // UTC时间
            .append(',')
            .append(data.additionalInfo)     // 附加信息
            .appendLine()
    }

    /**
     * 转换为标准化点位数据
     */
    private fun toStandardPointData(point: WaypointEntity): StandardPointData {
        // Latitude, longitude and height come from the original geodetic fields, while the
        // projected columns come from the target fields. geoidFilePath keeps only what follows its
        // last '/': "a/b/c.gsb" gives "c.gsb", a path with no '/' is kept whole, and null gives
        // an empty column. additionalInfo is always empty. The overloads below have this same body
        // for their own point types.
        return StandardPointData(
            latitude = point.originalGeodeticLatitude,
            longitude = point.originalGeodeticLongitude,
            height = point.originalGeodeticHeight,

            projectedEasting = point.targetProjectedEasting,  // 投影东坐标
            projectedNorthing = point.targetProjectedNorthing,  // 投影北坐标
            projectedHeight = point.targetProjectedHeight,  // 投影高度
            projectedZone = point.targetProjectedZone,  // 投影分带
            projectedLatitudeBand = point.targetProjectedLatitudeBand,  // 投影纬度带
            projectedMgrsGridSquare = point.targetProjectedMgrsGridSquare,  // 投影MGRS格网

            antennaHeight = point.antennaHeight,
            coordinateSystem = point.coordinateSystemName,

            elevationType = point.elevationType.mode,
            geoidFileName = point.geoidFilePath?.substringAfterLast("/") ?: "",

            dataSource = point.gnssData.locationDataSource.toDataSource(),
            solution = point.gnssData.gnssStatus.toSolution(),

            trackedSatellite = point.gnssData.satellitesCount.toInt(),
            age = point.gnssData.diffAge.toInt(),
            diffType = point.gnssData.diffType,

            pDop = point.gnssData.pDop.toDouble(),
            hRms = point.gnssData.hRms.toDouble(),
            vRms = point.gnssData.vRms.toDouble(),

            utcTime = point.createTime,
            additionalInfo = ""
        )
    }

    /**
     * 转换为标准化点位数据
     */
    private fun toStandardPointData(point: TrackPointEntity): StandardPointData {
        // utcTime takes createTime as epoch milliseconds, and appendStandardPoint renders it
        // through formatTimestamp. gnssData.timestamp is not used in the standard layout; only the
        // custom point strings include it.
        return StandardPointData(
            latitude = point.originalGeodeticLatitude,
            longitude = point.originalGeodeticLongitude,
            height = point.originalGeodeticHeight,

            projectedEasting = point.targetProjectedEasting,  // 投影东坐标
            projectedNorthing = point.targetProjectedNorthing,  // 投影北坐标
            projectedHeight = point.targetProjectedHeight,  // 投影高度
            projectedZone = point.targetProjectedZone,  // 投影分带
            projectedLatitudeBand = point.targetProjectedLatitudeBand,  // 投影纬度带
            projectedMgrsGridSquare = point.targetProjectedMgrsGridSquare,  // 投影MGRS格网

            antennaHeight = point.antennaHeight,
            coordinateSystem = point.coordinateSystemName,

            elevationType = point.elevationType.mode,
            geoidFileName = point.geoidFilePath?.substringAfterLast("/") ?: "",

            dataSource = point.gnssData.locationDataSource.toDataSource(),
            solution = point.gnssData.gnssStatus.toSolution(),

            trackedSatellite = point.gnssData.satellitesCount.toInt(),
            age = point.gnssData.diffAge.toInt(),
            diffType = point.gnssData.diffType,

            pDop = point.gnssData.pDop.toDouble(),
            hRms = point.gnssData.hRms.toDouble(),
            vRms = point.gnssData.vRms.toDouble(),

            utcTime = point.createTime,
            additionalInfo = ""
        )
    }

    /**
     * 转换为标准化点位数据
     */
    private fun toStandardPointData(point: PointMeasurementEntity): StandardPointData {
        // A point measurement is both the entity and its only point, so it maps directly with no
        // parent collection, and its ID column is its own id.
        return StandardPointData(
            latitude = point.originalGeodeticLatitude,
            longitude = point.originalGeodeticLongitude,
            height = point.originalGeodeticHeight,

            projectedEasting = point.targetProjectedEasting,  // 投影东坐标
            projectedNorthing = point.targetProjectedNorthing,  // 投影北坐标
            projectedHeight = point.targetProjectedHeight,  // 投影高度
            projectedZone = point.targetProjectedZone,  // 投影分带
            projectedLatitudeBand = point.targetProjectedLatitudeBand,  // 投影纬度带
            projectedMgrsGridSquare = point.targetProjectedMgrsGridSquare,  // 投影MGRS格网

            antennaHeight = point.antennaHeight,
            coordinateSystem = point.coordinateSystemName,

            elevationType = point.elevationType.mode,
            geoidFileName = point.geoidFilePath?.substringAfterLast("/") ?: "",

            dataSource = point.gnssData.locationDataSource.toDataSource(),
            solution = point.gnssData.gnssStatus.toSolution(),

            trackedSatellite = point.gnssData.satellitesCount.toInt(),
            age = point.gnssData.diffAge.toInt(),
            diffType = point.gnssData.diffType,

            pDop = point.gnssData.pDop.toDouble(),
            hRms = point.gnssData.hRms.toDouble(),
            vRms = point.gnssData.vRms.toDouble(),

            utcTime = point.createTime,
            additionalInfo = ""
        )
    }

    /**
     * Length points are reached from LengthMeasurementEntity.points through appendStandardPoint,
     * and their rows are named "Length_n".
     */
    private fun toStandardPointData(point: LengthMeasurementPointEntity): StandardPointData {
        // The Solution column comes from toSolution, so an Rtk.Float status exports as 5 and any
        // status that is not an Rtk status exports as -1.
        return StandardPointData(
            latitude = point.originalGeodeticLatitude,
            longitude = point.originalGeodeticLongitude,
            height = point.originalGeodeticHeight,

            projectedEasting = point.targetProjectedEasting,  // 投影东坐标
            projectedNorthing = point.targetProjectedNorthing,  // 投影北坐标
            projectedHeight = point.targetProjectedHeight,  // 投影高度
            projectedZone = point.targetProjectedZone,  // 投影分带
            projectedLatitudeBand = point.targetProjectedLatitudeBand,  // 投影纬度带
            projectedMgrsGridSquare = point.targetProjectedMgrsGridSquare,  // 投影MGRS格网

            antennaHeight = point.antennaHeight,
            coordinateSystem = point.coordinateSystemName,

            elevationType = point.elevationType.mode,
            geoidFileName = point.geoidFilePath?.substringAfterLast("/") ?: "",

            dataSource = point.gnssData.locationDataSource.toDataSource(),
            solution = point.gnssData.gnssStatus.toSolution(),

            trackedSatellite = point.gnssData.satellitesCount.toInt(),
            age = point.gnssData.diffAge.toInt(),
            diffType = point.gnssData.diffType,

            pDop = point.gnssData.pDop.toDouble(),
            hRms = point.gnssData.hRms.toDouble(),
            vRms = point.gnssData.vRms.toDouble(),

            utcTime = point.createTime,
            additionalInfo = ""
        )
    }

    /**
     * Reached for each element of PointAreaMeasurementEntity.points. The row name comes from the
     * caller, because this type has no name fallback in appendStandardPoint.
     */
    private fun toStandardPointData(point: PointAreaMeasurementPointEntity): StandardPointData {
        // DataSource goes through toDataSource. EXTERNAL_DEVICE becomes "RTK", GPS stays "GPS",
        // and any other source becomes "N/A".
        return StandardPointData(
            latitude = point.originalGeodeticLatitude,
            longitude = point.originalGeodeticLongitude,
            height = point.originalGeodeticHeight,

            projectedEasting = point.targetProjectedEasting,  // 投影东坐标
            projectedNorthing = point.targetProjectedNorthing,  // 投影北坐标
            projectedHeight = point.targetProjectedHeight,  // 投影高度
            projectedZone = point.targetProjectedZone,  // 投影分带
            projectedLatitudeBand = point.targetProjectedLatitudeBand,  // 投影纬度带
            projectedMgrsGridSquare = point.targetProjectedMgrsGridSquare,  // 投影MGRS格网

            antennaHeight = point.antennaHeight,
            coordinateSystem = point.coordinateSystemName,

            elevationType = point.elevationType.mode,
            geoidFileName = point.geoidFilePath?.substringAfterLast("/") ?: "",

            dataSource = point.gnssData.locationDataSource.toDataSource(),
            solution = point.gnssData.gnssStatus.toSolution(),

            trackedSatellite = point.gnssData.satellitesCount.toInt(),
            age = point.gnssData.diffAge.toInt(),
            diffType = point.gnssData.diffType,

            pDop = point.gnssData.pDop.toDouble(),
            hRms = point.gnssData.hRms.toDouble(),
            vRms = point.gnssData.vRms.toDouble(),

            utcTime = point.createTime,
            additionalInfo = ""
        )
    }

    /**
     * Reached for each element of SurroundAreaMeasurementEntity.points, with rows named
     * "SurroundArea_n".
     */
    private fun toStandardPointData(point: SurroundAreaMeasurementPointEntity): StandardPointData {
        // Only elevationType.mode reaches the standard column. The custom layout writes the whole
        // elevationType value instead, so the two exports can show different text for the same
        // point.
        return StandardPointData(
            latitude = point.originalGeodeticLatitude,
            longitude = point.originalGeodeticLongitude,
            height = point.originalGeodeticHeight,

            projectedEasting = point.targetProjectedEasting,  // 投影东坐标
            projectedNorthing = point.targetProjectedNorthing,  // 投影北坐标
            projectedHeight = point.targetProjectedHeight,  // 投影高度
            projectedZone = point.targetProjectedZone,  // 投影分带
            projectedLatitudeBand = point.targetProjectedLatitudeBand,  // 投影纬度带
            projectedMgrsGridSquare = point.targetProjectedMgrsGridSquare,  // 投影MGRS格网

            antennaHeight = point.antennaHeight,
            coordinateSystem = point.coordinateSystemName,

            elevationType = point.elevationType.mode,
            geoidFileName = point.geoidFilePath?.substringAfterLast("/") ?: "",

            dataSource = point.gnssData.locationDataSource.toDataSource(),
            solution = point.gnssData.gnssStatus.toSolution(),

            trackedSatellite = point.gnssData.satellitesCount.toInt(),
            age = point.gnssData.diffAge.toInt(),
            diffType = point.gnssData.diffType,

            pDop = point.gnssData.pDop.toDouble(),
            hRms = point.gnssData.hRms.toDouble(),
            vRms = point.gnssData.vRms.toDouble(),

            utcTime = point.createTime,
            additionalInfo = ""
        )
    }

    /**
     * Reached for each element of TerrainAnalysisMeasurementEntity.points, with rows named
     * "TerrainAnalysis_n".
     */
    private fun toStandardPointData(point: TerrainAnalysisMeasurementPointEntity): StandardPointData {
        // geoidFileName keeps the text after the last '/'. A path ending in a slash, such as
        // "geoids/", therefore gives an empty GeoidFileName column, the same as a null path does.
        return StandardPointData(
            latitude = point.originalGeodeticLatitude,
            longitude = point.originalGeodeticLongitude,
            height = point.originalGeodeticHeight,

            projectedEasting = point.targetProjectedEasting,  // 投影东坐标
            projectedNorthing = point.targetProjectedNorthing,  // 投影北坐标
            projectedHeight = point.targetProjectedHeight,  // 投影高度
            projectedZone = point.targetProjectedZone,  // 投影分带
            projectedLatitudeBand = point.targetProjectedLatitudeBand,  // 投影纬度带
            projectedMgrsGridSquare = point.targetProjectedMgrsGridSquare,  // 投影MGRS格网

            antennaHeight = point.antennaHeight,
            coordinateSystem = point.coordinateSystemName,

            elevationType = point.elevationType.mode,
            geoidFileName = point.geoidFilePath?.substringAfterLast("/") ?: "",

            dataSource = point.gnssData.locationDataSource.toDataSource(),
            solution = point.gnssData.gnssStatus.toSolution(),

            trackedSatellite = point.gnssData.satellitesCount.toInt(),
            age = point.gnssData.diffAge.toInt(),
            diffType = point.gnssData.diffType,

            pDop = point.gnssData.pDop.toDouble(),
            hRms = point.gnssData.hRms.toDouble(),
            vRms = point.gnssData.vRms.toDouble(),

            utcTime = point.createTime,
            additionalInfo = ""
        )
    }

    /**
     * Reached for each element of ABStraightLineMeasurementEntity.points in stored order; the
     * pointType ordering used by the custom writer is not applied here.
     */
    private fun toStandardPointData(point: ABStraightLineMeasurementPointEntity): StandardPointData {
        // trackedSatellite and age are narrowed with toInt(). If diffAge is a floating-point
        // value, the fraction is dropped toward zero, so 2.9 becomes 2.
        return StandardPointData(
            latitude = point.originalGeodeticLatitude,
            longitude = point.originalGeodeticLongitude,
            height = point.originalGeodeticHeight,

            projectedEasting = point.targetProjectedEasting,  // 投影东坐标
            projectedNorthing = point.targetProjectedNorthing,  // 投影北坐标
            projectedHeight = point.targetProjectedHeight,  // 投影高度
            projectedZone = point.targetProjectedZone,  // 投影分带
            projectedLatitudeBand = point.targetProjectedLatitudeBand,  // 投影纬度带
            projectedMgrsGridSquare = point.targetProjectedMgrsGridSquare,  // 投影MGRS格网

            antennaHeight = point.antennaHeight,
            coordinateSystem = point.coordinateSystemName,

            elevationType = point.elevationType.mode,
            geoidFileName = point.geoidFilePath?.substringAfterLast("/") ?: "",

            dataSource = point.gnssData.locationDataSource.toDataSource(),
            solution = point.gnssData.gnssStatus.toSolution(),

            trackedSatellite = point.gnssData.satellitesCount.toInt(),
            age = point.gnssData.diffAge.toInt(),
            diffType = point.gnssData.diffType,

            pDop = point.gnssData.pDop.toDouble(),
            hRms = point.gnssData.hRms.toDouble(),
            vRms = point.gnssData.vRms.toDouble(),

            utcTime = point.createTime,
            additionalInfo = ""
        )
    }

    /**
     * Reached for each element of ABCurveMeasurementEntity.points, with rows named "ABCurve_n".
     */
    private fun toStandardPointData(point: ABCurveMeasurementPointEntity): StandardPointData {
        // All three accuracy values are widened to Double, so appendStandardPoint can apply a
        // single three-decimal formatter to PDOP, HRMS and VRMS alike.
        return StandardPointData(
            latitude = point.originalGeodeticLatitude,
            longitude = point.originalGeodeticLongitude,
            height = point.originalGeodeticHeight,

            projectedEasting = point.targetProjectedEasting,  // 投影东坐标
            projectedNorthing = point.targetProjectedNorthing,  // 投影北坐标
            projectedHeight = point.targetProjectedHeight,  // 投影高度
            projectedZone = point.targetProjectedZone,  // 投影分带
            projectedLatitudeBand = point.targetProjectedLatitudeBand,  // 投影纬度带
            projectedMgrsGridSquare = point.targetProjectedMgrsGridSquare,  // 投影MGRS格网

            antennaHeight = point.antennaHeight,
            coordinateSystem = point.coordinateSystemName,

            elevationType = point.elevationType.mode,
            geoidFileName = point.geoidFilePath?.substringAfterLast("/") ?: "",

            dataSource = point.gnssData.locationDataSource.toDataSource(),
            solution = point.gnssData.gnssStatus.toSolution(),

            trackedSatellite = point.gnssData.satellitesCount.toInt(),
            age = point.gnssData.diffAge.toInt(),
            diffType = point.gnssData.diffType,

            pDop = point.gnssData.pDop.toDouble(),
            hRms = point.gnssData.hRms.toDouble(),
            vRms = point.gnssData.vRms.toDouble(),

            utcTime = point.createTime,
            additionalInfo = ""
        )
    }

    /**
     * Reached for each element of WaterOutletPileMeasurementEntity.points, with rows named
     * "WaterOutletPile_n".
     */
    private fun toStandardPointData(point: WaterOutletPileMeasurementPointEntity): StandardPointData {
        // antennaHeight is copied unchanged and later appended without a formatter, so its digits
        // follow the Double's own string form.
        return StandardPointData(
            latitude = point.originalGeodeticLatitude,
            longitude = point.originalGeodeticLongitude,
            height = point.originalGeodeticHeight,

            projectedEasting = point.targetProjectedEasting,  // 投影东坐标
            projectedNorthing = point.targetProjectedNorthing,  // 投影北坐标
            projectedHeight = point.targetProjectedHeight,  // 投影高度
            projectedZone = point.targetProjectedZone,  // 投影分带
            projectedLatitudeBand = point.targetProjectedLatitudeBand,  // 投影纬度带
            projectedMgrsGridSquare = point.targetProjectedMgrsGridSquare,  // 投影MGRS格网

            antennaHeight = point.antennaHeight,
            coordinateSystem = point.coordinateSystemName,

            elevationType = point.elevationType.mode,
            geoidFileName = point.geoidFilePath?.substringAfterLast("/") ?: "",

            dataSource = point.gnssData.locationDataSource.toDataSource(),
            solution = point.gnssData.gnssStatus.toSolution(),

            trackedSatellite = point.gnssData.satellitesCount.toInt(),
            age = point.gnssData.diffAge.toInt(),
            diffType = point.gnssData.diffType,

            pDop = point.gnssData.pDop.toDouble(),
            hRms = point.gnssData.hRms.toDouble(),
            vRms = point.gnssData.vRms.toDouble(),

            utcTime = point.createTime,
            additionalInfo = ""
        )
    }

    /**
     * Grid points map through the same fields as every other point type; their row and column
     * indices are dropped here.
     */
    private fun toStandardPointData(point: GridMeasurementPointEntity): StandardPointData {
        // The standard layout carries no rowIndex or columnIndex, so grid positions appear only in
        // the custom export, where they are appended to each point string.
        return StandardPointData(
            latitude = point.originalGeodeticLatitude,
            longitude = point.originalGeodeticLongitude,
            height = point.originalGeodeticHeight,

            projectedEasting = point.targetProjectedEasting,  // 投影东坐标
            projectedNorthing = point.targetProjectedNorthing,  // 投影北坐标
            projectedHeight = point.targetProjectedHeight,  // 投影高度
            projectedZone = point.targetProjectedZone,  // 投影分带
            projectedLatitudeBand = point.targetProjectedLatitudeBand,  // 投影纬度带
            projectedMgrsGridSquare = point.targetProjectedMgrsGridSquare,  // 投影MGRS格网

            antennaHeight = point.antennaHeight,
            coordinateSystem = point.coordinateSystemName,

            elevationType = point.elevationType.mode,
            geoidFileName = point.geoidFilePath?.substringAfterLast("/") ?: "",

            dataSource = point.gnssData.locationDataSource.toDataSource(),
            solution = point.gnssData.gnssStatus.toSolution(),

            trackedSatellite = point.gnssData.satellitesCount.toInt(),
            age = point.gnssData.diffAge.toInt(),
            diffType = point.gnssData.diffType,

            pDop = point.gnssData.pDop.toDouble(),
            hRms = point.gnssData.hRms.toDouble(),
            vRms = point.gnssData.vRms.toDouble(),

            utcTime = point.createTime,
            additionalInfo = ""
        )
    }

    // 添加BLH格式的单个点数据
    private fun appendPointBLH(out: StringBuilder, point: Any) {
        // The values go through string templates, which means Double.toString rather than
        // DecimalFormat. 30.5 prints as "30.5", the number of digits varies from row to row, and
        // magnitudes below 1e-3 or at least 1e7 switch to exponent form, such as "5.0E-4".
        when (point) {
            is WaypointEntity -> {
                // Latitude, longitude, height order matches the "B,L,H" header. The waypoint
                // dispatchers call appendWaypointBLH, which writes the same text.
                out.append("${point.originalGeodeticLatitude},${point.originalGeodeticLongitude},${point.originalGeodeticHeight}")
                out.appendLine()
            }

            is TrackPointEntity -> {
                // Each branch finishes its row with appendLine, which adds "\n", the same
                // terminator the header uses.
                out.append("${point.originalGeodeticLatitude},${point.originalGeodeticLongitude},${point.originalGeodeticHeight}")
                out.appendLine()

            }

            is PointMeasurementEntity -> {
                out.append("${point.originalGeodeticLatitude},${point.originalGeodeticLongitude},${point.originalGeodeticHeight}")
                out.appendLine()

            }

            is LengthMeasurementPointEntity -> {
                out.append("${point.originalGeodeticLatitude},${point.originalGeodeticLongitude},${point.originalGeodeticHeight}")
                out.appendLine()
            }

            is PointAreaMeasurementPointEntity -> {
                out.append("${point.originalGeodeticLatitude},${point.originalGeodeticLongitude},${point.originalGeodeticHeight}")
                out.appendLine()
            }

            is SurroundAreaMeasurementPointEntity -> {
                out.append("${point.originalGeodeticLatitude},${point.originalGeodeticLongitude},${point.originalGeodeticHeight}")
                out.appendLine()
            }

            is TerrainAnalysisMeasurementPointEntity -> {
                out.append("${point.originalGeodeticLatitude},${point.originalGeodeticLongitude},${point.originalGeodeticHeight}")
                out.appendLine()
            }

            is ABStraightLineMeasurementPointEntity -> {
                out.append("${point.originalGeodeticLatitude},${point.originalGeodeticLongitude},${point.originalGeodeticHeight}")
                out.appendLine()
            }

            is ABCurveMeasurementPointEntity -> {
                out.append("${point.originalGeodeticLatitude},${point.originalGeodeticLongitude},${point.originalGeodeticHeight}")
                out.appendLine()
            }

            is WaterOutletPileMeasurementPointEntity -> {
                out.append("${point.originalGeodeticLatitude},${point.originalGeodeticLongitude},${point.originalGeodeticHeight}")
                out.appendLine()
            }

            is GridMeasurementPointEntity -> {
                out.append("${point.originalGeodeticLatitude},${point.originalGeodeticLongitude},${point.originalGeodeticHeight}")
                out.appendLine()
            }

            else -> throw IllegalArgumentException("Unsupported point type: ${point::class.simpleName}")
        }
    }

    // 添加Waypoint数据（自定义格式）
    private fun appendWaypointCustom(out: StringBuilder, waypoint: WaypointEntity) {
        // The Points(BLH) column holds seven ';'-separated parts: latitude, longitude, height,
        // antenna height, elevation mode, the string form of gnssData, and description.
        // Description comes last, with no ';' after it.
        val pointsInfo = buildString {
            append("${waypoint.originalGeodeticLatitude};")
            append("${waypoint.originalGeodeticLongitude};")
            append("${waypoint.originalGeodeticHeight};")
            append("${waypoint.antennaHeight};")
            append("${waypoint.elevationType.mode};")
            append("${waypoint.gnssData};")
            append(waypoint.description)
        }

        // Time is createTime formatted by formatTimestamp. The trailing ',' leaves the fifth
        // column, AdditionalInfo, empty, so the row lines up with the five-column custom header.
        out.append("Waypoint,${waypoint.name},${formatTimestamp(waypoint.createTime)},$pointsInfo,")
        out.appendLine()
    }

    // 添加Waypoint数据（BLH格式）
    private fun appendWaypointBLH(out: StringBuilder, waypoint: WaypointEntity) {
        // Raw geodetic values only; none of the antenna, projected or GNSS fields appear in BLH
        // output.
        out.append("${waypoint.originalGeodeticLatitude},${waypoint.originalGeodeticLongitude},${waypoint.originalGeodeticHeight}")
        out.appendLine()
    }

    // 添加Track数据（自定义格式）
    private fun appendTrackCustom(out: StringBuilder, track: TrackEntity) {
        // Points are ordered by ascending sequenceNumber; sortedBy is stable, so ties keep their
        // stored order. Each point contributes 19 fields, and both fields and points are joined
        // with '|', so a reader splits on '|' and takes 19 fields per point: two points give 38.
        // createTime is raw milliseconds here, elevationType is the whole value rather than its
        // mode, and a null geoidFilePath prints as "null". An empty track gives an empty Points
        // column.
        val logPoints = track.points.sortedBy { it.sequenceNumber }.joinToString("|") { point ->
            with(point) {
                "$originalGeodeticLatitude|$originalGeodeticLongitude|$originalGeodeticHeight|" +
                        "$createTime|${gnssData.timestamp}|${gnssData.hRms}|${gnssData.vRms}|" +
                        "${gnssData.locationDataSource}|$antennaHeight|$elevationType|${gnssData.diffType}|${gnssData.gnssStatus}|" +
                        "$coordinateSystemName|$geoidFilePath|$targetProjectedEasting|$targetProjectedNorthing|" +
                        "$targetProjectedHeight|$targetProjectedZone|$targetProjectedLatitudeBand"
            }
        }
        // Sixteen "Label:value" pairs joined by '|', with Description last and no trailing '|'.
        // startTime and endTime print as their raw values, not through formatTimestamp.
        val pointsInfo = buildString {
            append("Start Time:${track.startTime}|")
            append("End Time:${track.endTime}|")
            append("Total Time:${track.totalTime}|")
            append("Moving Time:${track.movingTime}|")
            append("Stopped Time:${track.stoppedTime}|")
            append("Travel Distance:${track.travelDistance}|")
            append("Max Speed:${track.maxSpeed}|")
            append("Total Avg Speed:${track.totalAvgSpeed}|")
            append("Moving Avg Speed:${track.movingAvgSpeed}|")
            append("Total Avg Pace:${track.totalAvgPace}|")
            append("Moving Avg Pace:${track.movingAvgPace}|")
            append("Min Height:${track.minHeight}|")
            append("Max Height:${track.maxHeight}|")
            append("Total Ascent:${track.totalAscent}|")
            append("Total Descent:${track.totalDescent}|")
            append("Description:${track.description}")
        }
        // Points go to the Points(BLH) column and the track statistics to AdditionalInfo, giving
        // five columns as long as no value contains a comma.
        out.append("Track,${track.name},${formatTimestamp(track.createTime)},$logPoints,$pointsInfo")
        out.appendLine()
    }

    // 添加PointMeasurement数据（自定义格式）
    private fun appendPointMeasurementCustom(
        out: StringBuilder,
        measurement: PointMeasurementEntity
    ) {
        // Same ';' layout as the waypoint writer, but with six parts: there is no description, and
        // gnssData comes last with no trailing ';'.
        val pointsInfo = buildString {
            append("${measurement.originalGeodeticLatitude};")
            append("${measurement.originalGeodeticLongitude};")
            append("${measurement.originalGeodeticHeight};")
            append("${measurement.antennaHeight};")
            append("${measurement.elevationType.mode};")
            append("${measurement.gnssData}")
        }

        // The type label is "Point", not the entity's class name, and the empty fifth column comes
        // from the trailing ','.
        out.append("Point,${measurement.name},${formatTimestamp(measurement.createTime)},$pointsInfo,")
        out.appendLine()
    }

    // 添加PointMeasurement数据（BLH格式）
    private fun appendPointMeasurementBLH(
        out: StringBuilder,
        measurement: PointMeasurementEntity
    ) {
        // Single-row BLH output for the measurement's own coordinates.
        out.append("${measurement.originalGeodeticLatitude},${measurement.originalGeodeticLongitude},${measurement.originalGeodeticHeight}")
        out.appendLine()
    }

    // 添加LengthMeasurement数据（自定义格式）
    private fun appendLengthMeasurementCustom(
        out: StringBuilder,
        measurement: LengthMeasurementEntity
    ) {
        // Points follow ascending sequenceNumber and use the 19-field '|' layout, so the Points
        // column has 19 × N fields for N points.
        val logPoints = measurement.points.sortedBy { it.sequenceNumber }.joinToString("|") { point ->
            with(point) {
                "$originalGeodeticLatitude|$originalGeodeticLongitude|$originalGeodeticHeight|" +
                        "$createTime|${gnssData.timestamp}|${gnssData.hRms}|${gnssData.vRms}|" +
                        "${gnssData.locationDataSource}|$antennaHeight|$elevationType|${gnssData.diffType}|${gnssData.gnssStatus}|" +
                        "$coordinateSystemName|$geoidFilePath|$targetProjectedEasting|$targetProjectedNorthing|" +
                        "$targetProjectedHeight|$targetProjectedZone|$targetProjectedLatitudeBand"
            }
        }
        // Four metrics as "Label:value" pairs separated by '|'; Height Difference ends the list
        // without a trailing separator.
        val pointsInfo = buildString {
            append("Horizontal Straight Distance:${measurement.horizontalStraightDistance}|")
            append("Horizontal Curve Distance:${measurement.horizontalCurveDistance}|")
            append("Spatial Straight Distance:${measurement.spatialStraightDistance}|")
            append("Height Difference:${measurement.heightDifference}")
        }
        // The type label "Length" is what a reader uses to know that AdditionalInfo holds the four
        // distance metrics above.
        out.append("Length,${measurement.name},${formatTimestamp(measurement.createTime)},$logPoints,$pointsInfo")
        out.appendLine()
    }

    // 添加PointAreaMeasurement数据（自定义格式）
    private fun appendPointAreaMeasurementCustom(
        out: StringBuilder,
        measurement: PointAreaMeasurementEntity
    ) {
        // Same 19-field point layout as tracks, with point A before point B.
        val logPoints = measurement.points.sortedBy { it.sequenceNumber }.joinToString("|") { point ->
            with(point) {
                "$originalGeodeticLatitude|$originalGeodeticLongitude|$originalGeodeticHeight|" +
                        "$createTime|${gnssData.timestamp}|${gnssData.hRms}|${gnssData.vRms}|" +
                        "${gnssData.locationDataSource}|$antennaHeight|$elevationType|${gnssData.diffType}|${gnssData.gnssStatus}|" +
                        "$coordinateSystemName|$geoidFilePath|$targetProjectedEasting|$targetProjectedNorthing|" +
                        "$targetProjectedHeight|$targetProjectedZone|$targetProjectedLatitudeBand"
            }
        }
        // Four metrics; Start Point Distance and Previous Point Distance come before Area and
        // Perimeter.
        val pointsInfo = buildString {
            append("Start Point Distance:${measurement.startPointDistance}|")
            append("Previous Point Distance:${measurement.previousPointDistance}|")
            append("Area:${measurement.area}|")
            append("Perimeter:${measurement.perimeter}")
        }
        // A "PointArea" row with points in the Points column and the four metrics in
        // AdditionalInfo.
        out.append("PointArea,${measurement.name},${formatTimestamp(measurement.createTime)},$logPoints,$pointsInfo")
        out.appendLine()
    }

    // 添加SurroundAreaMeasurement数据（自定义格式）
    private fun appendSurroundAreaMeasurementCustom(
        out: StringBuilder,
        measurement: SurroundAreaMeasurementEntity
    ) {
        // Same 19-field point layout as tracks, with point A before point B.
        val logPoints = measurement.points.sortedBy { it.sequenceNumber }.joinToString("|") { point ->
            with(point) {
                "$originalGeodeticLatitude|$originalGeodeticLongitude|$originalGeodeticHeight|" +
                        "$createTime|${gnssData.timestamp}|${gnssData.hRms}|${gnssData.vRms}|" +
                        "${gnssData.locationDataSource}|$antennaHeight|$elevationType|${gnssData.diffType}|${gnssData.gnssStatus}|" +
                        "$coordinateSystemName|$geoidFilePath|$targetProjectedEasting|$targetProjectedNorthing|" +
                        "$targetProjectedHeight|$targetProjectedZone|$targetProjectedLatitudeBand"
            }
        }
        // Four metrics, ending with Unit Price and Total Amount, appended as the entity holds them
        // without rounding.
        val pointsInfo = buildString {
            append("Area:${measurement.area}|")
            append("Perimeter:${measurement.perimeter}|")
            append("Unit Price:${measurement.unitPrice}|")
            append("Total Amount:${measurement.totalAmount}")
        }
        // A "SurroundArea" row laid out like the other collection writers.
        out.append("SurroundArea,${measurement.name},${formatTimestamp(measurement.createTime)},$logPoints,$pointsInfo")
        out.appendLine()
    }

    // 添加TerrainAnalysisMeasurement数据（自定义格式）
    private fun appendTerrainAnalysisMeasurementCustom(
        out: StringBuilder,
        measurement: TerrainAnalysisMeasurementEntity
    ) {
        // Same 19-field point layout as tracks, with point A before point B.
        val logPoints = measurement.points.sortedBy { it.sequenceNumber }.joinToString("|") { point ->
            with(point) {
                "$originalGeodeticLatitude|$originalGeodeticLongitude|$originalGeodeticHeight|" +
                        "$createTime|${gnssData.timestamp}|${gnssData.hRms}|${gnssData.vRms}|" +
                        "${gnssData.locationDataSource}|$antennaHeight|$elevationType|${gnssData.diffType}|${gnssData.gnssStatus}|" +
                        "$coordinateSystemName|$geoidFilePath|$targetProjectedEasting|$targetProjectedNorthing|" +
                        "$targetProjectedHeight|$targetProjectedZone|$targetProjectedLatitudeBand"
            }
        }
        // Ten metrics in fixed order, from heights through area and target heights to dig, fill
        // and total volume. A reader relies on the labels, not the positions, only if it parses
        // the "Label:" prefixes.
        val pointsInfo = buildString {
            append("Highest Height:${measurement.highestHeight}|")
            append("Lowest Height:${measurement.lowestHeight}|")
            append("Average Height:${measurement.averageHeight}|")
            append("Height Difference:${measurement.heightDifference}|")
            append("Area:${measurement.area}|")
            append("Target Height:${measurement.targetHeight}|")
            append("Optimal Height:${measurement.optimalHeight}|")
            append("Dig Volume:${measurement.digVolume}|")
            append("Fill Volume:${measurement.fillVolume}|")
            append("Total Volume:${measurement.totalVolume}")
        }
        // A "TerrainAnalysis" row; the metrics follow the points after one comma.
        out.append("TerrainAnalysis,${measurement.name},${formatTimestamp(measurement.createTime)},$logPoints,$pointsInfo")
        out.appendLine()
    }

    // 添加ABStraightLineMeasurement数据（自定义格式）
    private fun appendABStraightLineMeasurementCustom(
        out: StringBuilder,
        measurement: ABStraightLineMeasurementEntity
    ) {
        // Same 19-field point layout as tracks, with point A before point B.
        val logPoints = measurement.points.sortedBy { it.pointType }.joinToString("|") { point ->
            with(point) {
                "$originalGeodeticLatitude|$originalGeodeticLongitude|$originalGeodeticHeight|" +
                        "$createTime|${gnssData.timestamp}|${gnssData.hRms}|${gnssData.vRms}|" +
                        "${gnssData.locationDataSource}|$antennaHeight|$elevationType|${gnssData.diffType}|${gnssData.gnssStatus}|" +
                        "$coordinateSystemName|$geoidFilePath|$targetProjectedEasting|$targetProjectedNorthing|" +
                        "$targetProjectedHeight|$targetProjectedZone|$targetProjectedLatitudeBand"
            }
        }
        // The points above are ordered by pointType's own ordering rather than by sequenceNumber,
        // unlike every other collection writer. The metrics end with Azimuth.
        val pointsInfo = buildString {
            append("Horizontal Straight Distance:${measurement.horizontalStraightDistance}|")
            append("Spatial Straight Distance:${measurement.spatialStraightDistance}|")
            append("Height Difference:${measurement.heightDifference}|")
            append("Azimuth:${measurement.azimuth}")
        }
        // An "ABStraightLine" row with the line metrics in AdditionalInfo.
        out.append("ABStraightLine,${measurement.name},${formatTimestamp(measurement.createTime)},$logPoints,$pointsInfo")
        out.appendLine()
    }

    // 添加ABCurveMeasurement数据（自定义格式）
    private fun appendABCurveMeasurementCustom(
        out: StringBuilder,
        measurement: ABCurveMeasurementEntity
    ) {
        // Same 19-field point layout as tracks, with point A before point B.
        val logPoints = measurement.points.sortedBy { it.sequenceNumber }.joinToString("|") { point ->
            with(point) {
                "$originalGeodeticLatitude|$originalGeodeticLongitude|$originalGeodeticHeight|" +
                        "$createTime|${gnssData.timestamp}|${gnssData.hRms}|${gnssData.vRms}|" +
                        "${gnssData.locationDataSource}|$antennaHeight|$elevationType|${gnssData.diffType}|${gnssData.gnssStatus}|" +
                        "$coordinateSystemName|$geoidFilePath|$targetProjectedEasting|$targetProjectedNorthing|" +
                        "$targetProjectedHeight|$targetProjectedZone|$targetProjectedLatitudeBand"
            }
        }
        // Six metrics: the straight-line set plus Horizontal Curve Distance and Curvature, with
        // Curvature last.
        val pointsInfo = buildString {
            append("Horizontal Straight Distance:${measurement.horizontalStraightDistance}|")
            append("Horizontal Curve Distance:${measurement.horizontalCurveDistance}|")
            append("Spatial Straight Distance:${measurement.spatialStraightDistance}|")
            append("Height Difference:${measurement.heightDifference}|")
            append("Azimuth:${measurement.azimuth}|")
            append("Curvature:${measurement.curvature}")
        }
        // An "ABCurve" row laid out like the straight-line one.
        out.append("ABCurve,${measurement.name},${formatTimestamp(measurement.createTime)},$logPoints,$pointsInfo")
        out.appendLine()
    }

    // 添加WaterOutletPileMeasurement数据（自定义格式）
    private fun appendWaterOutletPileMeasurementCustom(
        out: StringBuilder,
        measurement: WaterOutletPileMeasurementEntity
    ) {
        // Same 19-field point layout as tracks, with point A before point B.
        val logPoints = measurement.points.sortedBy { it.sequenceNumber }.joinToString("|") { point ->
            with(point) {
                "$originalGeodeticLatitude|$originalGeodeticLongitude|$originalGeodeticHeight|" +
                        "$createTime|${gnssData.timestamp}|${gnssData.hRms}|${gnssData.vRms}|" +
                        "${gnssData.locationDataSource}|$antennaHeight|$elevationType|${gnssData.diffType}|${gnssData.gnssStatus}|" +
                        "$coordinateSystemName|$geoidFilePath|$targetProjectedEasting|$targetProjectedNorthing|" +
                        "$targetProjectedHeight|$targetProjectedZone|$targetProjectedLatitudeBand"
            }
        }
        // The label appears once, and the distances follow joined by '|'. So [12.5, 13.0] gives
        // "Distances Between Piles:12.5|13.0", and an empty list leaves just "Distances Between
        // Piles:".
        val pointsInfo = buildString {
            append("Distances Between Piles:${
                measurement.distancesBetweenPiles.joinToString(
                    "|"
                )
            }")
        }
        // A "WaterOutletPile" row; the distance list is the only content of AdditionalInfo.
        out.append("WaterOutletPile,${measurement.name},${formatTimestamp(measurement.createTime)},$logPoints,$pointsInfo")
        out.appendLine()
    }

    // 添加GridMeasurement数据（自定义格式）
    private fun appendGridMeasurementCustom(out: StringBuilder, grid: GridMeasurementEntity) {
        // Points are sorted by rowIndex, then columnIndex, so (1,0),(0,1),(0,0) come out as
        // (0,0),(0,1),(1,0). Each point carries 22 fields: the usual 19 plus sequenceNumber,
        // rowIndex and columnIndex. Here pointsInfo holds the points, unlike the other writers,
        // where it holds the metrics.
        val pointsInfo =
            grid.points.sortedWith(compareBy(GridMeasurementPointEntity::rowIndex, GridMeasurementPointEntity::columnIndex))
                .joinToString("|") { point ->
                    with(point) {
                        "$originalGeodeticLatitude|$originalGeodeticLongitude|$originalGeodeticHeight|" +
                                "$createTime|${gnssData.timestamp}|${gnssData.hRms}|${gnssData.vRms}|" +
                                "${gnssData.locationDataSource}|$antennaHeight|$elevationType|${gnssData.diffType}|${gnssData.gnssStatus}|" +
                                "$coordinateSystemName|$geoidFilePath|$targetProjectedEasting|$targetProjectedNorthing|" +
                                "$targetProjectedHeight|$targetProjectedZone|$targetProjectedLatitudeBand|$sequenceNumber|$rowIndex|$columnIndex"
                    }
                }

        // Six grid metrics: row and column counts and spacings, then Perimeter and Area.
        val info = buildString {
            append("Rows:${grid.rowCount}|")
            append("Columns:${grid.columnCount}|")
            append("Row Spacing:${grid.rowSpacing}|")
            append("Column Spacing:${grid.columnSpacing}|")
            append("Perimeter:${grid.perimeter}|")
            append("Area:${grid.area}")
        }
        // A "Grid" row with the points in the Points column and the grid metrics in
        // AdditionalInfo.
        out.append("Grid,${grid.name},${formatTimestamp(grid.createTime)},$pointsInfo,$info")
        out.appendLine()
    }

    // 拼接点的描述信息，各非空部分以分号分隔
    internal fun getDescriptionForPoint(
        pointType: Any?,
        sequenceNumber: Int?,
        rowIndex: Int?,
        columnIndex: Int?
    ): String {
        // Joins whichever parts are present with ';'. ("A", 3, 2, 5) gives "A;3;2;5", (null, 3,
        // null, null) gives "3", ("A", null, 2, 5) gives "A;2;5", and all nulls give "".
        val description = StringBuilder()
        pointType?.let { description.append("$it") }
        // A separator is added after pointType only when something will follow it. rowIndex counts
        // only together with columnIndex, so ("A", null, 2, null) gives just "A".
        if (pointType != null && (sequenceNumber != null || (rowIndex != null && columnIndex != null))) {
            description.append(";")
        }
        sequenceNumber?.let { description.append("$it") }
        // The separator between sequenceNumber and the row/column pair appears only when both
        // sides are present, so no part ever ends with a stray ';'.
        if (sequenceNumber != null && (rowIndex != null && columnIndex != null)) {
            description.append(";")
        }
        // Row and column are written as a pair or not at all. A lone rowIndex or a lone
        // columnIndex is dropped.
        if (rowIndex != null && columnIndex != null) {
            description.append("$rowIndex;$columnIndex")
        }
        // Returns "" when every argument is null.
        return description.toString()
    }

    /**
     * 将时间戳转换为 ISO 8601 格式。
     */
    private fun formatTimestamp(timestamp: Long): String {
        // Reads the value as epoch milliseconds in UTC and writes an ISO instant ending in 'Z'.
        // The fraction appears only when it is non-zero: 1500 ends in ":01.500Z", while 2000 ends
        // in ":02Z". Negative values give instants before the epoch.
        return DateTimeFormatter.ISO_INSTANT.format(Instant.ofEpochMilli(timestamp))
    }

    /**
     * Only two sources get a name of their own. Every other CoordinateSourceEnum value falls into
     * else and exports as "N/A".
     */
    private fun CoordinateSourceEnum.toDataSource() = when (this) {
        CoordinateSourceEnum.GPS -> "GPS"
        CoordinateSourceEnum.EXTERNAL_DEVICE -> "RTK"
        else -> "N/A"
    }

    /**
     * Turns the status into the numeric Solution column. Only Rtk statuses have codes, and every
     * other status gives -1.
     */
    private fun GnssStatus.toSolution(): Int {
        return when (this) {
            is GnssStatus.Rtk -> {
                // The inner when lists each Rtk case. The codes used are 0, 1, 2, 4, 5 and 7, so 3
                // and 6 never appear in the export.
                when (this) {
                    GnssStatus.Rtk.NotFix -> 0
                    GnssStatus.Rtk.Single -> 1
                    GnssStatus.Rtk.Pseudo -> 2
                    // Fixed exports as 4 and Float as 5, so a reader sorting by this column does
                    // not see fixed solutions after float ones.
                    GnssStatus.Rtk.Fixed -> 4
                    GnssStatus.Rtk.Float -> 5
                    GnssStatus.Rtk.BaseStationMode -> 7
                }
            }

            else -> -1
        }
    }

    // 标准化输出的点位数据
    data class StandardPointData(
        val latitude: Double,
        val longitude: Double,
        val height: Double,

        val projectedEasting: Double,        // 投影东坐标
        val projectedNorthing: Double,       // 投影北坐标
        val projectedHeight: Double,         // 投影高度
        val projectedZone: Int,              // 投影分带
        val projectedLatitudeBand: Char,     // 投影纬度带
        val projectedMgrsGridSquare: String, // 投影MGRS格网

        val antennaHeight: Double,
        val coordinateSystem: String,

        val elevationType: String,
        val geoidFileName: String,

        val dataSource: String,
        val solution: Int,

        val trackedSatellite: Int,
        val age: Int,
        val diffType: String,

        val pDop: Double,
        val hRms: Double,
        val vRms: Double,

        val utcTime: Long,
        val additionalInfo: String = ""
    )
}
