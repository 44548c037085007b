/*
 * Maps between a string resource's entry name and its text by scanning fields reflectively. Each
 * field must be a static int holding a resource id, read with getInt(null), and the first match in
 * array order wins.
 */
package com.valledor.common.utils

import android.content.res.Resources
import java.lang.reflect.Field

object ResourceUtils {
    /**
     * 从字符串值获取资源键名
     * @param fields 字符串资源字段数组
     * @param resources 资源对象
     * @param value 要查找的字符串值
     * @return 资源键名，如果未找到则返回null
     */
    fun getStringResourceKeyFromValue(
        fields: Array<Field>,
        resources: Resources,
        value: String
    ): String? {
        // A field that is not a static int, or an id that does not resolve, throws; the error is
        // printed and that field is skipped, so one bad field never stops the scan. Text must
        // match exactly.
        fields.forEach {
            try {
                val stringResourceId = it.getInt(null)
                val text = resources.getString(stringResourceId)
                if (value == text) {
                    return it.name
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }
    /**
     * 从键名获取字符串资源值
     * @param fields 字符串资源字段数组
     * @param resources 资源对象
     * @param key 资源键名
     * @return 资源值，如果未找到则返回null
     */
    fun getStringResourceValueFromKey(
        fields: Array<Field>,
        resources: Resources,
        key: String
    ): String? {
        fields.forEach {
            try {
                val stringResourceId = it.getInt(null)
                // The match is on getResourceEntryName of the id, not on the Java field name.
                val name = resources.getResourceEntryName(stringResourceId)
                if (key == name) {
                    return resources.getString(stringResourceId)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }
}
