/*
 * Closed set of export choices: three CSV variants grouped under CSV, plus GPX.
 */
package com.valledor.rtksurvey.bean

sealed class ExportFormat {
    sealed class CSV : ExportFormat() {
        data object CUSTOM : CSV()
        data object STANDARD : CSV()
        data object BLH : CSV()
    }

    data object GPX : ExportFormat()
}
