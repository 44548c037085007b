/*
 * Translates between ProjectionTypeEnum values and their display labels from the app's string
 * resources. A private when table maps each enum entry to a resource ID. getProjectionTypeString
 * resolves that ID through a Context. getProjectionTypeFromString runs the table in reverse: it
 * resolves every entry's label and compares each one with the input. Because the labels come from
 * resources, both directions follow the locale of the Context that is passed in. The table is the
 * one place to edit when entries or labels change.
 */
package com.valledor.rtksurvey.utils

import android.content.Context
import com.valledor.coordsys.bean.ProjectionTypeEnum
import com.valledor.rtksurvey.R

/**
 * Keeps no state. Every call resolves labels again through the Context it is given, so results
 * follow that Context's current configuration.
 */
object ProjectionTypeUtils {

    /**
     * Returns the string resource ID for a given ProjectionTypeEnum
     *
     * @param projectionType The projection type enum
     * @return String resource ID
     */
    private fun getStringResourceForProjectionType(projectionType: ProjectionTypeEnum): Int {
        // Each resource key is projection_type_ followed by the lowercased entry name, with
        // underscores kept, so FOUC_S maps to projection_type_fouc_s. An enum entry with no branch
        // here does not cause a compile error; it reaches the else branch and shows the unknown
        // label.
        return when (projectionType) {
            ProjectionTypeEnum.AEA -> R.string.projection_type_aea
            ProjectionTypeEnum.AEQD -> R.string.projection_type_aeqd
            ProjectionTypeEnum.AIRY -> R.string.projection_type_airy
            ProjectionTypeEnum.AITOFF -> R.string.projection_type_aitoff
            ProjectionTypeEnum.ALSK -> R.string.projection_type_alsk
            ProjectionTypeEnum.APIAN -> R.string.projection_type_apian
            ProjectionTypeEnum.AUGUST -> R.string.projection_type_august
            ProjectionTypeEnum.BACON -> R.string.projection_type_bacon
            ProjectionTypeEnum.BIPC -> R.string.projection_type_bipc
            ProjectionTypeEnum.BOGGS -> R.string.projection_type_boggs
            ProjectionTypeEnum.BONNE -> R.string.projection_type_bonne
            ProjectionTypeEnum.CASS -> R.string.projection_type_cass
            ProjectionTypeEnum.CC -> R.string.projection_type_cc
            ProjectionTypeEnum.CEA -> R.string.projection_type_cea
            ProjectionTypeEnum.COLLG -> R.string.projection_type_collg
            ProjectionTypeEnum.CRAST -> R.string.projection_type_crast
            ProjectionTypeEnum.DENOY -> R.string.projection_type_denoy
            ProjectionTypeEnum.ECK1 -> R.string.projection_type_eck1
            ProjectionTypeEnum.ECK2 -> R.string.projection_type_eck2
            ProjectionTypeEnum.ECK4 -> R.string.projection_type_eck4
            ProjectionTypeEnum.ECK5 -> R.string.projection_type_eck5
            ProjectionTypeEnum.ECK6 -> R.string.projection_type_eck6
            ProjectionTypeEnum.EQC -> R.string.projection_type_eqc
            ProjectionTypeEnum.EQDC -> R.string.projection_type_eqdc
            ProjectionTypeEnum.ETMERC -> R.string.projection_type_etmerc
            ProjectionTypeEnum.EULER -> R.string.projection_type_euler
            ProjectionTypeEnum.FAHEY -> R.string.projection_type_fahey
            ProjectionTypeEnum.FOUC -> R.string.projection_type_fouc
            ProjectionTypeEnum.FOUC_S -> R.string.projection_type_fouc_s
            ProjectionTypeEnum.GALL -> R.string.projection_type_gall
            ProjectionTypeEnum.GEOCENT -> R.string.projection_type_geocent
            ProjectionTypeEnum.GEOS -> R.string.projection_type_geos
            ProjectionTypeEnum.GNOM -> R.string.projection_type_gnom
            ProjectionTypeEnum.GOODE -> R.string.projection_type_goode
            ProjectionTypeEnum.HAMMER -> R.string.projection_type_hammer
            ProjectionTypeEnum.HATANO -> R.string.projection_type_hatano
            ProjectionTypeEnum.KAV5 -> R.string.projection_type_kav5
            ProjectionTypeEnum.KROVAK -> R.string.projection_type_krovak
            ProjectionTypeEnum.LAEA -> R.string.projection_type_laea
            ProjectionTypeEnum.LAGRNG -> R.string.projection_type_lagrng
            ProjectionTypeEnum.LARR -> R.string.projection_type_larr
            ProjectionTypeEnum.LASK -> R.string.projection_type_lask
            ProjectionTypeEnum.LATLONG -> R.string.projection_type_latlong
            ProjectionTypeEnum.LCC -> R.string.projection_type_lcc
            ProjectionTypeEnum.LEAC -> R.string.projection_type_leac
            ProjectionTypeEnum.LOXIM -> R.string.projection_type_loxim
            ProjectionTypeEnum.LSAT -> R.string.projection_type_lsat
            // MBT_FPS keeps its underscore in the key, while MBTFPP and MBTFPQ have none. Each key
            // mirrors its entry's name exactly as written.
            ProjectionTypeEnum.MBT_FPS -> R.string.projection_type_mbt_fps
            ProjectionTypeEnum.MBTFPP -> R.string.projection_type_mbtfpp
            ProjectionTypeEnum.MBTFPQ -> R.string.projection_type_mbtfpq
            ProjectionTypeEnum.MERC -> R.string.projection_type_merc
            ProjectionTypeEnum.MGRS -> R.string.projection_type_mgrs
            ProjectionTypeEnum.MILL -> R.string.projection_type_mill
            ProjectionTypeEnum.MOLL -> R.string.projection_type_moll
            ProjectionTypeEnum.MURD1 -> R.string.projection_type_murd1
            ProjectionTypeEnum.MURD2 -> R.string.projection_type_murd2
            ProjectionTypeEnum.MURD3 -> R.string.projection_type_murd3
            ProjectionTypeEnum.NELL -> R.string.projection_type_nell
            ProjectionTypeEnum.NICOL -> R.string.projection_type_nicol
            ProjectionTypeEnum.NSPER -> R.string.projection_type_nsper
            ProjectionTypeEnum.NZMG -> R.string.projection_type_nzmg
            ProjectionTypeEnum.OMERC -> R.string.projection_type_omerc
            ProjectionTypeEnum.ORTHO -> R.string.projection_type_ortho
            ProjectionTypeEnum.PCONIC -> R.string.projection_type_pconic
            ProjectionTypeEnum.POLY -> R.string.projection_type_poly
            ProjectionTypeEnum.PUTP2 -> R.string.projection_type_putp2
            ProjectionTypeEnum.PUTP4P -> R.string.projection_type_putp4p
            ProjectionTypeEnum.PUTP5 -> R.string.projection_type_putp5
            ProjectionTypeEnum.PUTP5P -> R.string.projection_type_putp5p
            ProjectionTypeEnum.QUA_AUT -> R.string.projection_type_qua_aut
            ProjectionTypeEnum.ROBIN -> R.string.projection_type_robin
            ProjectionTypeEnum.RPOLY -> R.string.projection_type_rpoly
            ProjectionTypeEnum.SINU -> R.string.projection_type_sinu
            ProjectionTypeEnum.SOMERC -> R.string.projection_type_somerc
            ProjectionTypeEnum.STERE -> R.string.projection_type_stere
            ProjectionTypeEnum.STEREA -> R.string.projection_type_sterea
            ProjectionTypeEnum.TCC -> R.string.projection_type_tcc
            ProjectionTypeEnum.TCEA -> R.string.projection_type_tcea
            ProjectionTypeEnum.TMERC -> R.string.projection_type_tmerc
            ProjectionTypeEnum.URMFPS -> R.string.projection_type_urmfps
            ProjectionTypeEnum.UTM -> R.string.projection_type_utm
            ProjectionTypeEnum.VANDG -> R.string.projection_type_vandg
            ProjectionTypeEnum.VITK1 -> R.string.projection_type_vitk1
            ProjectionTypeEnum.WAG1 -> R.string.projection_type_wag1
            ProjectionTypeEnum.WAG2 -> R.string.projection_type_wag2
            ProjectionTypeEnum.WAG3 -> R.string.projection_type_wag3
            ProjectionTypeEnum.WAG4 -> R.string.projection_type_wag4
            ProjectionTypeEnum.WAG5 -> R.string.projection_type_wag5
            ProjectionTypeEnum.WAG7 -> R.string.projection_type_wag7
            ProjectionTypeEnum.WEREN -> R.string.projection_type_weren
            // Any entry not listed above falls to the else branch below, which returns
            // R.string.unknown instead of failing.
            ProjectionTypeEnum.WINTRI -> R.string.projection_type_wintri
            else -> R.string.unknown
        }
    }

    /**
     * Converts a string value to ProjectionTypeEnum
     *
     * @param context The context
     * @param projectionTypeString The string representation of the projection type
     * @return ProjectionTypeEnum corresponding to the string, or null if no match is found
     */
    fun getProjectionTypeFromString(context: Context, projectionTypeString: String): ProjectionTypeEnum? {
        // Searches linearly: for each entry in declaration order, it resolves the label and
        // compares it with ==, which is exact and case-sensitive. A string that differs only in
        // letter case or surrounding spaces therefore yields null. The first match wins, so if
        // several entries share the unknown label, that label resolves to the earliest of them. A
        // label saved while another language was active no longer matches after a language switch,
        // and the result is null.
        return ProjectionTypeEnum.entries.find { projectionType ->
            context.getString(getStringResourceForProjectionType(projectionType)) == projectionTypeString
        }
    }

    /**
     * Returns the string representation of a ProjectionTypeEnum
     *
     * @param context The context
     * @param projectionType The projection type enum
     * @return String representation of the projection type
     */
    fun getProjectionTypeString(context: Context, projectionType: ProjectionTypeEnum): String {
        // Entries that reach the else branch return the text of R.string.unknown.
        return context.getString(getStringResourceForProjectionType(projectionType))
    }

}
