/*
 * Holds triangle and neighbor index rows, prints them one row per line, and keeps its class path
 * in slash form.
 */
package com.valledor.geotools.android.tri.bean

data class DelaunayResult(val triangles: Array<IntArray>, val neighbors: Array<IntArray>) {
    override fun toString(): String {
        return """
        triangles: ${triangles.joinToString("\n") { it.contentToString() }},
        neighbors: ${neighbors.joinToString("\n") { it.contentToString() }}
    """.trimIndent()
    }

    companion object {
        /**
         * Evaluates to "com/valledor/geotools/android/tri/bean/DelaunayResult", and being a var it
         * can be reassigned.
         */
        var CLAZZ_PATH = "com.valledor.geotools.android.tri.bean.${DelaunayResult::class.simpleName}".replace(".", "/")
    }
}
