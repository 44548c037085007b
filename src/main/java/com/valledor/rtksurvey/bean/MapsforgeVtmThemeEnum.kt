package com.valledor.rtksurvey.bean

/**
 * 离线模式下 MapsforgeVtm 配置的离线 theme 的可选枚举值
 */
enum class MapsforgeVtmThemeEnum {
    DEFAULT,
    BIKER,
    MAPZEN,
    MOTORIDER,
    NEWTRON,
    OPENMAPTILES,
    OSMARENDER,
    TRONRENDER,
    /**
     * CUSTOM must stay the last entry, because fromNameExcludeLast skips whatever is last.
     */
    CUSTOM;

    companion object {
        /**
         * 依据 String name 来获得对应的 mapsforgeVTMTheme 枚举值
         * 找不到的话默认使用 MOTORIDER -> mapsforgeVTMTheme
         */
        fun fromName(name: String) = MapsforgeVtmThemeEnum.entries.find { it.name == name } ?: MOTORIDER

        // 查找时排除最后一个枚举值，找不到时返回 null
        fun fromNameExcludeLast(name: String) = MapsforgeVtmThemeEnum.entries
            // dropLast(1) -> 排除 CUSTOM 枚举值
            .dropLast(1)
            .find { it.name == name }
    }
}
