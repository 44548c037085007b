/*
 * Lists the two operations an EventContour can request, LOAD or BUILD.
 */
package com.valledor.terrainmapper.bean

enum class ContourOperation {
    LOAD,  //load数据操作
    BUILD  //build数据操作
}
