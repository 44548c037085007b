/*
 * Replaces the event layer of a Map with a new MapEventLayer2 instance by reflection and reports
 * success as a Boolean. The extension function finds the mEventLayer and mLayers fields by walking
 * up the class chain and reads both. It removes the old layer from the layer collection, builds
 * the new layer from a one-argument constructor that accepts the map, writes it into the field and
 * inserts it at index 0. The collection is only reached through add and remove looked up by
 * reflection, so any type with those public methods works.
 */
package com.valledor.rtksurvey.mapview.component

import com.valledor.appmodule.entity.MiscUtils
import com.valledor.common.manager.logManager
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import org.oscim.layers.MapEventLayer2
import org.oscim.map.Map

object MapEventLayerReplacer {

    private val log by logManager("MapEventLayerReplacer")

    // 字段名常量
    private const val FIELD_EVENT_LAYER = "mEventLayer"
    private const val FIELD_LAYERS = "mLayers"

    // 类名常量
    private const val CLASS_MAP_EVENT_LAYER2 = "org.oscim.layers.MapEventLayer2"

    /**
     * 使用反射替换 Map 的 MapEventLayer 为 V2 版本
     */
    fun Map.replaceEventLayerToV2(): Boolean {
        // Any exception from the steps below ends in the catch and yields false, including the
        // IllegalStateException wrappers thrown by the helpers.
        try {
            log.d("开始替换 EventLayer 为 V2 版本")

            // 1. 获取字段引用
            val mapClass = this::class.java
            // Lookup starts at the runtime class, so a subclass of Map still finds fields declared
            // on Map or its ancestors.
            val eventLayerField = findFieldInHierarchy(mapClass, FIELD_EVENT_LAYER)
            val layersField = findFieldInHierarchy(mapClass, FIELD_LAYERS)

            // Without this, get and set below throw IllegalAccessException when the fields are not
            // public.
            eventLayerField.isAccessible = true
            layersField.isAccessible = true

            // 2. 获取当前对象
            val currentEventLayer =
                eventLayerField.get(this) ?: throw IllegalStateException("Current eventLayer is null")

            // A null collection stops the swap before anything has been removed or changed.
            val currentLayers =
                layersField.get(this) ?: throw IllegalStateException("Layers is null")

            log.d("当前 EventLayer: ${currentEventLayer.javaClass.simpleName}")

            // 3. 移除旧 EventLayer
            removeLayerFromCollection(currentLayers, currentEventLayer)

            // 4. 创建新的 EventLayer
            val newEventLayer = createMapEventLayer2(this)
            // The field is set before the collection insert, and index 0 puts the new layer ahead
            // of every existing entry in the list.
            log.d("创建新的 EventLayer: ${newEventLayer.javaClass.simpleName}")

            // 5. 设置新的 EventLayer
            eventLayerField.set(this, newEventLayer)

            // 6. 添加到 Layers 开头
            addLayerToCollection(currentLayers, newEventLayer, 0)

            log.d("EventLayer 替换成功")
            // True is reached only when removal, creation, field write and insert all completed.
            return true
        } catch (e: Exception) {
            MiscUtils.logExceptionToManager(e, StringBuilder("替换 EventLayer 失败: "), log)
            return false
        }
    }

    /**
     * 创建 MapEventLayer2 实例，自动查找兼容的构造函数
     */
    private fun createMapEventLayer2(mapInstance: Any): Any {
        // Only ClassNotFoundException is rewrapped here; NoSuchMethodException and errors from
        // newInstance propagate to the caller's catch.
        try {
            val mapEventLayer2Class = MapEventLayer2::class.java

            // 查找兼容的构造函数
            val compatibleConstructor = findCompatibleConstructor(mapEventLayer2Class, mapInstance)
            // Null means no one-parameter constructor accepts the given map instance.
            if (compatibleConstructor != null) {
                compatibleConstructor.isAccessible = true
                return compatibleConstructor.newInstance(mapInstance)
            } else {
                throw NoSuchMethodException("MapEventLayer2 没有兼容的构造函数。期望参数类型: ${mapInstance.javaClass.name}")
            }
        } catch (e: ClassNotFoundException) {
            throw IllegalStateException("找不到 MapEventLayer2 类，请检查依赖是否正确", e)
        }
    }

    /**
     * 查找兼容的构造函数，支持继承关系
     */
    private fun findCompatibleConstructor(
        targetClass: Class<*>,
        instance: Any
    ): java.lang.reflect.Constructor<*>? {
        // declaredConstructors includes non-public ones, which is why the chosen one is made
        // accessible before newInstance.
        val constructors = targetClass.declaredConstructors

        if (constructors.isEmpty()) {
            log.w("MapEventLayer2 没有声明的构造函数")
            return null
        }

        // 打印所有声明的构造函数
        log.d("MapEventLayer2 可用构造函数:")
        constructors.forEach { constructor ->
            val paramTypes = constructor.parameterTypes
            val paramNames = paramTypes.joinToString { it.simpleName }
            log.d("  - ($paramNames)")
        }

        // 查找兼容的构造函数
        constructors.forEach { constructor ->
            if (constructor.parameterCount == 1) {
                // The first one-parameter constructor whose type accepts the instance, as its
                // class, a supertype or an interface, wins; declaredConstructors gives no
                // guaranteed order.
                val paramType = constructor.parameterTypes[0]

                // 检查实例是否可以赋值给参数类型
                if (paramType.isInstance(instance)) {
                    log.d("找到兼容的构造函数: ${paramType.simpleName}")
                    return constructor
                }
            }
        }

        log.w("没有找到兼容的构造函数，实例类型: ${instance.javaClass.simpleName}")
        return null
    }

    /**
     * 在类层次结构中查找字段
     */
    private fun findFieldInHierarchy(startClass: Class<*>, fieldName: String): Field {
        // Only superclasses are searched, not interfaces, and the loop ends once Object's null
        // superclass is reached.
        var currentClass: Class<*>? = startClass

        while (currentClass != null) {
            try {
                return currentClass.getDeclaredField(fieldName)
            } catch (e: NoSuchFieldException) {
                currentClass = currentClass.superclass
            }
        }

        throw NoSuchFieldException("字段 '$fieldName' 在 ${startClass.simpleName} 及其父类中未找到")
    }

    /**
     * 向集合中添加层
     */
    private fun addLayerToCollection(layers: Any, layer: Any, index: Int) {
        try {
            // This lookup matches List.add(int, E) through erasure; a missing or failing method is
            // wrapped in IllegalStateException.
            val addMethod = layers.javaClass.getMethod("add", Int::class.java, Any::class.java)
            addMethod.invoke(layers, index, layer)
            log.d("添加新 EventLayer 到索引位置: $index")
        } catch (e: Exception) {
            throw IllegalStateException("无法添加 EventLayer 到 Layers", e)
        }
    }

    /**
     * 从集合中移除层
     */
    private fun removeLayerFromCollection(layers: Any, layer: Any) {
        try {
            // remove(Object) is requested explicitly so the layer is removed by equality and not
            // read as an index.
            val removeMethod = layers.javaClass.getMethod("remove", Any::class.java)
            val result = removeMethod.invoke(layers, layer)
            log.d("移除旧 EventLayer, 结果: $result")
        } catch (e: Exception) {
            throw IllegalStateException("无法从 Layers 中移除 EventLayer", e)
        }
    }
}
