/*
 * Four option kinds, used as the type of GridOptionBean.
 */
package com.valledor.rtksurvey.bean

enum class GridOptionTypeEnum {
    MBTILES_RASTER,
    MBTILES_VECTOR,
    MAPSFORGE_THEME,
    MAPSFORGE_VTM_THEME
}
