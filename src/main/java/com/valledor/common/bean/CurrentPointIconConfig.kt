/*
 * Holds an optional icon URL, size and anchor, and renders only the non-null ones as JSON object
 * text, which toString also returns.
 */
package com.valledor.common.bean

import kotlin.collections.listOfNotNull

data class CurrentPointIconConfig(
    val iconUrl: String? = null,
    val iconSize: Pair<Int, Int>? = null,
    val iconAnchor: Pair<Int, Int>? = null
) {
    fun toJson(): String {
        return buildString {
            append("{\n")
            // Each pair becomes a two-element array, e.g. Pair(32, 48) gives [32, 48]; with every
            // field null the output is just the braces with two newlines between them.
            listOfNotNull(
                iconUrl?.let { "\"iconUrl\": \"$it\"" },
                iconSize?.let { "\"iconSize\": [${it.first}, ${it.second}]" },
                iconAnchor?.let { "\"iconAnchor\": [${it.first}, ${it.second}]" }
            ).joinToString(",\n").let { append(it) }
            append("\n}")
        }
    }

    override fun toString(): String {
        return toJson()
    }
}
