/*
 * Names two resource file kinds, each paired with a directory-name string.
 */
package com.valledor.rtksurvey.bean

enum class ResourceFileTypeEnum(val directoryName: String) {

    GEOID("geoid"),
    GRID("grid")

}
