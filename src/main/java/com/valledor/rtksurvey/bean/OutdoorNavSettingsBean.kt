/*
 * Holds the outdoor-navigation settings, writes them to JSON with Gson and reads them back. It
 * also turns each page's data-item map into a row list with no repeats. Each of the four pages
 * stores a map from row position to data item, and that map may be partial or repeat items. The
 * getEffective* methods fill the gaps and replace the repeats on every read, not when the map is
 * written. The update* methods copy one map, set one key and return a new bean through copy, so
 * callers must keep the returned instance. fromJson returns an all-default bean on null input or
 * any failure, and the extension functions convert the stored line color, width and style into
 * values for LineStyleView.
 */
package com.valledor.rtksurvey.bean

import com.valledor.common.uiwidgets.LineStyleView
import com.google.gson.Gson
import com.valledor.rtksurvey.visualization.OutdoorNavDataItemRowType

/**
 * A new Gson instance serializes every property, including the four position maps; fromJson below
 * is the matching reader.
 */
fun OutdoorNavSettingsBean.toJson(): String = Gson().toJson(this)

/**
 * Returns the color's stored int unchanged; no conversion happens here.
 */
fun OutdoorNavLineColor.toViewLineColor(): Int = colorInt

/**
 * Maps each stored style to the view constant of the same name. The when has no else branch, so
 * adding a constant to OutdoorNavLineStyle stops this from compiling until a branch is added for
 * it.
 */
fun OutdoorNavLineStyle.toViewLineStyle(): LineStyleView.LineStyle = when (this) {
    OutdoorNavLineStyle.SOLID -> LineStyleView.LineStyle.SOLID
    OutdoorNavLineStyle.DASHED -> LineStyleView.LineStyle.DASHED
    OutdoorNavLineStyle.DOTTED -> LineStyleView.LineStyle.DOTTED
    OutdoorNavLineStyle.DASH_DOT -> LineStyleView.LineStyle.DASH_DOT
}

/**
 * Passes the dp value through as a Float; no pixel conversion is done here.
 */
fun OutdoorNavLineWidth.toViewLineWidth(): Float = dpValue

/**
 * 户外导航设置数据类
 * 用于存储四个标签页的所有设置配置
 */
data class OutdoorNavSettingsBean(
    // 地图标签页设置
    var dataItemsNumber: OutdoorNavDataItemsNumber = OutdoorNavDataItemsNumber.FOUR,
    var mapDataItemsConfig: Map<Int, OutdoorNavDataItemRowType> = getDefaultMapDataItemsMap(),

    // 罗盘标签页设置
    var compassDataItemsConfig: Map<Int, OutdoorNavDataItemInfo> = getDefaultCompassDataItemsMap(),

    // 测程仪标签页设置
    var odometerDataItemsConfig: Map<Int, OutdoorNavDataItemInfo> = getDefaultOdometerDataItemsMap(),

    // 旅程标签页设置
    var travelDataItemsConfig: Map<Int, OutdoorNavDataItemInfo> = getDefaultTravelDataItemsMap(),

    // 罗盘方向模式
    var compassOrientationMode: CompassOrientationMode = CompassOrientationMode.FUSION,

    var navigationLineColor: OutdoorNavLineColor = OutdoorNavLineColor.ORANGE,
    var navigationLineWidth: OutdoorNavLineWidth = OutdoorNavLineWidth.WIDTH_4DP,
    var navigationLineStyle: OutdoorNavLineStyle = OutdoorNavLineStyle.SOLID,

    var currentTrackLineColor: OutdoorNavLineColor = OutdoorNavLineColor.BLUE,
    var currentTrackLineWidth: OutdoorNavLineWidth = OutdoorNavLineWidth.WIDTH_4DP,
    var currentTrackLineStyle: OutdoorNavLineStyle = OutdoorNavLineStyle.SOLID,

    var trackLineColor: OutdoorNavLineColor = OutdoorNavLineColor.PURPLE,
    var trackLineWidth: OutdoorNavLineWidth = OutdoorNavLineWidth.WIDTH_4DP,
    var trackLineStyle: OutdoorNavLineStyle = OutdoorNavLineStyle.SOLID,

    var routeLineColor: OutdoorNavLineColor = OutdoorNavLineColor.GREEN,
    var routeLineWidth: OutdoorNavLineWidth = OutdoorNavLineWidth.WIDTH_4DP,
    var routeLineStyle: OutdoorNavLineStyle = OutdoorNavLineStyle.SOLID,

    var startAndEndLineColor: OutdoorNavLineColor = OutdoorNavLineColor.RED,
    var startAndEndLineWidth: OutdoorNavLineWidth = OutdoorNavLineWidth.WIDTH_4DP,
    var startAndEndLineStyle: OutdoorNavLineStyle = OutdoorNavLineStyle.DASHED,

    var measurementGraphicsLineColor: OutdoorNavLineColor = OutdoorNavLineColor.CYAN,
    var measurementGraphicsLineWidth: OutdoorNavLineWidth = OutdoorNavLineWidth.WIDTH_4DP,
    var measurementGraphicsLineStyle: OutdoorNavLineStyle = OutdoorNavLineStyle.SOLID,

    var viewGraphicsLineColor: OutdoorNavLineColor = OutdoorNavLineColor.YELLOW,
    var viewGraphicsLineWidth: OutdoorNavLineWidth = OutdoorNavLineWidth.WIDTH_4DP,
    var viewGraphicsLineStyle: OutdoorNavLineStyle = OutdoorNavLineStyle.SOLID
) {
    // The MAX_* constants set how many rows the compass, odometer and travel getEffective* loops
    // produce, and they bound the positions every update* method accepts. The map page's row count
    // comes from dataItemsNumber instead, and MAX_MAP_DATA_ITEMS only bounds
    // updateDataItemAtPosition. Each getDefault*Map call builds a fresh map, and each
    // single-position getter rebuilds that map for one lookup.
    companion object {
        // 地图页面固定4个行
        const val MAX_MAP_DATA_ITEMS = 4

        // 罗盘页面固定6个行
        const val MAX_COMPASS_DATA_ITEMS = 6

        // 测程仪页面固定6个行
        const val MAX_ODOMETER_DATA_ITEMS = 6

        // 旅程页面固定12个行
        const val MAX_TRAVEL_DATA_ITEMS = 12

        // 默认值
        fun getDefaultMapDataItem(position: Int): OutdoorNavDataItemRowType {
            // Positions outside the default keys 0 to 3 fall back to SPORT_HEADING, which is also
            // position 0's default; for example, position 5 yields SPORT_HEADING. This lookup runs
            // whenever a map row is missing or repeated, including rows past 3 when
            // dataItemsNumber allows more than four.
            return getDefaultMapDataItemsMap()[position] ?: OutdoorNavDataItemRowType.SPORT_HEADING
        }

        /**
         * 获取地图页面默认数据项（4个）
         */
        fun getDefaultMapDataItemsMap(): Map<Int, OutdoorNavDataItemRowType> {
            // This map is both the constructor default and fromJson's replacement for an empty
            // map, so changing it changes new settings and recovered settings alike.
            return mapOf(
                0 to OutdoorNavDataItemRowType.SPORT_HEADING,
                1 to OutdoorNavDataItemRowType.SPORT_SPEED,
                2 to OutdoorNavDataItemRowType.COORDINATE_HEIGHT,
                3 to OutdoorNavDataItemRowType.TRAVEL_DISTANCE
            )
        }

        /**
         * Positions outside 0 to 5 fall back to SPORT_HEADING, the same item that position 3
         * defaults to.
         */
        fun getDefaultCompassDataItem(position: Int): OutdoorNavDataItemInfo {
            return getDefaultCompassDataItemsMap()[position] ?: OutdoorNavDataItemInfo.SPORT_HEADING
        }

        /**
         * 获取罗盘页面默认数据项（6个）
         */
        fun getDefaultCompassDataItemsMap(): Map<Int, OutdoorNavDataItemInfo> {
            // The odometer default below is the same six items in the same order, defined
            // separately.
            return mapOf(
                0 to OutdoorNavDataItemInfo.COORDINATE_LATITUDE,
                1 to OutdoorNavDataItemInfo.COORDINATE_LONGITUDE,
                2 to OutdoorNavDataItemInfo.COORDINATE_HEIGHT,
                3 to OutdoorNavDataItemInfo.SPORT_HEADING,
                4 to OutdoorNavDataItemInfo.SPORT_SPEED,
                5 to OutdoorNavDataItemInfo.TRAVEL_DISTANCE
            )
        }

        /**
         * Falls back to SPORT_HEADING for positions outside 0 to 5, the same as the compass
         * getter.
         */
        fun getDefaultOdometerDataItem(position: Int): OutdoorNavDataItemInfo {
            return getDefaultOdometerDataItemsMap()[position] ?: OutdoorNavDataItemInfo.SPORT_HEADING
        }

        /**
         * 获取测程仪页面默认数据项（6个）
         */
        fun getDefaultOdometerDataItemsMap(): Map<Int, OutdoorNavDataItemInfo> {
            return mapOf(
                0 to OutdoorNavDataItemInfo.COORDINATE_LATITUDE,
                1 to OutdoorNavDataItemInfo.COORDINATE_LONGITUDE,
                2 to OutdoorNavDataItemInfo.COORDINATE_HEIGHT,
                3 to OutdoorNavDataItemInfo.SPORT_HEADING,
                4 to OutdoorNavDataItemInfo.SPORT_SPEED,
                5 to OutdoorNavDataItemInfo.TRAVEL_DISTANCE
            )
        }

        /**
         * Falls back to TRAVEL_DISTANCE for any position outside 0 to 11; that item is also
         * position 10's default.
         */
        fun getDefaultTravelDataItem(position: Int): OutdoorNavDataItemInfo {
            return getDefaultTravelDataItemsMap()[position] ?: OutdoorNavDataItemInfo.TRAVEL_DISTANCE
        }

        /**
         * 获取旅程页面默认数据项（12个）
         */
        fun getDefaultTravelDataItemsMap(): Map<Int, OutdoorNavDataItemInfo> {
            // Twelve distinct items. Together with the five non-travel compass items, they name at
            // least 17 distinct OutdoorNavDataItemInfo constants, which matters for the fallback
            // search in the getEffective* loops.
            return mapOf(
                0 to OutdoorNavDataItemInfo.TRAVEL_MAX_SPEED,
                1 to OutdoorNavDataItemInfo.TRAVEL_TOTAL_TIME,
                2 to OutdoorNavDataItemInfo.TRAVEL_MOVING_TIME,
                3 to OutdoorNavDataItemInfo.TRAVEL_STOPPED_TIME,
                4 to OutdoorNavDataItemInfo.TRAVEL_TOTAL_AVG_SPEED,
                5 to OutdoorNavDataItemInfo.TRAVEL_MOVING_AVG_SPEED,
                6 to OutdoorNavDataItemInfo.TRAVEL_TOTAL_AVG_PACE,
                7 to OutdoorNavDataItemInfo.TRAVEL_MOVING_AVG_PACE,
                8 to OutdoorNavDataItemInfo.TRAVEL_TOTAL_ASCENT,
                9 to OutdoorNavDataItemInfo.TRAVEL_TOTAL_DESCENT,
                10 to OutdoorNavDataItemInfo.TRAVEL_DISTANCE,
                11 to OutdoorNavDataItemInfo.TRAVEL_CUMULATIVE_DISTANCE
            )
        }

        /**
         * 将JSON字符串转换为OutdoorNavSettingsBean实例
         * @param json JSON字符串
         * @return OutdoorNavSettingsBean实例，若解析失败返回默认配置
         */
        fun fromJson(json: String?): OutdoorNavSettingsBean {
            // A null input skips parsing and returns a bean with every default; a non-null string
            // is parsed by Gson, and then each field is resolved again below.
            return if (json != null) {
                runCatching {
                    // Every constructor parameter has a default, so Kotlin also emits a
                    // no-argument constructor, which Gson uses; JSON keys that are absent
                    // therefore keep their defaults. Three inputs leave a null where Kotlin
                    // expects a value: a key present with null, an enum name Gson does not
                    // recognise (it reads that as null), and empty input (for which Gson returns
                    // null). In each case the dereferences below throw inside runCatching.
                    val temp = Gson().fromJson(json, OutdoorNavSettingsBean::class.java)

                    // 验证dataItemsNumber字段
                    val validatedDataItemsNumber = OutdoorNavDataItemsNumber.fromValue(temp.dataItemsNumber.value)

                    // 验证mapDataItemsConfig字段
                    val validatedMapDataItemsConfig = if (temp.mapDataItemsConfig.isEmpty()) {
                        // An empty map, for example from JSON {}, is replaced by the full default
                        // map.
                        getDefaultMapDataItemsMap()
                    } else {
                        // A non-empty map is kept as parsed even if it lacks positions or repeats
                        // items; getEffectiveMapDataItems resolves both cases on each read.
                        temp.mapDataItemsConfig
                    }

                    // 验证compassDataItemsConfig字段
                    val validatedCompassDataItemsConfig = if (temp.compassDataItemsConfig.isEmpty()) {
                        // The compass, odometer and travel maps get the same empty-only check; a
                        // non-empty map is never merged with defaults here.
                        getDefaultCompassDataItemsMap()
                    } else {
                        temp.compassDataItemsConfig
                    }

                    // 验证odometerDataItemsConfig字段
                    val validatedOdometerDataItemsConfig = if (temp.odometerDataItemsConfig.isEmpty()) {
                        getDefaultOdometerDataItemsMap()
                    } else {
                        temp.odometerDataItemsConfig
                    }

                    // 验证travelDataItemsConfig字段
                    val validatedTravelDataItemsConfig = if (temp.travelDataItemsConfig.isEmpty()) {
                        getDefaultTravelDataItemsMap()
                    } else {
                        temp.travelDataItemsConfig
                    }

                    // 验证并修正枚举值
                    temp.copy(
                        dataItemsNumber = validatedDataItemsNumber,
                        mapDataItemsConfig = validatedMapDataItemsConfig,
                        compassDataItemsConfig = validatedCompassDataItemsConfig,
                        odometerDataItemsConfig = validatedOdometerDataItemsConfig,
                        travelDataItemsConfig = validatedTravelDataItemsConfig,
                        compassOrientationMode = CompassOrientationMode.valueOf(temp.compassOrientationMode.name),
                        navigationLineColor = OutdoorNavLineColor.fromColorInt(temp.navigationLineColor.colorInt),
                        navigationLineWidth = OutdoorNavLineWidth.fromDpValue(temp.navigationLineWidth.dpValue),
                        navigationLineStyle = OutdoorNavLineStyle.valueOf(temp.navigationLineStyle.name),
                        currentTrackLineColor = OutdoorNavLineColor.fromColorInt(temp.currentTrackLineColor.colorInt),
                        currentTrackLineWidth = OutdoorNavLineWidth.fromDpValue(temp.currentTrackLineWidth.dpValue),
                        currentTrackLineStyle = OutdoorNavLineStyle.valueOf(temp.currentTrackLineStyle.name),
                        trackLineColor = OutdoorNavLineColor.fromColorInt(temp.trackLineColor.colorInt),
                        trackLineWidth = OutdoorNavLineWidth.fromDpValue(temp.trackLineWidth.dpValue),
                        trackLineStyle = OutdoorNavLineStyle.valueOf(temp.trackLineStyle.name),
                        routeLineColor = OutdoorNavLineColor.fromColorInt(temp.routeLineColor.colorInt),
                        routeLineWidth = OutdoorNavLineWidth.fromDpValue(temp.routeLineWidth.dpValue),
                        routeLineStyle = OutdoorNavLineStyle.valueOf(temp.routeLineStyle.name),
                        startAndEndLineColor = OutdoorNavLineColor.fromColorInt(temp.startAndEndLineColor.colorInt),
                        startAndEndLineWidth = OutdoorNavLineWidth.fromDpValue(temp.startAndEndLineWidth.dpValue),
                        startAndEndLineStyle = OutdoorNavLineStyle.valueOf(temp.startAndEndLineStyle.name),
                        measurementGraphicsLineColor = OutdoorNavLineColor.fromColorInt(temp.measurementGraphicsLineColor.colorInt),
                        measurementGraphicsLineWidth = OutdoorNavLineWidth.fromDpValue(temp.measurementGraphicsLineWidth.dpValue),
                        measurementGraphicsLineStyle = OutdoorNavLineStyle.valueOf(temp.measurementGraphicsLineStyle.name),
                        viewGraphicsLineColor = OutdoorNavLineColor.fromColorInt(temp.viewGraphicsLineColor.colorInt),
                        viewGraphicsLineWidth = OutdoorNavLineWidth.fromDpValue(temp.viewGraphicsLineWidth.dpValue),
                        viewGraphicsLineStyle = OutdoorNavLineStyle.valueOf(temp.viewGraphicsLineStyle.name)
                    )
                }.getOrElse {
                    // Any exception in parsing or in the checks above discards the whole stored
                    // value, so one bad field resets every setting to its default, not just that
                    // field. The valueOf(name) and fromDpValue calls return the same constant they
                    // are given, so in practice they only force a null check.
                    OutdoorNavSettingsBean()
                }
            } else {
                OutdoorNavSettingsBean()
            }
        }
    }

    /**
     * 获取有效的配置（处理重复数据项）
     * 如果存在重复，用默认值填充重复的项
     */
    fun getEffectiveMapDataItems(): List<OutdoorNavDataItemRowType> {
        // Walks the positions in order, so an earlier position keeps its item and a later repeat
        // is replaced. Example with four rows and config {0: SPORT_SPEED, 1: SPORT_SPEED}: row 0
        // gets SPORT_SPEED. Row 1 repeats it, and its default SPORT_SPEED is also taken, so row 1
        // gets the first unused entry in declaration order. Rows 2 and 3 are absent and get
        // COORDINATE_HEIGHT and TRAVEL_DISTANCE, unless row 1's pick already took one of them;
        // that row then falls through to the entry scan as well.
        val effectiveList = mutableListOf<OutdoorNavDataItemRowType>()
        // Every item added is recorded here, so the returned list never holds the same constant
        // twice.
        val usedDataItems = mutableSetOf<OutdoorNavDataItemRowType>()
        // Keys at or beyond this count are ignored; rows past position 3 have no default key and
        // fall back to SPORT_HEADING.
        val maxItems = dataItemsNumber.value

        for (i in 0 until maxItems) {
            val currentItem = mapDataItemsConfig[i]

            // A null means the key is absent from the map; a value already placed at an earlier
            // row is handled the same way.
            if (currentItem == null || usedDataItems.contains(currentItem)) {
                // 如果当前项未设置或已被使用，使用默认值
                val defaultItem = getDefaultMapDataItem(i)
                // The entry scan throws NoSuchElementException only when every
                // OutdoorNavDataItemRowType constant is already used, which needs more rows than
                // the enum has constants.
                if (usedDataItems.contains(defaultItem)) {
                    // 如果默认值也被使用，选择一个未使用的值
                    val availableItem = OutdoorNavDataItemRowType.entries.find { it !in usedDataItems }
                        ?: throw NoSuchElementException("Collection contains no element matching the predicate.")
                    effectiveList.add(availableItem)
                    usedDataItems.add(availableItem)
                } else {
                    effectiveList.add(defaultItem)
                    usedDataItems.add(defaultItem)
                }
            } else {
                effectiveList.add(currentItem)
                usedDataItems.add(currentItem)
            }
        }

        // Each iteration adds exactly one item, so the list length equals dataItemsNumber.value.
        return effectiveList
    }

    /**
     * 获取罗盘页面的有效配置
     */
    fun getEffectiveCompassDataItems(): List<OutdoorNavDataItemInfo> {
        // Same walk as the map page over six fixed rows. Example with config {0: SPORT_HEADING}
        // only: row 0 gets SPORT_HEADING, and rows 1 and 2 get their defaults. Row 3's default
        // SPORT_HEADING is already used, so the scan takes the first unused entry. Rows 4 and 5
        // then get SPORT_SPEED and TRAVEL_DISTANCE, unless row 3's pick claimed one of them.
        val effectiveList = mutableListOf<OutdoorNavDataItemInfo>()
        val usedDataItems = mutableSetOf<OutdoorNavDataItemInfo>()

        for (i in 0 until MAX_COMPASS_DATA_ITEMS) {
            val currentItem = compassDataItemsConfig[i]

            if (currentItem == null || usedDataItems.contains(currentItem)) {
                val defaultItem = getDefaultCompassDataItem(i)
                if (usedDataItems.contains(defaultItem)) {
                    // At most five items are used when this scan runs, and the enum has at least
                    // 17 constants, so an unused one always exists and the throw is not reached.
                    val availableItem = OutdoorNavDataItemInfo.entries.find { it !in usedDataItems }
                        ?: throw NoSuchElementException("Collection contains no element matching the predicate.")
                    effectiveList.add(availableItem)
                    usedDataItems.add(availableItem)
                } else {
                    effectiveList.add(defaultItem)
                    usedDataItems.add(defaultItem)
                }
            } else {
                effectiveList.add(currentItem)
                usedDataItems.add(currentItem)
            }
        }

        return effectiveList
    }

    /**
     * 获取测程仪页面的有效配置
     */
    fun getEffectiveOdometerDataItems(): List<OutdoorNavDataItemInfo> {
        val effectiveList = mutableListOf<OutdoorNavDataItemInfo>()
        val usedDataItems = mutableSetOf<OutdoorNavDataItemInfo>()

        // Same walk as the compass page, using the odometer map and defaults; keys outside 0 to 5
        // are never read.
        for (i in 0 until MAX_ODOMETER_DATA_ITEMS) {
            val currentItem =odometerDataItemsConfig[i]

            if (currentItem == null || usedDataItems.contains(currentItem)) {
                val defaultItem = getDefaultOdometerDataItem(i)
                if (usedDataItems.contains(defaultItem)) {
                    val availableItem = OutdoorNavDataItemInfo.entries.find { it !in usedDataItems }
                        ?: throw NoSuchElementException("Collection contains no element matching the predicate.")
                    effectiveList.add(availableItem)
                    usedDataItems.add(availableItem)
                } else {
                    effectiveList.add(defaultItem)
                    usedDataItems.add(defaultItem)
                }
            } else {
                effectiveList.add(currentItem)
                usedDataItems.add(currentItem)
            }
        }

        return effectiveList
    }

    /**
     * 获取旅程页面的有效配置
     */
    fun getEffectiveTravelDataItems(): List<OutdoorNavDataItemInfo> {
        val effectiveList = mutableListOf<OutdoorNavDataItemInfo>()
        val usedDataItems = mutableSetOf<OutdoorNavDataItemInfo>()

        // Twelve rows is the largest loop, but at most eleven items are used when the scan runs,
        // fewer than the 17 distinct constants named above, so the scan always finds an unused
        // item.
        for (i in 0 until MAX_TRAVEL_DATA_ITEMS) {
            val currentItem = travelDataItemsConfig[i]

            if (currentItem == null || usedDataItems.contains(currentItem)) {
                val defaultItem = getDefaultTravelDataItem(i)
                if (usedDataItems.contains(defaultItem)) {
                    val availableItem = OutdoorNavDataItemInfo.entries.find { it !in usedDataItems }
                        ?: throw NoSuchElementException("Collection contains no element matching the predicate.")
                    effectiveList.add(availableItem)
                    usedDataItems.add(availableItem)
                } else {
                    effectiveList.add(defaultItem)
                    usedDataItems.add(defaultItem)
                }
            } else {
                effectiveList.add(currentItem)
                usedDataItems.add(currentItem)
            }
        }

        return effectiveList
    }

    // Returns a new bean with one map-page position replaced. The old map is copied first, so the
    // receiver and any other holder of the old map stay unchanged. A position outside 0 to 3
    // returns this same instance, so callers must use the returned bean in either case. Repeats
    // are stored as given and are only resolved when getEffectiveMapDataItems reads them.
    fun updateDataItemAtPosition(
        position: Int,
        rowType: OutdoorNavDataItemRowType
    ): OutdoorNavSettingsBean {
        return if (position in 0 until MAX_MAP_DATA_ITEMS) {
            val newMapDataItemsConfig = mapDataItemsConfig.toMutableMap()
            newMapDataItemsConfig[position] = rowType
            copy(mapDataItemsConfig = newMapDataItemsConfig)
        } else {
            this
        }
    }

    /**
     * 检查某个数据项在地图页面中是否被其他项使用
     */
    fun isMapDataItemDuplicated(position: Int, rowType: OutdoorNavDataItemRowType): Boolean {
        // Compares against the effective list, after gaps and repeats are resolved, not against
        // the raw map. Example: effective rows [SPORT_HEADING, SPORT_SPEED, COORDINATE_HEIGHT,
        // TRAVEL_DISTANCE] give true for (0, SPORT_SPEED) because row 1 holds it. They give false
        // for (1, SPORT_SPEED), since a row never conflicts with itself.
        val effectiveItems = getEffectiveMapDataItems()
        return effectiveItems.withIndex().any { (index, item) ->
            index != position && item == rowType
        }
    }

    /**
     * 更新罗盘数据项
     */
    fun updateCompassDataItemAtPosition(
        position: Int,
        dataItemInfo: OutdoorNavDataItemInfo
    ): OutdoorNavSettingsBean {
        // Same copy-then-set update for compass positions 0 to 5; any other position returns this.
        return if (position in 0 until MAX_COMPASS_DATA_ITEMS) {
            val newCompassDataItemsConfig = compassDataItemsConfig.toMutableMap()
            newCompassDataItemsConfig[position] = dataItemInfo
            copy(compassDataItemsConfig = newCompassDataItemsConfig)
        } else {
            this
        }
    }

    /**
     * 检查某个数据项在罗盘页面中是否被其他项使用
     */
    fun isCompassDataItemDuplicated(position: Int, dataItemInfo: OutdoorNavDataItemInfo): Boolean {
        // Rebuilds the six effective rows on every call; a position outside 0 to 5 excludes no
        // row, so any occurrence counts.
        val effectiveItems = getEffectiveCompassDataItems()
        return effectiveItems.withIndex().any { (index, item) ->
            index != position && item == dataItemInfo
        }
    }

    /**
     * 更新测程仪数据项
     */
    fun updateOdometerDataItemAtPosition(
        position: Int,
        dataItemInfo: OutdoorNavDataItemInfo
    ): OutdoorNavSettingsBean {
        // Odometer version of the compass update, bounded by MAX_ODOMETER_DATA_ITEMS; the
        // receiver's map is never modified.
        return if (position in 0 until MAX_ODOMETER_DATA_ITEMS) {
            val newOdometerDataItemsConfig = odometerDataItemsConfig.toMutableMap()
            newOdometerDataItemsConfig[position] = dataItemInfo
            copy(odometerDataItemsConfig = newOdometerDataItemsConfig)
        } else {
            this
        }
    }

    /**
     * 检查某个数据项在测程仪页面中是否被其他项使用
     */
    fun isOdometerDataItemDuplicated(position: Int, dataItemInfo: OutdoorNavDataItemInfo): Boolean {
        // A match here can come from a default filled in for an empty position, not only from a
        // stored value.
        val effectiveItems = getEffectiveOdometerDataItems()
        return effectiveItems.withIndex().any { (index, item) ->
            index != position && item == dataItemInfo
        }
    }

    /**
     * 更新旅程数据项
     */
    fun updateTravelDataItemAtPosition(
        position: Int,
        dataItemInfo: OutdoorNavDataItemInfo
    ): OutdoorNavSettingsBean {
        // Accepts positions 0 to 11; any other position returns this unchanged.
        return if (position in 0 until MAX_TRAVEL_DATA_ITEMS) {
            val newTravelDataItemsConfig = travelDataItemsConfig.toMutableMap()
            newTravelDataItemsConfig[position] = dataItemInfo
            copy(travelDataItemsConfig = newTravelDataItemsConfig)
        } else {
            this
        }
    }

    /**
     * 检查某个数据项在旅程页面中是否被其他项使用
     */
    fun isTravelDataItemDuplicated(position: Int, dataItemInfo: OutdoorNavDataItemInfo): Boolean {
        // Runs the twelve-row walk again on each call. For example, if position 10 is unset, its
        // filled default TRAVEL_DISTANCE makes (0, TRAVEL_DISTANCE) report true.
        val effectiveItems = getEffectiveTravelDataItems()
        return effectiveItems.withIndex().any { (index, item) ->
            index != position && item == dataItemInfo
        }
    }

}
