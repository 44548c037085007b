/*
 * Lists the AT command prefixes, as plain strings rather than regexes. Most of them have a +XXX=
 * response pattern of the same name in RtkBtClientReceivedPrefix. The semicolon after the last
 * constant is allowed but has no effect here.
 */
package com.valledor.rtksurvey.bean

/**
 * 服务端的枚举类型
 */
enum class RtkBtServerReceivePrefix(val prefix: String) {
    VER("AT+VER"),                  // AT+VER，查询RTK设备型号
    DTYPE("AT+DTYPE"),              // AT+DTYPE="XXX"，查询某设备名称
    CAMERASETUP("AT+CAMERASETUP"),  // AT+CAMERASETUP="XXX"，摄像头设置
    EXPTIME("AT+EXPTIME"),          // AT+EXPTIME="XXX"，摄像头曝光时间
    MODE("AT+MODE"),                // AT+MODE="XXX"，查询设定RTK计算模式
    BASEPOS("AT+BASEPOS"),          // AT+BASEPOS="XXX"，RTK基准站
    LINK("AT+LINK"),                // AT+LINK="XXX"，配置串口输出流和波特率
    WIFI("AT+WIFI"),                // AT+WIFI="XXX"，查询设定WiFi状态
    PROTOCOL("AT+PROTOCOL"),        // AT+PROTOCOL="XXX"，通信协议的设置指令
    ICECORSNTRIP("AT+ICECORSNTRIP"),            // AT+ICECORSNTRIP="XXX"，CORS服务配置
    NTRIP("AT+NTRIP"),              // AT+NTRIP="XXX"，NTRIP账户查询／设置
    /**
     * As bare strings, AT+TILT is itself a prefix of AT+TILTMODULE, and AT+WIFI is a prefix of
     * AT+WIFIAP. A plain starts-with test cannot tell either pair apart unless the longer command
     * is checked first or the character after the prefix is checked.
     */
    TILT("AT+TILT"),                // AT+TILT="XXX"，倾斜设置
    TILTMODULE("AT+TILTMODULE"),    // AT+TILTMODULE="XXX"，倾斜模块的配置指令
    WIFIAP("AT+WIFIAP"),            // AT+WIFIAP="XXX"，设置 WiFi 热点指令
    LOG("AT+LOG"),                  // AT+LOG="XXX"，配置数据保存
    USBMODE("AT+USBMODE"),          // AT+USBMODE="XXX"，配置USB模式
    DEBUGMODE("AT+DEBUGMODE"),      // AT+DEBUGMODE="XXX"，配置调试信息开关
    ARCAMERAMODE("AT+ARCAMERAMODE"),    // AT+ARCAMERAMODE="XXX"，AR 摄像头模式
    LASERCAMERAMODE("AT+LASERCAMERAMODE"),  // AT+LASERCAMERAMODE="XXX"，激光摄像头模式
    LASERRANGINGMODE("AT+LASERRANGINGMODE"),    // AT+LASERRANGINGMODE="XXX"，激光测距模式
    UPDATE("AT+UPDATE"),            // AT+UPDATE="XXX"，固件升级
    CHECKUPDATE("AT+CHECKUPDATE"),  // AT+CHECKUPDATE，获取版本更新情况
    UPPROGRESS("AT+UPPROGRESS"),    // AT+UPPROGRESS，升级进度消息
    DEVICEALLSTATUS("AT+DEVICEALLSTATUS"),  // AT+DEVICEALLSTATUS，返回所有设备的状态
    CALIBRATIONSTEP1("AT+CALIBRATIONSTEP1"),    // AT+CALIBRATIONSTEP1，校准第1步
    CALIBRATIONSTEP2("AT+CALIBRATIONSTEP2"),    // AT+CALIBRATIONSTEP2，校准第2步
    ARCAMERAPARAM("AT+ARCAMERAPARAM"),          // AT+ARCAMERAPARAM="XXX"，AR摄像头参数
    LASERCAMERAPARAM("AT+LASERCAMERAPARAM"),    // AT+LASERCAMERAPARAM="XXX"，激光摄像头参数
    SINGLEMEASUREMENT("AT+SINGLEMEASUREMENT"),  // AT+SINGLEMEASUREMENT="XXX"，单次测量
    ANGLECALIBRATIONDATA("AT+ANGLECALIBRATIONDATA"),    // AT+ANGLECALIBRATIONDATA="XXX"，角度校准数据
    ANGLECALIBRATIONCONFIG("AT+ANGLECALIBRATIONCONFIG"),// AT+ANGLECALIBRATIONCONFIG="XXX"，角度校准配置
    /**
     * The constant's name, RESTART, and its text, AT+RESET, differ. Code that uses name gets
     * "RESTART", while code that uses prefix gets "AT+RESET".
     */
    RESTART("AT+RESET"),                        // AT+RESET="XXX"，固件重启
    RESTORE("AT+RESTORE");                      // AT+RESTORE="XXX"，固件恢复出厂设置
}
