/*
 * Pairs each dialog status with a string resource for its text and an image resource for its icon,
 * grouped by activity such as the Bluetooth link, sending, querying and setting, the differential
 * link, MQTT, downloads, data management, login and update checks. stateInfoRes is nullable with a
 * null default, yet every entry here supplies it, so null would only arise from an entry that
 * leaves it out; stateImgRes has no default and must always be given. In-progress entries use the
 * loading icon from the mipmap class, while outcome entries use drawable icons for success,
 * failure, link or disconnected. Because ids come from both resource classes, stateImgRes should
 * not be treated as a drawable id only.
 */
package com.valledor.rtksurvey.dialog

import androidx.annotation.StringRes
import com.valledor.rtksurvey.R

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
        stateInfoRes = R.string.dialog_state_bt_connecting,
        stateImgRes = R.mipmap.ic_state_loading
    ),
    /**
     * Outcome of BT_CONNECTING, shown with the success icon.
     */
    BT_CONNECTED(
        stateInfoRes = R.string.dialog_state_bt_connected,
        stateImgRes = R.drawable.ic_state_success
    ),
    /**
     * This failure entry and the cancelled and time-out entries after it share the failure icon,
     * so they differ only in their text resource.
     */
    BT_CONNECTION_FAILURE(
        stateInfoRes = R.string.dialog_state_bt_connection_failure,
        stateImgRes = R.drawable.ic_state_failure
    ),
    BT_CONNECTION_CANCELLED(
        stateInfoRes = R.string.dialog_state_bt_connection_cancelled,
        stateImgRes = R.drawable.ic_state_failure
    ),
    /**
     * A time-out gets the same failure icon as an outright failure.
     */
    BT_CONNECTION_TIME_OUT(
        stateInfoRes = R.string.dialog_state_bt_connection_time_out,
        stateImgRes = R.drawable.ic_state_failure
    ),
    /**
     * Disconnection starts with the loading icon, like every in-progress entry.
     */
    BT_DISCONNECTING(
        stateInfoRes = R.string.dialog_state_bt_disconnecting,
        stateImgRes = R.mipmap.ic_state_loading
    ),
    /**
     * The normal end of a disconnection uses its own disconnected icon rather than the success
     * icon.
     */
    BT_DISCONNECTED(
        stateInfoRes = R.string.dialog_state_bt_disconnected,
        stateImgRes = R.drawable.ic_state_disconnected
    ),
    /**
     * Only the time-out outcome of disconnection gets the failure icon.
     */
    BT_DISCONNECTION_TIME_OUT(
        stateInfoRes = R.string.dialog_state_bt_disconnection_time_out,
        stateImgRes = R.drawable.ic_state_failure
    ),

    // ------------------------------
    // 发送与查询配置
    // ------------------------------
    BT_SENDING(
        stateInfoRes = R.string.dialog_state_bt_sending,
        stateImgRes = R.mipmap.ic_state_loading
    ),
    /**
     * Sending, querying and setting each follow the same pattern: a loading entry, then OK with
     * the success icon, and error, time-out and cancelled with the failure icon.
     */
    BT_SENDING_OK(
        stateInfoRes = R.string.dialog_state_bt_sending_ok,
        stateImgRes = R.drawable.ic_state_success
    ),
    /**
     * Error, time-out and cancelled entries in this group all share the failure icon.
     */
    BT_SENDING_ERROR(
        stateInfoRes = R.string.dialog_state_bt_sending_error,
        stateImgRes = R.drawable.ic_state_failure
    ),
    BT_SENDING_TIME_OUT(
        stateInfoRes = R.string.dialog_state_bt_sending_time_out,
        stateImgRes = R.drawable.ic_state_failure
    ),
    BT_SENDING_CANCELLED(
        stateInfoRes = R.string.dialog_state_bt_sending_cancelled,
        stateImgRes = R.drawable.ic_state_failure
    ),
    /**
     * Querying opens its own group with the loading icon; its outcomes mirror the sending ones.
     */
    BT_QUERYING(
        stateInfoRes = R.string.dialog_state_bt_querying,
        stateImgRes = R.mipmap.ic_state_loading
    ),
    /**
     * Same success icon as BT_SENDING_OK, told apart only by text.
     */
    BT_QUERYING_OK(
        stateInfoRes = R.string.dialog_state_bt_querying_ok,
        stateImgRes = R.drawable.ic_state_success
    ),
    BT_QUERYING_ERROR(
        stateInfoRes = R.string.dialog_state_bt_querying_error,
        stateImgRes = R.drawable.ic_state_failure
    ),
    BT_QUERYING_TIME_OUT(
        stateInfoRes = R.string.dialog_state_bt_querying_time_out,
        stateImgRes = R.drawable.ic_state_failure
    ),
    /**
     * Cancellation of a query shows the failure icon, like the other non-OK outcomes.
     */
    BT_QUERYING_CANCELLED(
        stateInfoRes = R.string.dialog_state_bt_querying_cancelled,
        stateImgRes = R.drawable.ic_state_failure
    ),

    // ------------------------------
    // 设置配置
    // ------------------------------
    BT_SETTINGS(
        stateInfoRes = R.string.dialog_state_bt_settings,
        stateImgRes = R.mipmap.ic_state_loading
    ),
    /**
     * The in-progress entry is named BT_SETTINGS while its outcomes use the singular BT_SETTING_
     * prefix, which matters for any lookup by name.
     */
    BT_SETTING_OK(
        stateInfoRes = R.string.dialog_state_bt_setting_ok,
        stateImgRes = R.drawable.ic_state_success
    ),
    BT_SETTING_ERROR(
        stateInfoRes = R.string.dialog_state_bt_setting_error,
        stateImgRes = R.drawable.ic_state_failure
    ),
    BT_SETTING_TIME_OUT(
        stateInfoRes = R.string.dialog_state_bt_setting_time_out,
        stateImgRes = R.drawable.ic_state_failure
    ),
    /**
     * Last Bluetooth entry; the groups below cover other links and operations.
     */
    BT_SETTING_CANCELLED(
        stateInfoRes = R.string.dialog_state_bt_setting_cancelled,
        stateImgRes = R.drawable.ic_state_failure
    ),


    // ------------------------------
    // 连接差分
    // ------------------------------
    DIFF_CONNECTING(
        stateInfoRes = R.string.dialog_state_diff_connecting,
        stateImgRes = R.mipmap.ic_state_loading
    ),
    /**
     * The differential link marks success with the link icon rather than the success icon used by
     * the Bluetooth groups.
     */
    DIFF_CONNECTED(
        stateInfoRes = R.string.dialog_state_diff_connected,
        stateImgRes = R.drawable.ic_state_link
    ),
    /**
     * Failure and time-out in this group share the failure icon.
     */
    DIFF_CONNECTION_FAILURE(
        stateInfoRes = R.string.dialog_state_diff_connection_failure,
        stateImgRes = R.drawable.ic_state_failure
    ),
    DIFF_CONNECTION_TIME_OUT(
        stateInfoRes = R.string.dialog_state_diff_connection_time_out,
        stateImgRes = R.drawable.ic_state_failure
    ),
    /**
     * Loading icon for the in-progress disconnection.
     */
    DIFF_DISCONNECTING(
        stateInfoRes = R.string.dialog_state_diff_disconnecting,
        stateImgRes = R.mipmap.ic_state_loading
    ),
    /**
     * DIFF_DISCONNECTED shares the link icon with DIFF_CONNECTED, so the two differ only in their
     * text resource.
     */
    DIFF_DISCONNECTED(
        stateInfoRes = R.string.dialog_state_diff_disconnected,
        stateImgRes = R.drawable.ic_state_link
    ),
    /**
     * Only the time-out outcome of disconnection gets the failure icon in this group.
     */
    DIFF_DISCONNECTION_TIME_OUT(
        stateInfoRes = R.string.dialog_state_diff_disconnection_time_out,
        stateImgRes = R.drawable.ic_state_failure
    ),

    // ------------------------------
    // 地形分析
    // ------------------------------
    TERRAIN_ANALYSIS_ANALYZING(
        stateInfoRes = R.string.dialog_state_terrain_analysis_analyzing,
        stateImgRes = R.mipmap.ic_state_loading
    ),

    // ------------------------------
    // SDK差分账号
    // ------------------------------
    SDK_DIFF_ACCOUNT_GETTING(
        stateInfoRes = R.string.dialog_state_sdk_diff_account_getting,
        stateImgRes = R.mipmap.ic_state_loading
    ),

    // ------------------------------
    // 基站
    // ------------------------------
    BASE_STATION_GETTING(
        stateInfoRes = R.string.dialog_state_base_station_getting,
        stateImgRes = R.mipmap.ic_state_loading
    ),

    // ------------------------------
    // 挂载点
    // ------------------------------
    MOUNT_POINT_GETTING(
        stateInfoRes = R.string.dialog_state_mount_point_getting,
        stateImgRes = R.mipmap.ic_state_loading
    ),

    // ------------------------------
    // 导入与获取
    // ------------------------------
    IMPORT_IMPORTING(
        stateInfoRes = R.string.dialog_state_import_importing,
        stateImgRes = R.mipmap.ic_state_loading
    ),
    /**
     * Import, get, delete and upload each have a single loading entry and no outcome entry of
     * their own.
     */
    GET_GETTING(
        stateInfoRes = R.string.dialog_state_get_getting,
        stateImgRes = R.mipmap.ic_state_loading
    ),

    // ------------------------------
    // 删除与上传
    // ------------------------------
    DELETE_DELETING(
        stateInfoRes = R.string.dialog_state_delete_deleting,
        stateImgRes = R.mipmap.ic_state_loading
    ),
    UPLOAD_UPLOADING(
        stateInfoRes = R.string.dialog_state_upload_uploading,
        stateImgRes = R.mipmap.ic_state_loading
    ),

    // ------------------------------
    // MQTT
    // ------------------------------
    MQTT_CONNECTING(
        stateInfoRes = R.string.dialog_state_mqtt_connecting,
        stateImgRes = R.mipmap.ic_state_loading
    ),
    /**
     * MQTT repeats the differential pattern: link icon for connected and disconnected, failure
     * icon for failure and time-outs.
     */
    MQTT_CONNECTED(
        stateInfoRes = R.string.dialog_state_mqtt_connected,
        stateImgRes = R.drawable.ic_state_link
    ),
    /**
     * Failure and the two time-outs below share the failure icon.
     */
    MQTT_CONNECTION_FAILURE(
        stateInfoRes = R.string.dialog_state_mqtt_connection_failure,
        stateImgRes = R.drawable.ic_state_failure
    ),
    MQTT_CONNECTION_TIME_OUT(
        stateInfoRes = R.string.dialog_state_mqtt_connection_time_out,
        stateImgRes = R.drawable.ic_state_failure
    ),
    MQTT_DISCONNECTING(
        stateInfoRes = R.string.dialog_state_mqtt_disconnecting,
        stateImgRes = R.mipmap.ic_state_loading
    ),
    /**
     * Same link icon as MQTT_CONNECTED, told apart only by text.
     */
    MQTT_DISCONNECTED(
        stateInfoRes = R.string.dialog_state_mqtt_disconnected,
        stateImgRes = R.drawable.ic_state_link
    ),
    MQTT_DISCONNECTION_TIME_OUT(
        stateInfoRes = R.string.dialog_state_mqtt_disconnection_time_out,
        stateImgRes = R.drawable.ic_state_failure
    ),

    // ------------------------------
    // 下载文件
    // ------------------------------
    DOWNLOAD_FILE_GETTING(
        stateInfoRes = R.string.dialog_state_download_file_getting,
        stateImgRes = R.mipmap.ic_state_loading,
    ),
    /**
     * The three download stages all use the loading icon and differ only in their text.
     */
    DOWNLOAD_FILE_PLEASE_WAIT(
        stateInfoRes = R.string.dialog_state_download_file_please_wait,
        stateImgRes = R.mipmap.ic_state_loading,
    ),
    DOWNLOAD_FILE_DOWNLOADING(
        stateInfoRes = R.string.dialog_state_download_file_downloading,
        stateImgRes = R.mipmap.ic_state_loading,
    ),

    // ------------------------------
    // 数据分享
    // ------------------------------
    DATA_SHARING_GENERATING(
        stateInfoRes = R.string.dialog_state_data_sharing_generating,
        stateImgRes = R.mipmap.ic_state_loading,
    ),
    /**
     * Both data-sharing entries are loading states with no outcome entry.
     */
    DATA_SHARING_EXTENDING(
        stateInfoRes = R.string.dialog_state_data_sharing_extending,
        stateImgRes = R.mipmap.ic_state_loading,
    ),

    // ------------------------------
    // 扫描二维码
    // ------------------------------
    SCAN_QR_CODE_LOADING(
        stateInfoRes = R.string.dialog_state_scan_qr_code_loading,
        stateImgRes = R.mipmap.ic_state_loading,
    ),
    // ------------------------------
    // 保存中
    // ------------------------------
    SAVE_SAVING(
        stateInfoRes = R.string.dialog_state_save_saving,
        stateImgRes = R.mipmap.ic_state_loading,
    ),

    // ------------------------------
    // 数据管理
    // ------------------------------
    DATA_MANAGEMENT_SYNCHRONIZING(
        stateInfoRes = R.string.dialog_state_data_management_synchronizing,
        stateImgRes = R.mipmap.ic_state_loading,
    ),
    /**
     * Each data-management operation has just one loading entry with its own text; none has a
     * success or failure entry.
     */
    DATA_MANAGEMENT_BACKING_UP(
        stateInfoRes = R.string.dialog_state_data_management_backing_up,
        stateImgRes = R.mipmap.ic_state_loading,
    ),
    DATA_MANAGEMENT_UPLOADING(
        stateInfoRes = R.string.dialog_state_data_management_uploading,
        stateImgRes = R.mipmap.ic_state_loading,
    ),
    DATA_MANAGEMENT_DOWNLOADING(
        stateInfoRes = R.string.dialog_state_data_management_downloading,
        stateImgRes = R.mipmap.ic_state_loading,
    ),
    DATA_MANAGEMENT_RESTORING(
        stateInfoRes = R.string.dialog_state_data_management_restoring,
        stateImgRes = R.mipmap.ic_state_loading,
    ),
    DATA_MANAGEMENT_DELETING(
        stateInfoRes = R.string.dialog_state_data_management_deleting,
        stateImgRes = R.mipmap.ic_state_loading,
    ),

    // ------------------------------
    // 登录相关
    // ------------------------------
    LOGIN_SENDING(
        stateInfoRes = R.string.dialog_state_login_sending,
        stateImgRes = R.mipmap.ic_state_loading
    ),
    /**
     * Every login entry is an in-progress state using the loading icon.
     */
    LOGIN_LOGGING(
        stateInfoRes = R.string.dialog_state_login_logging,
        stateImgRes = R.mipmap.ic_state_loading
    ),
    LOGIN_LOGGING_OUT(
        stateInfoRes = R.string.dialog_state_login_logging_out,
        stateImgRes = R.mipmap.ic_state_loading
    ),

    // ------------------------------
    // 检查更新
    // ------------------------------
    CHECK_FOR_UPDATE_CHECKING(
        stateInfoRes = R.string.dialog_state_check_for_update_checking,
        stateImgRes = R.mipmap.ic_state_loading
    ),
    /**
     * The only outcome entry outside the Bluetooth, differential and MQTT groups, shown with the
     * failure icon.
     */
    CHECK_FOR_UPDATE_TIME_OUT(
        stateInfoRes = R.string.dialog_state_check_for_update_time_out,
        stateImgRes = R.drawable.ic_state_failure
    ),


}
