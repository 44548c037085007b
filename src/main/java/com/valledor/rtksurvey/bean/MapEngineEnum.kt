package com.valledor.rtksurvey.bean

enum class MapEngineEnum(val engine: String) {
    OPENLAYERS("OPENLAYERS"),
    MAPSFORGE("MAPSFORGE"),
    MAPSFORGE_VTM("MAPSFORGE_VTM");

    companion object {
        /**
         * 依据 String engine 来获得对应的 MapEngineEnum 枚举值
         * 找不到的话默认使用 OPENLAYERS -> mapEngine
         */
        fun fromMode(engine: String) = MapEngineEnum.entries.find { it.engine == engine } ?: OPENLAYERS
    }
}
