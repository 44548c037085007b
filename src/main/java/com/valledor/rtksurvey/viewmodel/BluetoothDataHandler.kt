package com.valledor.rtksurvey.viewmodel

/**
 * A simple pass-through function that receives byte array data and returns it as-is.
 * This is a singleton object that acts as a data handler.
 */
object BluetoothDataHandler : (ByteArray) -> ByteArray {
    /**
     * Receives and returns the provided byte array data without modification.
     * @param data The byte array to be received.
     * @return The same byte array as the input.
     */
    override fun invoke(data: ByteArray): ByteArray {
        // The same array instance is returned, not a copy, so later changes to it are visible to
        // both sides.
        return data
    }
}
