@file:JvmName("FunctionCardItemKt")

package com.valledor.rtksurvey.bean

/**
 * 将 comma-separated type 字符串解码为 FunctionCardItem 列表，
 * 仅返回 allFunctions 中存在的卡片（保序）。
 *
 * @param allFunctions 全量功能卡片列表
 * @return 解码后的卡片列表
 */
fun String?.decodeToFunctionCardItems(allFunctions: List<FunctionCardItem>): List<FunctionCardItem> {
    if (this.isNullOrEmpty()) return emptyList()
    // Empty parts are skipped, so "a,,b," gives a and b. Unknown types are dropped and repeats are
    // kept.
    val types = split(",").filter { it.isNotEmpty() }
    return types.mapNotNull { type ->
        allFunctions.find { it.type == type }
    }
}

/**
 * 将功能卡片列表编码为 comma-separated type 字符串
 *
 * @return comma-separated type 字符串
 */
fun List<FunctionCardItem>.encodeToString(): String {
    return mapNotNull { it.type }.joinToString(",")
}
