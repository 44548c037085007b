package com.valledor.rtksurvey.bean

/**
 * 离线模式下 Mapsforge 配置的离线 theme 的可选枚举值
 */
enum class MapsforgeThemeEnum {
    BIKER,
    DEFAULT,
    HILLSHADING,
    MOTORIDER,
    OSMARENDER,
    /**
     * CUSTOM must stay the last entry, because fromNameExcludeLast skips whatever is last.
     */
    CUSTOM;

    companion object {
        /**
         * 依据 String name 来获得对应的 mapsforgeTheme 枚举值
         * 找不到的话默认使用 MOTORIDER -> mapsforgeTheme
         */
        fun fromName(name: String) = MapsforgeThemeEnum.entries.find { it.name == name } ?: MOTORIDER

        // 查找时排除最后一个枚举值，找不到时返回 null
        fun fromNameExcludeLast(name: String) = MapsforgeThemeEnum.entries
            // dropLast(1) -> 排除 CUSTOM 枚举值
            .dropLast(1)
            .find { it.name == name }
    }
}
