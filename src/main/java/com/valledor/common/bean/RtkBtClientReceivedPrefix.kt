/*
 * Lists the reply and data prefixes expected from the device, each with a regular expression that
 * finds it at the start of a received line. Entries given only a prefix get a pattern built from
 * it, while NMEA-style, '#' and Info lines supply their own pattern and leave prefix empty.
 */
package com.valledor.common.bean

enum class RtkBtClientReceivedPrefix(val prefix: String = "", patternSuffix: String = "") {
    OK("OK", "^OK"),
    ERROR("ERROR", "^ERROR"),
    /**
     * The talker group accepts "$G" plus one listed letter, or BD, QZ or IR, so "$GNGGA" and
     * "$BDGGA" both match.
     */
    GGA(patternSuffix="^\\$(G[NPGLABDI]|BD|QZ|IR)GGA"),
    GSA(patternSuffix="^\\$(G[NPGLABDI]|BD|QZ|IR)GSA"),
    GSV(patternSuffix="^\\$(G[NPGLABDI]|BD|QZ|IR)GSV"),
    GST(patternSuffix="^\\$(G[NPGLABDI]|BD|QZ|IR)GST"),
    RMC(patternSuffix="^\\$(G[NPGLABDI]|BD|QZ|IR)RMC"),
    KSXT(patternSuffix="^\\\$KSXT"),
    GPFMI(patternSuffix="^\\\$GPFMI"),
    GPCAL(patternSuffix="^\\\$GPCAL"),
    INFOFIXRLS(patternSuffix="^Info:FixRls:"),
    PPPNAVA(patternSuffix="^#PPPNAVA"),
    SLANTAPA(patternSuffix="^#SLANTAPA"),
    SLANTSTATUSA(patternSuffix="^#SLANTSTATUSA"),
    VER("+VER"),
    DTYPE("+DTYPE"),
    DTIME("+DTIME"),
    NETINFO("+NETINFO"),
    CAMERASETUP("+CAMERASETUP"),
    EXPTIME("+EXPTIME"),
    AUTH("+AUTH"),
    MODE("+MODE"),
    BASEPOS("+BASEPOS"),
    LINK("+LINK"),
    WIFI("+WIFI"),
    PROTOCOL("+PROTOCOL"),
    ICECORSNTRIP("+ICECORSNTRIP"),
    ICECORSMQTT("+ICECORSMQTT"),
    NTRIP("+NTRIP"),
    MQTT("+MQTT"),
    RADIOP900("+RADIOP900"),
    RADIOLORA("+RADIOLORA"),
    RADIOHX("+RADIOHX"),
    RADIOMODULE("+RADIOMODULE"),
    TILT("+TILT"),
    TILTMODULE("+TILTMODULE"),
    WIFIAP("+WIFIAP"),
    LOG("+LOG"),
    DSLOCATION("+DSLOCATION"),
    USBMODE("+USBMODE"),
    LANG("+LANG"),
    LANGLIST("+LANGLIST"),
    FWDLIST("+FWDLIST"),
    DEBUGMODE("+DEBUGMODE"),
    ARCAMERAMODE("+ARCAMERAMODE"),
    LASERCAMERAMODE("+LASERCAMERAMODE"),
    LASERRANGINGMODE("+LASERRANGINGMODE"),
    BTFMIAOUTPUT("+BTFMIAOUTPUT"),
    CHECKUPDATE("+CHECKUPDATE"),
    UPPROGRESS("+UPPROGRESS"),
    DEVICEALLSTATUS("+DEVICEALLSTATUS"),
    ARCAMERAPARAM("+ARCAMERAPARAM"),
    LASERCAMERAPARAM("+LASERCAMERAPARAM"),
    SINGLEMEASUREMENT("+SINGLEMEASUREMENT"),
    ANGLECALIBRATIONDATA("+ANGLECALIBRATIONDATA")
    ;

    /**
     * The default puts a backslash before the prefix to escape its leading '+': VER gives
     * "^\+VER=", matching "+VER=1.0". This relies on every prefix-only entry starting with '+'. No
     * end anchor is used, so any text may follow.
     */
    val pattern: String = if (patternSuffix.isEmpty()) "^\\$prefix=" else patternSuffix
}
