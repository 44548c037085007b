/*
 * Each constant pairs a kind of line received from the device with a regex anchored by ^, so only
 * the start of a line is tested. Each plus sign is escaped, and each +XXX= pattern ends with '=',
 * which is what keeps such patterns apart.
 */
package com.valledor.rtksurvey.bean

/**
 * 客户端接收到的消息类型
 */
enum class RtkBtClientReceivedPrefix(val pattern: String) {
    OK("^OK"),                  // 成功返回
    ERROR("^ERROR"),            // 错误返回
    /**
     * The talker group accepts G followed by one of N, P, G, L, A, B, D or I, or else BD, QZ or
     * IR. For example, both $GNGGA and $BDGGA match this pattern.
     */
    GGA("^\\$(G[NPGLABDI]|BD|QZ|IR)GGA"),           // 定位信息
    GSA("^\\$(G[NPGLABDI]|BD|QZ|IR)GSA"),           // 当前使用的卫星信息
    GSV("^\\$(G[NPGLABDI]|BD|QZ|IR)GSV"),           // 可见卫星信息
    RMC("^\\$(G[NPGLABDI]|BD|QZ|IR)RMC"),           // 推荐最小数据
    GST("^\\$(G[NPGLABDI]|BD|QZ|IR)GST"),
    KSXT("^\\\$KSXT"),

    GPFMI("^\\\$GPFMI"),

    GPCAL("^\\\$GPCAL"),

    INFOFIXRLS("^Info:FixRls:"),
    PPPNAVA("^#PPPNAVA"),
    SLANTAPA("^#SLANTAPA"),

    SLANTSTATUSA("^#SLANTSTATUSA"),
    VER("^\\+VER="),
    DTYPE("^\\+DTYPE="),
    CAMERASETUP("^\\+CAMERASETUP="),
    EXPTIME("^\\+EXPTIME="),
    MODE("^\\+MODE="),
    BASEPOS("^\\+BASEPOS="),
    LINK("^\\+LINK="),
    WIFI("^\\+WIFI="),
    PROTOCOL("^\\+PROTOCOL="),
    ICECORSNTRIP("^\\+ICECORSNTRIP="),
    NTRIP("^\\+NTRIP="),
    MQTT("^\\+MQTT="),
    /**
     * The trailing '=' keeps "+TILTMODULE=..." from matching TILT, because the character after
     * TILT would be M.
     */
    TILT("^\\+TILT="),
    TILTMODULE("^\\+TILTMODULE="),
    WIFIAP("^\\+WIFIAP="),
    LOG("^\\+LOG="),
    DSLOCATION("^\\+DSLOCATION="),
    USBMODE("^\\+USBMODE="),
    DEBUGMODE("^\\+DEBUGMODE="),
    ARCAMERAMODE("^\\+ARCAMERAMODE="),
    LASERCAMERAMODE("^\\+LASERCAMERAMODE="),
    LASERRANGINGMODE("^\\+LASERRANGINGMODE="),
    CHECKUPDATE("^\\+CHECKUPDATE="),
    UPPROGRESS("^\\+UPPROGRESS="),
    DEVICEALLSTATUS("^\\+DEVICEALLSTATUS="),
    ARCAMERAPARAM("^\\+ARCAMERAPARAM="),
    LASERCAMERAPARAM("^\\+LASERCAMERAPARAM="),
    SINGLEMEASUREMENT("^\\+SINGLEMEASUREMENT="),
    ANGLECALIBRATIONDATA("^\\+ANGLECALIBRATIONDATA="),
}
