/*
 * Keeps a fixed in-memory catalogue of 30 point icons, each with an id, a drawable resource and a
 * group number, and looks entries up by id. Ids run from 0 to 29 in list order, so each id equals
 * its list index, though the lookup does not depend on that. Groups 1, 3 and 4 hold five icons
 * each, and group 2 holds fifteen.
 */
package com.valledor.rtksurvey.bean

import com.valledor.rtksurvey.R

object PointIdentificationData {
    /**
     * Built once, when the object is first accessed; ids must stay unique because getItemById
     * returns the first match.
     */
    val pointIdentificationItems = listOf(
        PointIdentificationItem(0L, R.drawable.icon_a, 1),
        PointIdentificationItem(1L, R.drawable.icon_b, 1),
        PointIdentificationItem(2L, R.drawable.icon_c, 1),
        PointIdentificationItem(3L, R.drawable.icon_d, 1),
        PointIdentificationItem(4L, R.drawable.icon_h, 1),

        PointIdentificationItem(5L, R.drawable.icon_g1, 2),
        PointIdentificationItem(6L, R.drawable.icon_g2, 2),
        PointIdentificationItem(7L, R.drawable.icon_g3, 2),
        PointIdentificationItem(8L, R.drawable.icon_g4, 2),
        PointIdentificationItem(9L, R.drawable.icon_g5, 2),
        PointIdentificationItem(10L, R.drawable.icon_g6, 2),
        PointIdentificationItem(11L, R.drawable.icon_g7, 2),
        PointIdentificationItem(12L, R.drawable.icon_g8, 2),
        PointIdentificationItem(13L, R.drawable.icon_g9, 2),
        PointIdentificationItem(14L, R.drawable.icon_g10, 2),
        PointIdentificationItem(15L, R.drawable.icon_g11, 2),
        PointIdentificationItem(16L, R.drawable.icon_g12, 2),
        PointIdentificationItem(17L, R.drawable.icon_g13, 2),
        PointIdentificationItem(18L, R.drawable.icon_g14, 2),
        PointIdentificationItem(19L, R.drawable.icon_g15, 2),

        PointIdentificationItem(20L, R.drawable.icon_e, 3),
        PointIdentificationItem(21L, R.drawable.icon_f, 3),
        PointIdentificationItem(22L, R.drawable.icon_i, 3),
        PointIdentificationItem(23L, R.drawable.icon_j, 3),
        PointIdentificationItem(24L, R.drawable.icon_k, 3),

        PointIdentificationItem(25L, R.drawable.icon_j1, 4),
        PointIdentificationItem(26L, R.drawable.icon_j2, 4),
        PointIdentificationItem(27L, R.drawable.icon_j3, 4),
        PointIdentificationItem(28L, R.drawable.icon_j4, 4),
        PointIdentificationItem(29L, R.drawable.icon_j5, 4)
    )

    /**
     * Scans the 30 entries in order; an id outside 0 to 29 returns null.
     */
    fun getItemById(id: Long): PointIdentificationItem? {
        return pointIdentificationItems.find { it.id == id }
    }
}
