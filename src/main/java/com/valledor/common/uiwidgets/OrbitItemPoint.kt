/*
 * Pairs a mutable PointF position with the OrbitItem it carries.
 */
package com.valledor.common.uiwidgets

import android.graphics.PointF

class OrbitItemPoint : PointF() {
    /**
     * Reading this before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var orbitItem: OrbitItem
}
