/*
 * Lists the AT commands the device side can receive, each with a full-line regular expression. A
 * command matches bare, with an "=..." argument, and with an optional single CR, LF or CRLF
 * ending.
 */
package com.valledor.common.bean

enum class RtkBtServerReceivePrefix(
    val prefix: String
) {
    VER("AT+VER"),
    DTYPE("AT+DTYPE"),
    DTIME("AT+DTIME"),
    NETINFO("AT+NETINFO"),
    CAMERASETUP("AT+CAMERASETUP"),
    EXPTIME("AT+EXPTIME"),
    AUTH("AT+AUTH"),
    MODE("AT+MODE"),
    BASEPOS("AT+BASEPOS"),
    LINK("AT+LINK"),
    WIFI("AT+WIFI"),
    PROTOCOL("AT+PROTOCOL"),
    ICECORSNTRIP("AT+ICECORSNTRIP"),
    ICECORSMQTT("AT+ICECORSMQTT"),
    NTRIP("AT+NTRIP"),
    MQTT("AT+MQTT"),
    RADIOP900("AT+RADIOP900"),
    RADIOLORA("AT+RADIOLORA"),
    RADIOHX("AT+RADIOHX"),
    RADIOMODULE("AT+RADIOMODULE"),
    TILT("AT+TILT"),
    TILTMODULE("AT+TILTMODULE"),
    WIFIAP("AT+WIFIAP"),
    LOG("AT+LOG"),
    USBMODE("AT+USBMODE"),
    LANG("AT+LANG"),
    LANGLIST("AT+LANGLIST"),
    FWD("AT+FWD"),
    FWDLIST("AT+FWDLIST"),
    DEBUGMODE("AT+DEBUGMODE"),
    ARCAMERAMODE("AT+ARCAMERAMODE"),
    LASERCAMERAMODE("AT+LASERCAMERAMODE"),
    LASERRANGINGMODE("AT+LASERRANGINGMODE"),
    BTFMIAOUTPUT("AT+BTFMIAOUTPUT"),
    UPDATE("AT+UPDATE"),
    CHECKUPDATE("AT+CHECKUPDATE"),
    UPPROGRESS("AT+UPPROGRESS"),
    DEVICEALLSTATUS("AT+DEVICEALLSTATUS"),
    CALIBRATIONSTEP1("AT+CALIBRATIONSTEP1"),
    CALIBRATIONSTEP2("AT+CALIBRATIONSTEP2"),
    ARCAMERAPARAM("AT+ARCAMERAPARAM"),
    LASERCAMERAPARAM("AT+LASERCAMERAPARAM"),
    SINGLEMEASUREMENT("AT+SINGLEMEASUREMENT"),
    ANGLECALIBRATIONDATA("AT+ANGLECALIBRATIONDATA"),
    ANGLECALIBRATIONCONFIG("AT+ANGLECALIBRATIONCONFIG"),
    /**
     * The RESTART entry carries the command text "AT+RESET".
     */
    RESTART("AT+RESET"),
    RESTORE("AT+RESTORE")
    ;

    /**
     * Only '+' is escaped, which holds because these prefixes contain just letters, digits and
     * '+'. Example: "AT+FWD" gives "^AT\+FWD(=.*)?(\r\n|\r|\n)?$", which accepts "AT+FWD=1\r\n"
     * but not "AT+FWDLIST", because after the command only '=', a line ending or the end may
     * follow. The '.' does not match CR or LF, so the argument stops before the ending.
     */
    val pattern: String = "^${
        prefix.replace(
            "+",
            "\\+"
        )
    }(=.*)?(\r\n|\r|\n)?$"
}
