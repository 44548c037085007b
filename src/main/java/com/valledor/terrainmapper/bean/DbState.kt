package com.valledor.terrainmapper.bean

/**
 * ERROR is separate from NOT_INITIALIZED, so a failed setup is distinguishable from not started.
 */
enum class DbState {
    NOT_INITIALIZED, //数据库未初始化
    INITIALIZED,//数据库已初始化
    ERROR,//数据库错误
}
