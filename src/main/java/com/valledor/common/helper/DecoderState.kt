package com.valledor.common.helper

/**
 * Represents the current state of the decoder.
 */
sealed class DecoderState {
    /**
     * Data objects give each state a singleton instance with a readable toString.
     */
    data object Unconfigured : DecoderState()
    data object Configured : DecoderState()
    data object Released : DecoderState()
}
