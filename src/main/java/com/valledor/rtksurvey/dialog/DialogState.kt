package com.valledor.rtksurvey.dialog

import androidx.annotation.StringRes

/**
 * 对话框状态
 * 定义对话框的文字描述和图标资源
 */
enum class DialogState(
    @param:StringRes val stateInfoRes: Int? = null,
    val stateImgRes: Int
) {
    // ------------------------------
    // 蓝牙连接 Bluetooth
    // ------------------------------
    BT_CONNECTING(
        stateInfoRes = 2131820724,
        stateImgRes = 2131623949
    ),
    /**
     * Every entry sets stateInfoRes even though it defaults to null. Successful Bluetooth outcomes
     * (connected, sending OK, querying OK, setting OK) share one image, which differs from the
     * in-progress image used by every ongoing entry.
     */
    BT_CONNECTED(
        stateInfoRes = 2131820723,
        stateImgRes = 2131231101
    ),
    /**
     * Failure, error, cancelled and time-out entries in every group share a single image resource,
     * so changing it changes all of them.
     */
    BT_CONNECTION_FAILURE(
        stateInfoRes = 2131820726,
        stateImgRes = 2131231143
    ),
    BT_CONNECTION_CANCELLED(
        stateInfoRes = 2131820725,
        stateImgRes = 2131231143
    ),
    BT_CONNECTION_TIME_OUT(
        stateInfoRes = 2131820727,
        stateImgRes = 2131231143
    ),
    BT_DISCONNECTING(
        stateInfoRes = 2131820729,
        stateImgRes = 2131623949
    ),
    /**
     * BT_DISCONNECTED has its own image, distinct from the one used by BT_CONNECTED.
     */
    BT_DISCONNECTED(
        stateInfoRes = 2131820728,
        stateImgRes = 2131231102
    ),
    BT_DISCONNECTION_TIME_OUT(
        stateInfoRes = 2131820730,
        stateImgRes = 2131231143
    ),

    // ------------------------------
    // 发送与查询配置
    // ------------------------------
    BT_SENDING(
        stateInfoRes = 2131820740,
        stateImgRes = 2131623949
    ),
    /**
     * The sending, querying and setting groups mirror one another entry for entry: in progress,
     * OK, error, time-out and cancelled.
     */
    BT_SENDING_OK(
        stateInfoRes = 2131820738,
        stateImgRes = 2131231101
    ),
    BT_SENDING_ERROR(
        stateInfoRes = 2131820737,
        stateImgRes = 2131231143
    ),
    BT_SENDING_TIME_OUT(
        stateInfoRes = 2131820739,
        stateImgRes = 2131231143
    ),
    BT_SENDING_CANCELLED(
        stateInfoRes = 2131820736,
        stateImgRes = 2131231143
    ),
    BT_QUERYING(
        stateInfoRes = 2131820735,
        stateImgRes = 2131623949
    ),
    BT_QUERYING_OK(
        stateInfoRes = 2131820733,
        stateImgRes = 2131231101
    ),
    BT_QUERYING_ERROR(
        stateInfoRes = 2131820732,
        stateImgRes = 2131231143
    ),
    BT_QUERYING_TIME_OUT(
        stateInfoRes = 2131820734,
        stateImgRes = 2131231143
    ),
    BT_QUERYING_CANCELLED(
        stateInfoRes = 2131820731,
        stateImgRes = 2131231143
    ),

    // ------------------------------
    // 设置配置
    // ------------------------------
    BT_SETTINGS(
        stateInfoRes = 2131820745,
        stateImgRes = 2131623949
    ),
    /**
     * BT_SETTINGS is the in-progress entry of this group and carries the shared in-progress image.
     */
    BT_SETTING_OK(
        stateInfoRes = 2131820743,
        stateImgRes = 2131231101
    ),
    BT_SETTING_ERROR(
        stateInfoRes = 2131820742,
        stateImgRes = 2131231143
    ),
    BT_SETTING_TIME_OUT(
        stateInfoRes = 2131820744,
        stateImgRes = 2131231143
    ),
    BT_SETTING_CANCELLED(
        stateInfoRes = 2131820741,
        stateImgRes = 2131231143
    ),


    // ------------------------------
    // 连接差分
    // ------------------------------
    DIFF_CONNECTING(
        stateInfoRes = 2131821058,
        stateImgRes = 2131623949
    ),
    /**
     * DIFF and MQTT use one image for both connected and disconnected, unlike Bluetooth, where the
     * two differ.
     */
    DIFF_CONNECTED(
        stateInfoRes = 2131821057,
        stateImgRes = 2131231144
    ),
    /**
     * The DIFF and MQTT groups have no cancelled entry, unlike the Bluetooth groups.
     */
    DIFF_CONNECTION_FAILURE(
        stateInfoRes = 2131821059,
        stateImgRes = 2131231143
    ),
    DIFF_CONNECTION_TIME_OUT(
        stateInfoRes = 2131821060,
        stateImgRes = 2131231143
    ),
    DIFF_DISCONNECTING(
        stateInfoRes = 2131821062,
        stateImgRes = 2131623949
    ),
    DIFF_DISCONNECTED(
        stateInfoRes = 2131821061,
        stateImgRes = 2131231144
    ),
    DIFF_DISCONNECTION_TIME_OUT(
        stateInfoRes = 2131821063,
        stateImgRes = 2131231143
    ),

    // ------------------------------
    // 地形分析
    // ------------------------------
    TERRAIN_ANALYSIS_ANALYZING(
        stateInfoRes = 2131822156,
        stateImgRes = 2131623949
    ),

    // ------------------------------
    // SDK差分账号
    // ------------------------------
    SDK_DIFF_ACCOUNT_GETTING(
        stateInfoRes = 2131822088,
        stateImgRes = 2131623949
    ),

    // ------------------------------
    // 基站
    // ------------------------------
    BASE_STATION_GETTING(
        stateInfoRes = 2131820711,
        stateImgRes = 2131623949
    ),

    // ------------------------------
    // 挂载点
    // ------------------------------
    MOUNT_POINT_GETTING(
        stateInfoRes = 2131821482,
        stateImgRes = 2131623949
    ),

    // ------------------------------
    // 导入与获取
    // ------------------------------
    IMPORT_IMPORTING(
        stateInfoRes = 2131821312,
        stateImgRes = 2131623949
    ),
    /**
     * Groups from terrain analysis onward mostly define only in-progress entries, each with the
     * shared in-progress image. They have no success or failure counterpart here.
     */
    GET_GETTING(
        stateInfoRes = 2131821184,
        stateImgRes = 2131623949
    ),

    // ------------------------------
    // 删除与上传
    // ------------------------------
    DELETE_DELETING(
        stateInfoRes = 2131821002,
        stateImgRes = 2131623949
    ),
    UPLOAD_UPLOADING(
        stateInfoRes = 2131822399,
        stateImgRes = 2131623949
    ),

    // ------------------------------
    // MQTT
    // ------------------------------
    MQTT_CONNECTING(
        stateInfoRes = 2131821486,
        stateImgRes = 2131623949
    ),
    MQTT_CONNECTED(
        stateInfoRes = 2131821485,
        stateImgRes = 2131231144
    ),
    MQTT_CONNECTION_FAILURE(
        stateInfoRes = 2131821487,
        stateImgRes = 2131231143
    ),
    MQTT_CONNECTION_TIME_OUT(
        stateInfoRes = 2131821488,
        stateImgRes = 2131231143
    ),
    MQTT_DISCONNECTING(
        stateInfoRes = 2131821502,
        stateImgRes = 2131623949
    ),
    MQTT_DISCONNECTED(
        stateInfoRes = 2131821501,
        stateImgRes = 2131231144
    ),
    MQTT_DISCONNECTION_TIME_OUT(
        stateInfoRes = 2131821503,
        stateImgRes = 2131231143
    ),

    // ------------------------------
    // 下载文件
    // ------------------------------
    DOWNLOAD_FILE_GETTING(
        stateInfoRes = 2131821072,
        stateImgRes = 2131623949,
    ),
    DOWNLOAD_FILE_PLEASE_WAIT(
        stateInfoRes = 2131821073,
        stateImgRes = 2131623949,
    ),
    DOWNLOAD_FILE_DOWNLOADING(
        stateInfoRes = 2131821071,
        stateImgRes = 2131623949,
    ),

    // ------------------------------
    // 数据分享
    // ------------------------------
    DATA_SHARING_GENERATING(
        stateInfoRes = 2131820999,
        stateImgRes = 2131623949,
    ),
    DATA_SHARING_EXTENDING(
        stateInfoRes = 2131820998,
        stateImgRes = 2131623949,
    ),

    // ------------------------------
    // 扫描二维码
    // ------------------------------
    SCAN_QR_CODE_LOADING(
        stateInfoRes = 2131822087,
        stateImgRes = 2131623949,
    ),
    // ------------------------------
    // 保存中
    // ------------------------------
    SAVE_SAVING(
        stateInfoRes = 2131822066,
        stateImgRes = 2131623949,
    ),

    // ------------------------------
    // 数据管理
    // ------------------------------
    DATA_MANAGEMENT_SYNCHRONIZING(
        stateInfoRes = 2131820993,
        stateImgRes = 2131623949,
    ),
    /**
     * Every data management entry is an ongoing state using the shared in-progress image.
     */
    DATA_MANAGEMENT_BACKING_UP(
        stateInfoRes = 2131820989,
        stateImgRes = 2131623949,
    ),
    DATA_MANAGEMENT_UPLOADING(
        stateInfoRes = 2131820994,
        stateImgRes = 2131623949,
    ),
    DATA_MANAGEMENT_DOWNLOADING(
        stateInfoRes = 2131820991,
        stateImgRes = 2131623949,
    ),
    DATA_MANAGEMENT_RESTORING(
        stateInfoRes = 2131820992,
        stateImgRes = 2131623949,
    ),
    DATA_MANAGEMENT_DELETING(
        stateInfoRes = 2131820990,
        stateImgRes = 2131623949,
    ),

    // ------------------------------
    // 登录相关
    // ------------------------------
    LOGIN_SENDING(
        stateInfoRes = 2131821422,
        stateImgRes = 2131623949
    ),
    /**
     * The login entries cover ongoing steps only and have no failure or time-out state.
     */
    LOGIN_LOGGING(
        stateInfoRes = 2131821420,
        stateImgRes = 2131623949
    ),
    LOGIN_LOGGING_OUT(
        stateInfoRes = 2131821421,
        stateImgRes = 2131623949
    ),

    // ------------------------------
    // 检查更新
    // ------------------------------
    CHECK_FOR_UPDATE_CHECKING(
        stateInfoRes = 2131820846,
        stateImgRes = 2131623949
    ),
    /**
     * Update checking has a time-out entry but no success or error entry.
     */
    CHECK_FOR_UPDATE_TIME_OUT(
        stateInfoRes = 2131820847,
        stateImgRes = 2131231143
    ),


}
