/*
 * Voice message status; value is the byte written on the wire.
 */
package com.valledor.rtksurvey.bean

enum class LocationSharingVoiceStatus(val value: Byte) {
    END(0),
    START(1),
}
