/*
 * Bound function reference over a receiver that is cast to BtDeviceBoxViewModel on each call. It
 * looks the device up by MAC address alone, with no connection mode, and forwards the callback
 * unchanged.
 */
package com.valledor.rtksurvey.viewmodel

import com.valledor.appmodule.entity.BtDeviceEntity
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The receiver passed as l must be a BtDeviceBoxViewModel, or the cast in invoke throws
 * ClassCastException. The arity of 2 matches the two parameters of invoke.
 */
internal class GetBtDeviceByMacAddressReference(l: Any) :
    FunctionReferenceImpl(
        2,
        l,
        BtDeviceBoxViewModel::class.java,
        "getBtDeviceByMacAddress",
        "getBtDeviceByMacAddress(Ljava/lang/String;Lkotlin/jvm/functions/Function1;)V",
        0
    ),
    Function2<String, Function1<BtDeviceEntity?, Unit>, Any?> {

    override fun invoke(macAddress: String, callback: Function1<BtDeviceEntity?, Unit>) {
        (this.receiver as BtDeviceBoxViewModel).getBtDeviceByMacAddress(
            macAddress = macAddress,
            callback = callback
        )
    }
}
