package com.valledor.terrainmapper.bean

//枚举类：表示地形调查状态
enum class SurveyState {
    /**
     * Reordering entries changes each ordinal; IDLE is ordinal 0 as declared.
     */
    IDLE, //空闲状态
    SURVEY_INITIATED, //表示调查已初始化但尚未开始
    COLLECTING_BOUNDARY_POINTS, //表示数据采集的边界点数
    BOUNDARY_COLLECTION_COMPLETED, //表示边界点收集已完成
    COLLECTING_INTERNAL_POINTS, //表示数据采集的内部点数
    SURVEY_COMPLETED, //表示调查已完成
    LOADING_SURVEY, // 表示正在加载调查数据
    CONTINUING_SURVEY  // 表示继续调查状态
}
