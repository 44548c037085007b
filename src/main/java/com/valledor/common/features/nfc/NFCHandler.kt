/*
 * Lets a caller switch NFC foreground dispatch on and off.
 */
package com.valledor.common.features.nfc

interface NFCHandler {
    fun enableForegroundDispatch()
    fun disableForegroundDispatch()
}
