/*
 * Builds AT-style command strings for an RTK receiver, and defines enums that map the short codes
 * used in those commands and replies to named values. Each query method returns a fixed constant,
 * usually of the form AT+NAME=?. Each setter fills a %s template through String.format, in the
 * order the arguments are given. Every command ends with CR LF. The object keeps no mutable state,
 * so calls can come in any order, and it only produces strings, never sending them; enum
 * companions turn a reply field back into an entry and fall back to a fixed default when nothing
 * matches.
 */
package com.valledor.common.bean

import java.util.Locale

/**
 * RTK 设备命令工具类，用于生成与 RTK 设备通信的命令字符串。
 * 提供获取设备信息、设置参数、触发操作等功能。
 */
object RtkCmd {


    /**
     * Codes for the receiver's work mode. setWorkMode sends the mode string, and fromMode maps a
     * field back to an entry. Because firstOrNull returns the first match, a code that appeared
     * twice would hide the later entry.
     */
    enum class WorkModeParam(val mode: String) {
        WORK_MODE_MEASUREMENT_STATION("0"),
        WORK_MODE_AUTONOMOUS_POSITIONING_REFERENCE_STATION("1"),
        WORK_MODE_SPECIFY_COORDINATE_REFERENCE_STATION("2"),
        WORK_MODE_DYNAMIC_REFERENCE_STATION("3"),
        WORK_MODE_STATIC_MEASUREMENT("4"),
        WORK_MODE_PPK("5");

        companion object {
            fun fromMode(mode: String?): WorkModeParam {
                // Linear scan using exact, case-sensitive string equality, with no trimming.
                // fromMode("5") gives WORK_MODE_PPK, while null, "9" or " 5" all fall back to
                // WORK_MODE_MEASUREMENT_STATION, so an unknown value cannot be told apart from a
                // real "0".
                return values().firstOrNull { it.mode == mode } ?: WORK_MODE_MEASUREMENT_STATION
            }
        }
    }


    /**
     * Data link codes sent by setDataLink. Only mode goes into the command, so reordering entries
     * leaves the output unchanged, but editing a code string changes what is sent.
     */
    enum class DataLinkParam(val mode: String) {
        DATA_LINK_BT("0"),
        DATA_LINK_4G("1"),
        DATA_LINK_WIFI("2"),
        DATA_LINK_LORA("3"),
        DATA_LINK_P900("4"),
        DATA_LINK_RADIO("5"),
        DATA_LINK_BDS_STAR_BASED_DIFFERENCE("6"),
        DATA_LINK_GALILEO_STAR_BASED_DIFFERENCE("7");

        companion object {
            /**
             * The fallback is DATA_LINK_4G, not the first entry: null or an unmatched value such
             * as "8" yields the 4G entry with code "1", not Bluetooth.
             */
            fun fromMode(mode: String?): DataLinkParam =
                values().firstOrNull { it.mode == mode } ?: DATA_LINK_4G
        }
    }



    /**
     * Off/on codes. fromMode maps "1" to DATA_STORAGE_MODE_ON and everything else, including null,
     * to DATA_STORAGE_MODE_OFF.
     */
    enum class DataStorageModeParam(val mode: String) {
        DATA_STORAGE_MODE_OFF("0"),
        DATA_STORAGE_MODE_ON("1");

        companion object {
            fun fromMode(mode: String?): DataStorageModeParam {
                return values().firstOrNull { it.mode == mode } ?: DATA_STORAGE_MODE_OFF
            }
        }
    }


    /**
     * Storage location codes, passed to setDsLocation as the raw mode string. fromMode maps
     * anything except "1" to INTERNAL_STORAGE.
     */
    enum class DataStorageLocationModeParam(val mode: String) {
        INTERNAL_STORAGE("0"),
        EXTERNAL_STORAGE("1");

        companion object {
            fun fromMode(mode: String?): DataStorageLocationModeParam {
                return values().firstOrNull { it.mode == mode } ?: INTERNAL_STORAGE
            }
        }
    }


    /**
     * Protocol codes for setProtocol. "-1" is the only negative code and names the no-protocol
     * state.
     */
    enum class NetworkProtocolParam(val mode: String) {
        NETWORK_PROTOCOL_NONE("-1"),
        NETWORK_PROTOCOL_QX("0"),
        NETWORK_PROTOCOL_CMCC("1"),
        NETWORK_PROTOCOL_ICE_NTRIP("2"),
        NETWORK_PROTOCOL_ICE_MQTT("3"),
        NETWORK_PROTOCOL_NTRIP("4"),
        NETWORK_PROTOCOL_MQTT("5"),
        NETWORK_PROTOCOL_RADIO("6");

        companion object {
            fun fromMode(mode: String?): NetworkProtocolParam {
                // The fallback is NETWORK_PROTOCOL_NTRIP ("4"), not NONE. Only the literal "-1"
                // yields NETWORK_PROTOCOL_NONE, while null or an unknown code such as "7" reads as
                // NTRIP.
                return values().firstOrNull { it.mode == mode } ?: NETWORK_PROTOCOL_NTRIP
            }
        }
    }



    /**
     * USB mode codes for setUsbMode, which takes a raw string, so callers pass entry.mode;
     * MOUNT_EXTERNAL_STORAGE.mode gives "AT+USBMODE=3\r\n".
     */
    enum class UsbWorkModeEnum(
        val mode: String,
    ) {
        CHARGE_MODE("0"),
        VIRTUAL_SERIAL_PORT("1"),
        MOUNT_INTERNAL_STORAGE("2"),
        MOUNT_EXTERNAL_STORAGE("3");


        companion object {
            fun fromMode(mode: String?): UsbWorkModeEnum {
                // Null or any unmatched mode maps to CHARGE_MODE, code "0".
                return values().firstOrNull { it.mode == mode } ?: CHARGE_MODE
            }
        }
    }

    /**
     * Radio protocol codes are upper-case words and travel unchanged in the first field of
     * setRadioHx.
     */
    enum class RadioWorkModeParam(val mode: String) {
        RADIO_WORK_MODE_TRIMTALK("TRIMTALK"),
        RADIO_WORK_MODE_TRANSEOT("TRANSEOT"),
        RADIO_WORK_MODE_TRIMMK3("TRIMMK3"),
        RADIO_WORK_MODE_TT450S("TT450S"),
        RADIO_WORK_MODE_SOUTH("SOUTH"),
        RADIO_WORK_MODE_SATEL("SATEL");

        companion object {
            fun fromMode(mode: String?): RadioWorkModeParam {
                // Matching is case-sensitive, so "satel" does not match SATEL and falls back to
                // RADIO_WORK_MODE_TRIMTALK, as null does.
                return values().firstOrNull { it.mode == mode } ?: RADIO_WORK_MODE_TRIMTALK
            }
        }
    }


    /**
     * Each entry pairs the code that goes into a command (mode) with the air rate as displayed
     * (rate). Codes are not contiguous, with "1" and "3" absent. Rates are not in ascending order
     * of code either (19200 sits at "4", 11000 at "5"), so neither string can be worked out from
     * the other by arithmetic.
     */
    enum class RadioAirRateParam(val mode: String, val rate: String) {
        RADIO_AIR_RATE_4800("0", "4800"),
        RADIO_AIR_RATE_9600("2", "9600"),
        RADIO_AIR_RATE_19200("4", "19200"),
        RADIO_AIR_RATE_11000("5", "11000"),
        RADIO_AIR_RATE_12000("6", "12000"),
        RADIO_AIR_RATE_15000("7", "15000"),
        RADIO_AIR_RATE_18000("8", "18000");

        companion object {
            fun fromMode(mode: String?): RadioAirRateParam {
                // Example: fromMode("4") gives RADIO_AIR_RATE_19200, while fromMode("1") or
                // fromMode(null) falls back to RADIO_AIR_RATE_4800.
                return values().firstOrNull { it.mode == mode } ?: RADIO_AIR_RATE_4800
            }

            fun fromRate(rate: String?): RadioAirRateParam {
                // Reverse lookup by displayed rate, which turns a chosen rate into its code:
                // fromRate("15000").mode is "7", the value the airRate field of setRadioHx
                // expects. An unknown rate such as "38400" returns RADIO_AIR_RATE_4800, code "0".
                return values().firstOrNull { it.rate == rate } ?: RADIO_AIR_RATE_4800
            }
        }
    }

    /**
     * Hotspot off/on codes. setWifiAp takes a raw string, so passing WIFI_AP_MODE_ON.mode produces
     * "AT+WIFIAP=1\r\n".
     */
    enum class WifiApModeParam(val mode: String) {
        WIFI_AP_MODE_OFF("0"),
        WIFI_AP_MODE_ON("1");

        companion object {
            fun fromMode(mode: String?): WifiApModeParam {
                return values().firstOrNull { it.mode == mode } ?: WIFI_AP_MODE_OFF
            }
        }
    }


    /**
     * Off/on codes for setBtFmiaOutputMode. fromMode maps everything except "1" to off.
     */
    enum class BtFmiaOutputModeEnum(val mode: String) {
        BT_FMIA_OUTPUT_MODE_OFF("0"),
        BT_FMIA_OUTPUT_MODE_ON("1");

        companion object {
            fun fromMode(mode: String?): BtFmiaOutputModeEnum {
                return values().firstOrNull { it.mode == mode } ?: BT_FMIA_OUTPUT_MODE_OFF
            }
        }
    }

    /**
     * Activation state. The lookup field is status rather than mode, and fromStatus returns
     * NOT_ACTIVATED for null or any value other than "1".
     */
    enum class ActivationStatus(val status: String) {
        NOT_ACTIVATED("0"),
        ACTIVATED("1");

        companion object {
            fun fromStatus(status: String?): ActivationStatus {
                return values().firstOrNull { it.status == status } ?: NOT_ACTIVATED
            }
        }
    }

    /**
     * Module names sent by setRadioModule. An unmatched name falls back to RADIO_MODULE_LORA, so a
     * lower-case "hx" reads as LORA, not HX.
     */
    enum class RadioModuleParam(val module: String) {
        RADIO_MODULE_P900("P900"),
        RADIO_MODULE_LORA("LORA"),
        RADIO_MODULE_HX("HX");

        companion object {
            fun fromMode(module: String?): RadioModuleParam {
                return values().firstOrNull { it.module == module } ?: RADIO_MODULE_LORA
            }
        }
    }


    /**
     * Debug off/on codes for setDebugMode. fromMode treats anything but "1" as off.
     */
    enum class DebugModeEnum(val mode: String) {
        DEBUG_MODE_OFF("0"),
        DEBUG_MODE_ON("1");

        companion object {
            fun fromMode(mode: String?): DebugModeEnum {
                return values().firstOrNull { it.mode == mode } ?: DEBUG_MODE_OFF
            }
        }
    }


    /**
     * Device type strings. For the handheld and board entries the enum name differs from the
     * string (HANDHELD660V3RTK carries "660V3RTK"), so a received value must be compared with
     * type, not with name or valueOf. This enum defines no lookup helper.
     */
    enum class DeviceTypeEnum(val type: String) {
        CUBERTK("CUBERTK"),
        CUBERTK_LINUX("CUBERTK_LINUX"),
        CUBERTK_ANDROID("CUBERTK_ANDROID"),
        ROUNDRTK("ROUNDRTK"),
        HANDHELD660V2RTK("660V2RTK"),
        HANDHELD660V3RTK("660V3RTK"),
        HANDHELD660V4RTK("660V4RTK"),
        BOARD780EAFBC("780EAFBC"),
        C10("C10"),
        D10("D10"),
        M10("M10"),
        P10("P10");
    }


    /**
     * Connection states, with negative codes for failures. There is no lookup helper, so a value
     * is matched by comparing it with status; for example, "-99" is RECONNECTION_FAILED.
     */
    enum class NtripStatusEnum(val status: String) {
        DISCONNECTED("0"),
        TCP_CONNECTED("1"),
        COMMUNICATING("2"),
        AUTHENTICATION_FAILED("-1"),
        RECONNECTION_FAILED("-99");
    }


    /**
     * Positioning solution codes. The set has gaps: "3" and "6" have no entry.
     */
    enum class RtkStatusEnum(val status: String) {
        NOT_FIX("0"),
        SINGLE("1"),
        PSEUDO("2"),
        FIXED("4"),
        FLOAT("5"),
        BASE_STATION_MODE("7");

        companion object {
            fun fromStatus(status: String?): RtkStatusEnum {
                // fromStatus("4") gives FIXED. Null, "3" and "6" fall back to NOT_FIX, so any
                // unlisted code is reported as no fix.
                return values().firstOrNull { it.status == status } ?: NOT_FIX
            }
        }
    }


    /**
     * Update check results, written as word tokens rather than digits. A comparison against status
     * is exact and case-sensitive.
     */
    enum class UpdateStatusEnum(val status: String) {
        NO_NETWORK("NONET"),
        NO_NEW_VERSION("NOUP"),
        HAS_NEW_VERSION("NEWVERSION");
    }




    /**
     * Tilt module names, sent by setTiltModule.
     */
    enum class TiltMeasurementModuleParam(val module: String) {
        TILT_MEASUREMENT_MODULE_UM981("UM981"),
        TILT_MEASUREMENT_MODULE_IM23("IM23");

        companion object {
            fun fromModule(module: String?): TiltMeasurementModuleParam {
                // Null or an unmatched name falls back to TILT_MEASUREMENT_MODULE_IM23, the second
                // entry rather than the first.
                return values().firstOrNull { it.module == module } ?: TILT_MEASUREMENT_MODULE_IM23
            }
        }
    }


    /**
     * Inertial navigation states, written as mixed-case tokens. "ready" in lower case matches
     * nothing, since comparisons against status are exact.
     */
    enum class FMIInertialNavigationStatusEnum(val status: String) {
        FINIT("FInit"),
        READY("Ready"),
        INACCURATE("Inaccurate"),
        F_RESET("FReset");
    }


    /**
     * Calibration progress tokens: four stage tokens followed by FixRlsOK. The same names appear
     * again as the bits FIX_RLS_STAGE1 to FIX_RLS_OK in FMITiltMeasurementStatusEnum.
     */
    enum class FMIInstallationAngleCalibrationStatusEnum(val status: String) {
        FIX_RLS_STAGE1("FixRlsStage1"),
        FIX_RLS_STAGE2("FixRlsStage2"),
        FIX_RLS_STAGE3("FixRlsStage3"),
        FIX_RLS_STAGE4("FixRlsStage4"),
        FIX_RLS_OK("FixRlsOK")
    }



    /**
     * Tilt measurement states, written as upper-case tokens. This enum defines no lookup helper,
     * so values are compared with status directly.
     */
    enum class RTKTiltMeasurementStatusEnum(val status: String) {
        WAITING("WAITING"),
        STATIC("STATIC"),
        RTKNOFIX("RTKNOFIX"),
        MOVING("MOVING"),
        INSBIGERR("INSBIGERR"),
        CONVERGENCE("CONVERGENCE");

    }

    /**
     * Tilt off/on codes. The mode goes in the first field of setTilt.
     */
    enum class TiltMeasurementModeParam(val mode: String) {
        TILT_MEASUREMENT_MODE_OFF("0"),
        TILT_MEASUREMENT_MODE_ON("1");

        companion object {
            fun fromMode(mode: String?): TiltMeasurementModeParam {
                // Anything other than "1", including null, reads as TILT_MEASUREMENT_MODE_OFF.
                return values().firstOrNull { it.mode == mode } ?: TILT_MEASUREMENT_MODE_OFF
            }
        }
    }


    /**
     * Two-state calibration progress tokens, compared exactly against status.
     */
    enum class EP614InstallationAngleCalibrationStatusEnum(val status: String) {
        CALIBRATING("Calibrating"),
        COMPLETED("Completed");

    }


    /**
     * Each entry is a single bit, so one status word can hold several states at once; test for a
     * state with (word and entry.bitMask) != 0, not with equality. Example: the word 0x402
     * contains READY (0x02) and FIX_RLS_OK (0x400) and no other entry. Bits 0x800, 0x1000 and
     * 0x8000 have no entry, so such tests ignore them.
     */
    enum class FMITiltMeasurementStatusEnum(val bitMask: Int) {
        FINIT(0x01),
        READY(0x02),
        INACCURATE(0x04),
        TILT_REJECT(0x08),
        GNSS_REJECT(0x10),
        F_RESET(0x20),
        FIX_RLS_STAGE1(0x40),
        FIX_RLS_STAGE2(0x80),
        FIX_RLS_STAGE3(0x100),
        FIX_RLS_STAGE4(0x200),
        FIX_RLS_OK(0x400),
        DIRECTION1(0x2000),
        DIRECTION2(0x4000),
        GNSS_LOST(0x10000),
        F_INIT_OK(0x20000),
        PPS_READY(0x40000),
        SYNC_READY(0x80000),
        GNSS_CONNECT(0x100000)
    }




    /**
     * AR camera off/on codes for setARCameraMode. fromMode defaults to off for null or unknown
     * input.
     */
    enum class ARCameraModeEnum(val mode: String) {
        AR_CAMERA_MODE_OFF("0"),
        AR_CAMERA_MODE_ON("1");

        companion object {
            fun fromMode(mode: String?): ARCameraModeEnum {
                return values().firstOrNull { it.mode == mode } ?: AR_CAMERA_MODE_OFF
            }
        }
    }


    /**
     * Camera configuration kinds, written as upper-case tokens. No lookup helper is defined, so
     * compare values against type.
     */
    enum class CameraSetupEnum(val type: String) {
        SINGLE("SINGLE"),
        SINGLE_LASER("SINGLE_LASER"),
        DUAL_LASER("DUAL_LASER");

    }

    /**
     * Laser camera off/on codes for setLaserCameraMode. fromMode maps everything except "1" to
     * off.
     */
    enum class LaserCameraModeEnum(val mode: String) {
        LASER_CAMERA_MODE_OFF("0"),
        LASER_CAMERA_MODE_ON("1");

        companion object {
            fun fromMode(mode: String?): LaserCameraModeEnum {
                return values().firstOrNull { it.mode == mode } ?: LASER_CAMERA_MODE_OFF
            }
        }
    }

    /**
     * Laser ranging off/on codes for setLaserRangingMode. fromMode maps everything except "1" to
     * off.
     */
    enum class LaserRangingModeEnum(val mode: String) {
        LASER_RANGING_MODE_OFF("0"),
        LASER_RANGING_MODE_ON("1");

        companion object {
            fun fromMode(mode: String?): LaserRangingModeEnum {
                return values().firstOrNull { it.mode == mode } ?: LASER_RANGING_MODE_OFF
            }
        }
    }



    /** AT+VER */
    private const val VER = "AT+VER\r\n"

    /** AT+RESET */
    private const val RESTART = "AT+RESET\r\n"

    /** AT+AUTH=? */
    private const val AUTH = "AT+AUTH=?\r\n"

    /** AT+AUTH=%s */
    private const val AUTH_WRITE = "AT+AUTH=%s\r\n"

    /** AT+NETINFO=? */
    private const val NETINFO = "AT+NETINFO=?\r\n"

    /** AT+UPDATE */
    private const val UPDATE = "AT+UPDATE\r\n"

    /** AT+RESTORE */
    private const val RESTORE = "AT+RESTORE\r\n"

    /** AT+LOG=? */
    private const val LOG = "AT+LOG=?\r\n"

    /** AT+LOG=%s */
    private const val LOG_WRITE = "AT+LOG=%s\r\n"

    /** AT+DTIME */
    private const val DTIME = "AT+DTIME\r\n"

    /** AT+DTYPE */
    private const val DTYPE = "AT+DTYPE\r\n"

    /** AT+LANG=? */
    private const val LANG = "AT+LANG=?\r\n"

    /** AT+LANG=%s */
    private const val LANG_WRITE = "AT+LANG=%s\r\n"

    /** AT+LANGLIST=? */
    private const val LANGLIST = "AT+LANGLIST=?\r\n"

    /** AT+MODE=? */
    private const val MODE = "AT+MODE=?\r\n"

    /** AT+MODE=%s */
    private const val MODE_WRITE = "AT+MODE=%s\r\n"

    /** AT+LINK=? */
    private const val LINK = "AT+LINK=?\r\n"

    /** AT+LINK=%s */
    private const val LINK_WRITE = "AT+LINK=%s\r\n"

    /** AT+BASEPOS=? */
    private const val BASEPOS = "AT+BASEPOS=?\r\n"

    /** AT+BASEPOS=%s,%s,%s */
    private const val BASEPOS_WRITE = "AT+BASEPOS=%s,%s,%s\r\n"

    /** AT+FWDLIST=? */
    private const val FWDLIST = "AT+FWDLIST=?\r\n"

    /** AT+FWD=%s，参数为以 "|" 连接的 "源,目的,状态" 列表 */
    private const val FWD_WRITE = "AT+FWD=%s\r\n"

    /** AT+PROTOCOL=? */
    private const val PROTOCOL = "AT+PROTOCOL=?\r\n"

    /** AT+PROTOCOL=%s */
    private const val PROTOCOL_WRITE = "AT+PROTOCOL=%s\r\n"

    /** AT+WIFI=? */
    private const val WIFI = "AT+WIFI=?\r\n"

    /** AT+WIFI=%s,%s */
    private const val WIFI_WRITE = "AT+WIFI=%s,%s\r\n"

    /** AT+WIFIAP=? */
    private const val WIFIAP = "AT+WIFIAP=?\r\n"

    /** AT+WIFIAP=%s */
    private const val WIFIAP_WRITE = "AT+WIFIAP=%s\r\n"

    /** AT+RADIO900=? */
    private const val RADIOP900 = "AT+RADIO900=?\r\n"

    /** AT+RADIO900=%s */
    private const val RADIOP900_WRITE = "AT+RADIO900=%s\r\n"

    /** AT+RADIOLORA=? */
    private const val RADIOLORA = "AT+RADIOLORA=?\r\n"

    /** AT+RADIOLORA=%s,%s */
    private const val RADIOLORA_WRITE = "AT+RADIOLORA=%s,%s\r\n"

    /** AT+RADIOHX=? */
    private const val RADIOHX = "AT+RADIOHX=?\r\n"

    /** AT+RADIOHX=%s,%s,%s,%s */
    private const val RADIOHX_WRITE = "AT+RADIOHX=%s,%s,%s,%s\r\n"

    /** AT+MQTT=? */
    private const val MQTT = "AT+MQTT=?\r\n"

    /** AT+MQTT=%s,%s,%s,%s,%s,%s */
    private const val MQTT_WRITE = "AT+MQTT=%s,%s,%s,%s,%s,%s\r\n"

    /** AT+USBMODE=? */
    private const val USBMODE = "AT+USBMODE=?\r\n"

    /** AT+USBMODE=%s */
    private const val USBMODE_WRITE = "AT+USBMODE=%s\r\n"

    /** AT+EXPTIME=? */
    private const val EXPTIME = "AT+EXPTIME=?\r\n"

    /** AT+NTRIP=? */
    private const val NTRIP = "AT+NTRIP=?\r\n"

    /** AT+NTRIP=%s,%s,%s,%s,%s */
    private const val NTRIP_WRITE = "AT+NTRIP=%s,%s,%s,%s,%s\r\n"

    /** AT+DEBUGMODE=? */
    private const val DEBUGMODE = "AT+DEBUGMODE=?\r\n"

    /** AT+DEBUGMODE=%s */
    private const val DEBUGMODE_WRITE = "AT+DEBUGMODE=%s\r\n"

    /** AT+UPPROGRESS=? */
    private const val UPPROGRESS = "AT+UPPROGRESS=?\r\n"

    /** AT+BTFMIAOUTPUT=? */
    private const val BTFMIAOUPUT = "AT+BTFMIAOUTPUT=?\r\n"

    /** AT+BTFMIAOUTPUT=%s */
    private const val BTFMIAOUPUT_WRITE = "AT+BTFMIAOUTPUT=%s\r\n"

    /** AT+DSLOCATION=? */
    private const val DSLOCATION = "AT+DSLOCATION=?\r\n"

    /** AT+DSLOCATION=%s */
    private const val DSLOCATION_WRITE = "AT+DSLOCATION=%s\r\n"

    /** AT+RADIOMODULE=? */
    private const val RADIOMODULE = "AT+RADIOMODULE=?\r\n"

    /** AT+RADIOMODULE=%s */
    private const val RADIOMODULE_WRITE = "AT+RADIOMODULE=%s\r\n"

    /** AT+CHECKUPDATE=? */
    private const val CHECKUPDATE = "AT+CHECKUPDATE=?\r\n"

    /** AT+TILTMODULE=? */
    private const val TILTMODULE = "AT+TILTMODULE=?\r\n"

    /** AT+TILT=? */
    private const val TILT = "AT+TILT=?\r\n"

    /** AT+TILT=%s,%s */
    private const val TILT_WRITE = "AT+TILT=%s,%s\r\n"

    /** AT+TILTMODULE=%s */
    private const val TILTMODULE_WRITE = "AT+TILTMODULE=%s\r\n"

    /** AT+DEVICEALLSTATUS=? */
    private const val DEVICEALLSTATUS = "AT+DEVICEALLSTATUS=?\r\n"

    /** AT+ICECORSNTRIP=? */
    private const val ICECORSNTRIP = "AT+ICECORSNTRIP=?\r\n"

    /** AT+ICECORSNTRIP=%s,%s,%s,%s */
    private const val ICECORSNTRIP_WRITE = "AT+ICECORSNTRIP=%s,%s,%s,%s\r\n"

    /** AT+ICECORSMQTT=? */
    private const val ICECORSMQTT = "AT+ICECORSMQTT=?\r\n"

    /** AT+ICECORSMQTT=%s,%s,%s,%s */
    private const val ICECORSMQTT_WRITE = "AT+ICECORSMQTT=%s,%s,%s,%s\r\n"

    /** AT+ARCAMERAMODE=? */
    private const val ARCAMERAMODE = "AT+ARCAMERAMODE=?\r\n"

    /** AT+ARCAMERAMODE=%s */
    private const val ARCAMERAMODE_WRITE = "AT+ARCAMERAMODE=%s\r\n"

    /** AT+ARCAMERAPARAM=? */
    private const val ARCAMERAPARAM = "AT+ARCAMERAPARAM=?\r\n"

    /** AT+ARCAMERAPARAM=%s */
    private const val ARCAMERAPARAM_WRITE = "AT+ARCAMERAPARAM=%s\r\n"

    /** AT+CAMERASETUP=? */
    private const val CAMERASETUP = "AT+CAMERASETUP=?\r\n"

    /** AT+LASERCAMERAMODE=? */
    private const val LASERCAMERAMODE = "AT+LASERCAMERAMODE=?\r\n"

    /** AT+LASERCAMERAMODE=%s */
    private const val LASERCAMERAMODE_WRITE = "AT+LASERCAMERAMODE=%s\r\n"

    /** AT+LASERCAMERAPARAM=? */
    private const val LASERCAMERAPARAM = "AT+LASERCAMERAPARAM=?\r\n"

    /** AT+LASERCAMERAPARAM=%s */
    private const val LASERCAMERAPARAM_WRITE = "AT+LASERCAMERAPARAM=%s\r\n"

    /** AT+SINGLEMEASUREMENT=? */
    private const val SINGLEMEASUREMENT = "AT+SINGLEMEASUREMENT=?\r\n"


    /** AT+LASERRANGINGMODE=%s */
    private const val LASERRANGINGMODE_WRITE = "AT+LASERRANGINGMODE=%s\r\n"

    /** AT+ANGLECALIBRATIONDATA=? */
    private const val ANGLECALIBRATIONDATA = "AT+ANGLECALIBRATIONDATA=?\r\n"

    /** AT+ANGLECALIBRATIONCONFIG */
    private const val ANGLECALIBRATIONCONFIG = "AT+ANGLECALIBRATIONCONFIG\r\n"

    /** AT+CALIBRATIONSTEP1 */
    private const val CALIBRATIONSTEP1 = "AT+CALIBRATIONSTEP1\r\n"

    /** AT+CALIBRATIONSTEP2 */
    private const val CALIBRATIONSTEP2 = "AT+CALIBRATIONSTEP2\r\n"






    /**
     * 设置用户认证码命令
     * @param authCode 认证码字符串
     * @return 用户认证码命令字符串
     */
    fun setAuth(authCode: String): String {
        // Fills the single %s with the code unchanged, so setAuth("ABC") returns
        // "AT+AUTH=ABC\r\n". Locale.CHINA has no effect on the output, because every argument
        // formatted in this object is a String and %s just inserts its text; the same holds for
        // every setter below.
        return String.format(Locale.CHINA, AUTH_WRITE, authCode)
    }

    /**
     * 获取当前日志开启/关闭状态命令
     * @return 获取当前日志开启/关闭状态命令字符串
     */
    fun getLog(): String {
        // Returns the shared constant. Query commands take no argument and end in =? before CR LF.
        return LOG
    }

    /**
     * 设置日志开启/关闭状态命令
     * @param mode 日志模式
     * @return 日志开启/关闭状态命令字符串
     */
    fun setLog(mode: String): String {
        // The mode is not checked against any enum, so whatever string is passed lands after the
        // equals sign unchanged.
        return String.format(Locale.CHINA, LOG_WRITE, mode)
    }

    /**
     * 获取当前系统语言命令
     * @return 获取当前系统语言命令字符串
     */
    fun getLanguage(): String {
        return LANG
    }

    /**
     * 设置系统语言命令
     * @param languageCode 语言代码
     * @return 设置系统语言命令字符串
     */
    fun setLanguage(languageCode: String): String {
        // The language code is inserted as given, e.g. setLanguage("en") gives "AT+LANG=en\r\n".
        return String.format(Locale.CHINA, LANG_WRITE, languageCode)
    }

    /**
     * 获取支持的语言命令
     * @return 获取支持的语言命令字符串
     */
    fun getLanguageList(): String {
        return LANGLIST
    }

    /**
     * 获取功能（工作模式）命令
     * @return 获取功能（工作模式）命令字符串
     */
    fun getWorkMode(): String {
        // Read-only counterpart of setWorkMode. WorkModeParam.fromMode can map a returned code
        // back to an entry.
        return MODE
    }

    /**
     * 获取设备授权信息命令
     * @return 获取设备授权信息命令字符串
     */
    fun getAuth(): String {
        return AUTH
    }

    /**
     * 设置功能（工作模式）命令
     * @param workMode 参考 WorkModeParam.mode
     * @return 设置功能（工作模式）命令字符串
     */
    fun setWorkMode(workMode: WorkModeParam): String {
        // Takes the enum rather than a string, so only listed modes can be built:
        // setWorkMode(WORK_MODE_PPK) yields "AT+MODE=5\r\n".
        return String.format(Locale.CHINA, MODE_WRITE, workMode.mode)
    }

    /**
     * 获取使用的数据链命令
     * @return 获取使用的数据链命令字符串
     */
    fun getDataLink(): String {
        return LINK
    }

    /**
     * 设置使用的数据链命令
     * @param linkMode 参考 DataLinkParam.mode
     * @return 设置使用的数据链命令字符串
     */
    fun setDataLink(linkMode: DataLinkParam): String {
        // Sends the entry's code; DATA_LINK_LORA gives "AT+LINK=3\r\n".
        return String.format(Locale.CHINA, LINK_WRITE, linkMode.mode)
    }

    /**
     * 获取基准站坐标设置命令
     * @return 获取基准站坐标设置命令字符串
     */
    fun getBasePos(): String {
        return BASEPOS
    }

    /**
     * 设置基准站坐标命令
     * @param latitude 纬度
     * @param longitude 经度
     * @param height 安置高
     * @return 设置基准站坐标命令字符串
     */
    fun setBasePos(latitude: String, longitude: String, height: String): String {
        // Fields go out comma-separated in latitude, longitude, height order. All three are
        // strings, so decimal places are whatever the caller formatted; ("22.5", "113.9", "1.8")
        // gives "AT+BASEPOS=22.5,113.9,1.8\r\n".
        return String.format(Locale.CHINA, BASEPOS_WRITE, latitude, longitude, height)
    }

    /**
     * 获取差分数据转发信息命令
     * @return 获取差分数据转发信息命令字符串
     */
    fun getFwdConfigurationsList(): String {
        return FWDLIST
    }

    /**
     * 设置差分数据转发信息命令
     * @param configs 差分数据转发信息列表
     * @return 设置差分数据转发信息命令字符串
     */
    fun setFwdConfiguration(configs: List<FwdConfig>): String {
        // Encodes each FwdConfig as source,destination,flag, with the Boolean state written as 1
        // for true and 0 for false.
        val newConfigs = configs.map { "${it.source},${it.destination},${if (it.state) 1 else 0}" }
        // Entries are joined with |, so a config A to B with state true and one C to D with state
        // false become "A,B,1|C,D,0". Nothing escapes a comma or | inside a source or destination.
        val all = newConfigs.joinToString("|")
        // The whole list goes into one command. An empty list produces "AT+FWD=\r\n", with nothing
        // after the equals sign.
        return String.format(Locale.CHINA, FWD_WRITE, all)
    }

    /**
     * 设置差分数据转发信息命令
     * @param source 源
     * @param destination 目的
     * @param state 状态（开启，关闭）
     * @return 设置差分数据转发信息命令字符串
     */
    fun setFwdConfiguration(source: String, destination: String, state: Boolean): String {
        // Wraps the three values in a one-element list and reuses the list overload, so the
        // command carries exactly this one entry; ("A", "B", false) gives "AT+FWD=A,B,0\r\n".
        val config = FwdConfig(source, destination, state)
        return setFwdConfiguration(listOf(config))
    }

    /**
     * 查询当前网络协议命令
     * @return 查询当前网络协议命令字符串
     */
    fun getProtocol(): String {
        return PROTOCOL
    }

    /**
     * 设置网络协议命令
     * @param protocolMode 参考 NetworkProtocolParam
     * @return 设置网络协议命令字符串
     */
    fun setProtocol(protocolMode: NetworkProtocolParam): String {
        // Typed overload: NETWORK_PROTOCOL_NONE gives "AT+PROTOCOL=-1\r\n".
        return String.format(Locale.CHINA, PROTOCOL_WRITE, protocolMode.mode)
    }

    /**
     * 设置网络协议命令
     * @param protocolMode 参考 NetworkProtocolParam.mode
     * @return 设置网络协议命令字符串
     */
    fun setProtocol(protocolMode: String): String {
        // The raw overload sends the string unchecked, so setProtocol("4") builds the same command
        // as setProtocol(NETWORK_PROTOCOL_NTRIP).
        return String.format(Locale.CHINA, PROTOCOL_WRITE, protocolMode)
    }

    /**
     * 获取当前wifi连接命令
     * @return 获取当前wifi连接命令字符串
     */
    fun getWIFI(): String {
        return WIFI
    }

    /**
     * 设置当前wifi连接命令
     * @param ssid wifi 的 ssid
     * @param passwd wifi 的密码
     * @return 设置当前wifi连接命令字符串
     */
    fun setWIFI(ssid: String, passwd: String): String {
        // SSID first, then password, separated by a comma. Both are inserted as given, with no
        // quoting.
        return String.format(Locale.CHINA, WIFI_WRITE, ssid, passwd)
    }

    /**
     * 查询当前WIFI热点是否开启命令
     * @return 查询当前WIFI热点是否开启命令字符串
     */
    fun getWifiAp(): String {
        return WIFIAP
    }

    /**
     * WIFI热点开启命令
     * @param mode 参考 WifiApModeParam.mode
     * @return WIFI热点开启命令字符串
     */
    fun setWifiAp(mode: String): String {
        // Raw mode string; pass a WifiApModeParam mode, since any other text is inserted just the
        // same.
        return String.format(Locale.CHINA, WIFIAP_WRITE, mode)
    }

    /**
     * 查询网络信息命令
     * @return 查询网络信息命令字符串
     */
    fun getNetInfo(): String {
        return NETINFO
    }

    /**
     * 查询当前USB模式命令
     * @return 查询当前USB模式命令字符串
     */
    fun getUsbMode(): String {
        return USBMODE
    }

    /**
     * 设置USB模式命令
     * @param mode 参考 UsbWorkModeEnum.mode
     * @return 设置USB模式命令字符串
     */
    fun setUsbMode(mode: String): String {
        // Raw mode string; UsbWorkModeEnum.VIRTUAL_SERIAL_PORT.mode gives "AT+USBMODE=1\r\n".
        return String.format(Locale.CHINA, USBMODE_WRITE, mode)
    }

    /**
     * 查询版本命令
     * @return 查询版本命令字符串
     */
    fun getVer(): String {
        // Unlike most queries, this command has no =? suffix; it is just AT+VER followed by CR LF.
        return VER
    }

    /**
     * 查询授权过期时间命令
     * @return 查询授权过期时间命令字符串
     */
    fun getExpirationTime(): String {
        return EXPTIME
    }

    /**
     * 检查设备是否可以升级命令
     * @return 检查设备是否可以升级命令字符串
     */
    fun checkForUpdates(): String {
        // Query form ending in =?. It only asks about an update, while update() starts one.
        return CHECKUPDATE
    }

    /**
     * 设备升级命令
     * @return 升级命令字符串
     */
    fun update(): String {
        // Action command with no =? suffix and no argument, so building it is the same on every
        // call.
        return UPDATE
    }

    /**
     * 查询升级进度命令
     * @return 查询升级进度命令字符串
     */
    fun getUpdateProgress(): String {
        return UPPROGRESS
    }

    /**
     * 重启命令
     * @return 重启命令字符串
     */
    fun getRestart(): String {
        // Returns the reset action itself, not a query, despite the get prefix. Building the
        // string has no effect until a caller sends it.
        return RESTART
    }

    /**
     * 恢复出厂命令
     * @return 恢复出厂命令字符串
     */
    fun getRestore(): String {
        // Like getRestart, this is an action command with no argument and no =? suffix.
        return RESTORE
    }

    /**
     * 获取差分数据源命令
     * @return 获取差分数据源命令字符串
     */
    fun getNtrip(): String {
        return NTRIP
    }

    /**
     * 设置差分数据源命令
     * @param server 服务器地址
     * @param port 服务器端口
     * @param user 用户名
     * @param passwd 密码
     * @param mount 挂载点
     * @return 设置差分数据源命令字符串
     */
    fun setNtrip(server: String, port: String, user: String, passwd: String, mount: String): String {
        // Five fields in fixed order: server, port, user, password, mount point. The port is a
        // string, so no numeric check is done; ("h", "2101", "u", "p", "M") gives
        // "AT+NTRIP=h,2101,u,p,M\r\n".
        return String.format(Locale.CHINA, NTRIP_WRITE, server, port, user, passwd, mount)
    }

    /**
     * 获取差分数据源命令
     * @return 获取差分数据源命令字符串
     */
    fun getMqtt(): String {
        return MQTT
    }

    /**
     * 设置差分数据源命令
     * @param server 服务器地址
     * @param port 服务器端口
     * @param user 用户名
     * @param passwd 密码
     * @param subscribeTopics 订阅信息
     * @param publishTopics 发布信息
     * @return 设置差分数据源命令字符串
     */
    fun setMqtt(
        server: String,
        port: String,
        user: String,
        passwd: String,
        subscribeTopics: String,
        publishTopics: String
    ): String {
        // Six comma-separated fields in parameter order, with the subscribe topics placed fifth
        // and the publish topics sixth, each inserted as given.
        return String.format(Locale.CHINA, MQTT_WRITE, server, port, user, passwd, subscribeTopics, publishTopics)
    }

    /**
     * 设置使用的蓝牙数据链命令
     * @param mode 参考 BtFmiaOutputModeEnum.mode
     * @return 设置使用的蓝牙数据链命令字符串
     */
    fun setBtFmiaOutputMode(mode: String): String {
        // Raw mode string; BT_FMIA_OUTPUT_MODE_ON.mode yields "AT+BTFMIAOUTPUT=1\r\n".
        return String.format(Locale.CHINA, BTFMIAOUPUT_WRITE, mode)
    }

    /**
     * 查询当前蓝牙数据链命令
     * @return 查询当前蓝牙数据链命令字符串
     */
    fun getBtFmiaOutputMode(): String {
        return BTFMIAOUPUT
    }

    /**
     * 设置差分数据存储位置命令
     * @param mode 参考 DataStorageLocationModeParam.mode
     * @return 设置差分数据存储位置命令字符串
     */
    fun setDsLocation(mode: String): String {
        // Pass a DataStorageLocationModeParam mode; EXTERNAL_STORAGE.mode gives
        // "AT+DSLOCATION=1\r\n".
        return String.format(Locale.CHINA, DSLOCATION_WRITE, mode)
    }

    /**
     * 获取差分数据存储位置命令
     * @return 获取差分数据存储位置命令字符串
     */
    fun getDsLocation(): String {
        return DSLOCATION
    }

    /**
     * 获取无线电模块命令
     * @return 获取无线电模块命令字符串
     */
    fun getRadioModule(): String {
        return RADIOMODULE
    }

    /**
     * 设置无线电模块命令
     * @param module 参考 RadioModuleParam.module
     * @return 设置无线电模块命令字符串
     */
    fun setRadioModule(module: String): String {
        // The module name goes in unchanged; RADIO_MODULE_P900.module gives
        // "AT+RADIOMODULE=P900\r\n".
        return String.format(Locale.CHINA, RADIOMODULE_WRITE, module)
    }

    /**
     * 获取设备类型命令
     * @return 获取设备类型命令字符串
     */
    fun getDType(): String {
        // Bare command without =?, like getVer.
        return DTYPE
    }

    /**
     * 获取设备时间命令
     * @return 获取设备时间命令字符串
     */
    fun getDTime(): String {
        // Also a bare command without =?.
        return DTIME
    }

    /**
     * 获取LoRa无线电配置命令
     * @return 获取LoRa无线电配置命令字符串
     */
    fun getRadioLora(): String {
        return RADIOLORA
    }

    /**
     * 设置LoRa无线电配置命令
     * @param frequency 频率
     * @param networkId 网络ID
     * @return 设置LoRa无线电配置命令字符串
     */
    fun setRadioLora(frequency: String, networkId: String): String {
        // Two comma-separated fields: frequency first, then network ID.
        return String.format(Locale.CHINA, RADIOLORA_WRITE, frequency, networkId)
    }

    /**
     * 设置定点发射的无线电配置命令
     * @param mode 参考 RadioWorkModeParam.mode
     * @param frequency 频率
     * @param networkId 网络ID
     * @param airRate 参考 RadioAirRateParam.mode
     * @return 设置定点发射的无线电配置命令字符串
     */
    fun setRadioHx(mode: String, frequency: String, networkId: String, airRate: String): String {
        // Four fields: radio protocol word, frequency, network ID, then air rate code. The last
        // field takes the RadioAirRateParam code, not the rate, so for 9600 pass "2"; ("SATEL", f,
        // id, "2") gives "AT+RADIOHX=SATEL,f,id,2\r\n".
        return String.format(Locale.CHINA, RADIOHX_WRITE, mode, frequency, networkId, airRate)
    }

    /**
     * 获取定点发射的无线电配置命令
     * @return 获取定点发射的无线电配置命令字符串
     */
    fun getRadioHx(): String {
        return RADIOHX
    }

    /**
     * 设置900Mhz模块的无线电配置命令
     * @param networkId 网络ID
     * @return 设置900Mhz模块的无线电配置命令字符串
     */
    fun setRadioP900(networkId: String): String {
        // Only the network ID is set for this module, in a single field.
        return String.format(Locale.CHINA, RADIOP900_WRITE, networkId)
    }

    /**
     * 获取900Mhz模块的无线电配置命令
     * @return 获取900Mhz模块的无线电配置命令字符串
     */
    fun getRadioP900(): String {
        return RADIOP900
    }

    /**
     * 设置调试模式命令
     * @param mode 参考 DebugModeEnum.mode
     * @return 设置调试模式命令字符串
     */
    fun setDebugMode(mode: String): String {
        // Raw mode string; DEBUG_MODE_ON.mode gives "AT+DEBUGMODE=1\r\n".
        return String.format(Locale.CHINA, DEBUGMODE_WRITE, mode)
    }

    /**
     * 获取是否开启调试模式命令
     * @return 获取是否开启调试模式命令字符串
     */
    fun getDebugMode(): String {
        return DEBUGMODE
    }

    /**
     * 获取设备所有状态命令
     * @return 获取设备所有状态命令字符串
     */
    fun getDeviceAllStatus(): String {
        // A single query for the combined status. This object parses no replies, so reading the
        // answer is up to the caller.
        return DEVICEALLSTATUS
    }

    /**
     * 配置ICE Corspoints信息的命令
     * @param host host信息
     * @param port 端口信息
     * @param mount 挂载点
     * @param distanceInMeters 距离（米）
     * @return 配置ICE Corspoints信息的命令字符串
     */
    fun setIceCorsNtrip(host: String, port: String, mount: String, distanceInMeters: String): String {
        // Four comma-separated fields: host, port, mount point, then distance in metres, also a
        // string, so no unit or range check is made.
        return String.format(Locale.CHINA, ICECORSNTRIP_WRITE, host, port, mount, distanceInMeters)
    }

    /**
     * 获取ICE Corspoints信息的命令
     * @return 获取ICE Corspoints信息的命令字符串
     */
    fun getIceCorsNtrip(): String {
        return ICECORSNTRIP
    }

    /**
     * 配置ICE Corspoints信息的命令
     * @param host host信息
     * @param port 端口信息
     * @param subscribeTopic 订阅主题
     * @param distanceInMeters 距离（米）
     * @return 配置ICE Corspoints信息的命令字符串
     */
    fun setIceCorsMQTT(host: String, port: String, subscribeTopic: String, distanceInMeters: String): String {
        // Same shape as setIceCorsNtrip, with a subscribe topic in place of the mount point.
        return String.format(Locale.CHINA, ICECORSMQTT_WRITE, host, port, subscribeTopic, distanceInMeters)
    }

    /**
     * 获取ICE Corspoints信息的命令
     * @return 获取ICE Corspoints信息的命令字符串
     */
    fun getIceCorsMQTT(): String {
        return ICECORSMQTT
    }

    /**
     * 获取AR相机开关状态命令
     * @return 获取AR相机开关状态命令字符串
     */
    fun getARCameraMode(): String {
        return ARCAMERAMODE
    }

    /**
     * 设置AR相机开关状态命令
     * @param mode 参考 ARCameraModeEnum.mode
     * @return 设置AR相机开关状态命令字符串
     */
    fun setARCameraMode(mode: String): String {
        // Raw mode string; AR_CAMERA_MODE_ON.mode gives "AT+ARCAMERAMODE=1\r\n".
        return String.format(Locale.CHINA, ARCAMERAMODE_WRITE, mode)
    }

    /**
     * 获取AR相机配置命令
     * @return 获取AR相机配置命令字符串
     */
    fun getARCameraParam(): String {
        return ARCAMERAPARAM
    }

    /**
     * 设置AR相机配置命令
     * @param data 相机配置数据
     * @return 设置AR相机配置命令字符串
     */
    fun setARCameraParam(data: String): String {
        // The configuration data is one opaque string placed after the equals sign, and any commas
        // in it are sent as part of the command.
        return String.format(Locale.CHINA, ARCAMERAPARAM_WRITE, data)
    }

    /**
     * 获取相机功能命令
     * @return 获取相机功能命令字符串
     */
    fun getCameraSetup(): String {
        return CAMERASETUP
    }

    /**
     * 获取激光相机开关状态命令
     * @return 获取激光相机开关状态命令字符串
     */
    fun getLaserCameraMode(): String {
        return LASERCAMERAMODE
    }

    /**
     * 设置激光相机开关状态命令
     * @param mode 参考 LaserCameraModeEnum.mode
     * @return 设置激光相机开关状态命令字符串
     */
    fun setLaserCameraMode(mode: String): String {
        // Raw mode string; pass a LaserCameraModeEnum mode.
        return String.format(Locale.CHINA, LASERCAMERAMODE_WRITE, mode)
    }

    /**
     * 获取激光相机配置命令
     * @return 获取激光相机配置命令字符串
     */
    fun getLaserCameraParam(): String {
        return LASERCAMERAPARAM
    }

    /**
     * 设置激光相机配置命令
     * @param data 相机配置数据
     * @return 设置激光相机配置命令字符串
     */
    fun setLaserCameraParam(data: String): String {
        // Same shape as setARCameraParam: one opaque data string inserted unchanged.
        return String.format(Locale.CHINA, LASERCAMERAPARAM_WRITE, data)
    }

    /**
     * 激光距离单独测量开关状态命令
     * @return 激光距离单独测量开关状态命令字符串
     */
    fun getSingleMeasurement(): String {
        // Query only; this object builds no matching setter for single measurement.
        return SINGLEMEASUREMENT
    }

    /**
     * 获取倾斜测量配置命令
     * @return 获取倾斜测量配置命令字符串
     */
    fun getTilt(): String {
        return TILT
    }

    /**
     * 设置倾斜测量命令
     * @param mode 参考 TiltMeasurementModeParam.mode
     * @param len 长度
     * @return 设置倾斜测量命令字符串
     */
    fun setTilt(mode: String, len: String): String {
        // Mode first, then length; setTilt(TILT_MEASUREMENT_MODE_ON.mode, "1.8") gives
        // "AT+TILT=1,1.8\r\n".
        return String.format(Locale.CHINA, TILT_WRITE, mode, len)
    }

    /**
     * 获取倾斜模块命令
     * @return 获取倾斜模块命令字符串
     */
    fun getTiltModule(): String {
        return TILTMODULE
    }

    /**
     * 设置倾斜模块命令
     * @param module 参考 TiltMeasurementModuleParam.module
     * @return 设置使用的倾斜模块命令字符串
     */
    fun setTiltModule(module: String): String {
        // Pass a TiltMeasurementModuleParam module, e.g. "UM981" gives "AT+TILTMODULE=UM981\r\n".
        return String.format(Locale.CHINA, TILTMODULE_WRITE, module)
    }

    /**
     * 设置激光测距模式命令
     * @param mode 参考 LaserRangingModeEnum.mode
     * @return 设置激光测距模式命令字符串
     */
    fun setLaserRangingMode(mode: String): String {
        // Raw mode string; LASER_RANGING_MODE_ON.mode gives "AT+LASERRANGINGMODE=1\r\n".
        return String.format(Locale.CHINA, LASERRANGINGMODE_WRITE, mode)
    }

    /**
     * 获取安装角校准数据命令
     * @return 获取安装角校准数据命令字符串
     */
    fun getAngleCalibrationData(): String {
        // Query form ending in =?, unlike the three calibration action commands that follow.
        return ANGLECALIBRATIONDATA
    }

    /**
     * 配置安装角命令
     * @return 配置安装角命令字符串
     */
    fun startAngleCalibrationConfig(): String {
        // Returns a fixed action string with no argument. The object tracks no calibration
        // progress, so the order of this call and the two step commands is left entirely to the
        // caller.
        return ANGLECALIBRATIONCONFIG
    }

    /**
     * 安装角校准开启 step1 命令
     * @return 安装角校准开启 step1 命令字符串
     */
    fun calibrationStep1(): String {
        // Fixed string. The step number is only part of the command name.
        return CALIBRATIONSTEP1
    }

    /**
     * 安装角校准开启 step2 命令
     * @return 安装角校准开启 step2 命令字符串
     */
    fun calibrationStep2(): String {
        // Fixed string. Nothing here checks that step 1 was built or sent first.
        return CALIBRATIONSTEP2
    }

}
