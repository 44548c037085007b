/*
 * Holds the differential-correction settings: the preferred correction type, an active config per
 * source, a nullable pending counterpart of each, and two receive-filter flags. fromJson rebuilds
 * the bean from Gson JSON, re-checks the preferred type through DiffTypeEnum.fromType, and returns
 * all-default settings when the input is null or cannot be parsed.
 */
package com.valledor.rtksurvey.bean

import com.google.gson.Gson

data class DiffServiceSettingsBean(
    var preferredDiffType: DiffTypeEnum = DiffTypeEnum.NTRIP,

    var corsServicesConfig: SdkDiffAccountBean = SdkDiffAccountBean(),
    var iceCorsNtripConfig: IceCorsNtripConfigBean = IceCorsNtripConfigBean(),
    var iceCorsMQTTConfig: IceCorsMQTTConfigBean = IceCorsMQTTConfigBean(),
    var ntripConfig: NtripConfigBean = NtripConfigBean(),
    var mqttConfig: MQTTConfigBean = MQTTConfigBean(),

    var pendingDiffType: DiffTypeEnum? = null,
    var pendingCorsServicesConfig: SdkDiffAccountBean? = null,
    var pendingIceCorsNtripConfig: IceCorsNtripConfigBean? = null,
    var pendingIceCorsMQTTConfig: IceCorsMQTTConfigBean? = null,
    var pendingNtripConfig: NtripConfigBean? = null,
    var pendingMQTTConfig: MQTTConfigBean? = null,

    var isFilterReceivedDataManagerTcp: Boolean = true,
    var isFilterReceivedDataManagerBt: Boolean = false,
) {

    companion object {
        fun fromJson(json: String?): DiffServiceSettingsBean {
            if (json != null) {
                // The outer runCatching turns any parse failure into default settings; the inner
                // one covers a null preferredDiffType left by Gson, where reading .type throws and
                // NTRIP is used.
                return runCatching {
                    // The !! turns a null Gson result into an exception, so it reaches getOrElse
                    // instead of returning a null bean.
                    val bean = Gson().fromJson(json, DiffServiceSettingsBean::class.java)!!
                    // Normalise the stored type so unknown values fall back to NTRIP
                    bean.copy(
                        preferredDiffType = runCatching { DiffTypeEnum.fromType(bean.preferredDiffType.type) }
                            .getOrDefault(DiffTypeEnum.NTRIP)
                    )
                }.getOrElse {
                    DiffServiceSettingsBean()
                }

            }
            // A null input skips parsing; the defaults are NTRIP, TCP filtering on and Bluetooth
            // filtering off.
            return DiffServiceSettingsBean()
        }
    }

}
