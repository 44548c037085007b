package com.valledor.rtksurvey.bean

/**
 * Tags a BtSendData payload and takes part in its equality.
 */
enum class BtDataTypeEnum {
    AT_COMMAND,      // AT 命令类型
    RTCM_DATA,       // RTCM 数据包
    NMEA_DATA,       // NMEA 数据包
    GNSS_DATA,       // GNSS 数据
}
