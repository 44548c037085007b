package com.valledor.rtksurvey.helper

/**
 * Kind of payload a BtSendData carries.
 */
enum class DataType {
    AT_COMMAND,    // AT指令
    RTCM_DATA,     // RTCM差分数据
    NMEA_DATA,     // NMEA语句数据
    GNSS_DATA      // GNSS数据
}
